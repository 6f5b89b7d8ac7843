/*
 * Records a transaction's status as a StatusCodeDto code and the Joda LocalDateTime it applies at,
 * both filled from the JSON keys "code" and "timestamp".
 */
package app.transactions.dto;

import java.io.Serializable;

import nz.co.belretro.droidbusinessbanking.common.features.transactionhistory.model.StatusCodeDto;

import app.util.IntentBundleHelper;
import com.google.gson.annotations.SerializedName;
import org.joda.time.LocalDateTime;
import kotlin.jvm.internal.Intrinsics;

public final class StatusDto implements Serializable {
    @SerializedName("code") private StatusCodeDto code;
    /**
     * Joda LocalDateTime carries no time zone, so this is a wall-clock value as read; equality
     * below compares it through its own equals.
     */
    @SerializedName("timestamp") private LocalDateTime timestamp;

    public final StatusCodeDto getCode() {
        return this.code;
    }

    public final LocalDateTime getTimestamp() {
        return this.timestamp;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StatusDto)) {
            return false;
        }
        StatusDto that = (StatusDto) other;
        return Intrinsics.areEqual(this.code, that.code) && Intrinsics.areEqual(this.timestamp, that.timestamp);
    }

    /**
     * Delegates to the StatusCodeDto and LocalDateTime hashes, nulls as 0; a code hashing to 2
     * with a null timestamp gives 2*31 + 0 = 62.
     */
    @Override
    public int hashCode() {
        int i;
        int i2;
        StatusCodeDto statusCodeDto = this.code;
        if (statusCodeDto != null) {
            i = statusCodeDto.hashCode();
        } else {
            i = 0;
        }
        int hashCode = i * 31;
        LocalDateTime localDateTime = this.timestamp;
        if (localDateTime != null) {
            i2 = localDateTime.hashCode();
        } else {
            i2 = 0;
        }
        return hashCode + i2;
    }

    @Override
    public String toString() {
        StringBuilder sb = IntentBundleHelper.newStringBuilder("StatusDto(code=");
        sb.append(this.code);
        sb.append(", timestamp=");
        sb.append(this.timestamp);
        sb.append(")");
        return sb.toString();
    }
}
