/*
 * Gson-mapped, serializable record of one multichannel authorisation request, binding the JSON
 * keys state, created, timeToLive and displayMessage to its four fields. The status is the only
 * field with a setter. The presenters read the status to choose a callback, and the put presenter
 * serialises the DTO as the body of its request. Equality, hashing and toString cover all four
 * fields.
 */
package app.bank.business.mobile.common.features.multichannel.auth;

import java.io.Serializable;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

import nz.co.belretro.droidbusinessbanking.common.features.mobilenetguard.logic.AuthRequestStatus;

public final class AuthRequestDto implements Serializable {

    @SerializedName("state")
    private AuthRequestStatus status;

    @SerializedName("created")
    private String createdAt;

    /**
     * Has no getter, so it is read only by equals, hashCode and toString.
     */
    @SerializedName("timeToLive")
    private int timeToLive;

    @SerializedName("displayMessage")
    private String displayMessage;

    public final String getCreatedAt() {
        return createdAt;
    }

    public final String getDisplayMessage() {
        return displayMessage;
    }

    public final AuthRequestStatus getStatus() {
        return status;
    }

    public final void setStatus(AuthRequestStatus authRequestStatus) {
        status = authRequestStatus;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AuthRequestDto)) {
            return false;
        }
        AuthRequestDto dto = (AuthRequestDto) other;
        return Objects.equals(status, dto.status) && Objects.equals(createdAt, dto.createdAt) && timeToLive == dto.timeToLive && Objects.equals(displayMessage, dto.displayMessage);
    }

    @Override
    public int hashCode() {
        AuthRequestStatus status = this.status;
        // Null fields contribute 0, so a DTO whose fields are all null and whose timeToLive is 5
        // hashes to ((0*31+0)*31+5)*31+0 = 155.
        int result = status != null ? status.hashCode() : 0;
        String str = createdAt;
        return ((((((result * 31) + (str != null ? str.hashCode() : 0)) * 31) + Integer.hashCode(timeToLive)) * 31) + (displayMessage != null ? displayMessage.hashCode() : 0));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The label is written as AuthRequestDTO, and each field appears under its JSON key rather
        // than its Java name.
        sb.append("AuthRequestDTO(");
        sb.append("state");
        sb.append('=');
        sb.append(status);
        sb.append(", ");
        sb.append("created");
        sb.append('=');
        sb.append(createdAt);
        sb.append(", ");
        sb.append("timeToLive");
        sb.append('=');
        sb.append(timeToLive);
        sb.append(", ");
        sb.append("displayMessage");
        sb.append('=');
        sb.append(displayMessage);
        sb.append(")");
        return sb.toString();
    }
}
