/*
 * Immutable value holding three device identification strings, which Gson serializes under keys
 * equal to the field names. Equality and hashing cover all three fields and accept nulls.
 */
package app.banking.server.query;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * DeviceAccessTokenDTO for transferring deviceAccessTokenDTO data.
 */
public final class DeviceAccessToken {
    @SerializedName("hardwareIdentifier")
    private final String hardwareIdentifier;
    @SerializedName("softTokenSerialNumber")
    private final String softTokenSerialNumber;
    @SerializedName("fastAccessId")
    private final String fastAccessId;

    public DeviceAccessToken(String hardwareIdentifier,
                             String softTokenSerialNumber,
                             String fastAccessId) {
        this.hardwareIdentifier = hardwareIdentifier;
        this.softTokenSerialNumber = softTokenSerialNumber;
        this.fastAccessId = fastAccessId;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference is equal at once. Otherwise, because the class is final, instanceof
        // means the exact type, and the three fields are compared with the null-safe
        // Objects.equals.
        if (this != o) {
            if (o instanceof DeviceAccessToken) {
                final DeviceAccessToken that = (DeviceAccessToken) o;
                if (Objects.equals(hardwareIdentifier, that.hardwareIdentifier) && Objects.equals(softTokenSerialNumber, that.softTokenSerialNumber) && Objects.equals(fastAccessId, that.fastAccessId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // A null field counts as 0, so the result is h1*961 + h2*31 + h3 in int arithmetic, where
        // overflow wraps. With all three fields null the result is 0.
        int result = hardwareIdentifier != null ? hardwareIdentifier.hashCode() : 0;
        result = result * 31 + (softTokenSerialNumber != null ? softTokenSerialNumber.hashCode() : 0);
        result = result * 31 + (fastAccessId != null ? fastAccessId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints all three field values, with null shown as the text null.
        return ((((("DeviceAccessTokenDTO(hardwareIdentifier=" + hardwareIdentifier) + ", softTokenSerialNumber=") + softTokenSerialNumber) + ", fastAccessId=") + fastAccessId) + ")";
    }

}
