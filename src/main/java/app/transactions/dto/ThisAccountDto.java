/*
 * Models an entry's own account side: an account id plus a PcrDto of details, compared and hashed
 * by value.
 */
package app.transactions.dto;

import java.io.Serializable;

import app.util.IntentBundleHelper;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class ThisAccountDto implements Serializable {
    @SerializedName("accountId") private String accountId;
    @SerializedName("details") private PcrDto details;

    /**
     * Only details has a getter; accountId is read just by equals, hashCode and toString.
     */
    public final PcrDto getDetails() {
        return this.details;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThisAccountDto)) {
            return false;
        }
        ThisAccountDto that = (ThisAccountDto) other;
        return Intrinsics.areEqual(this.accountId, that.accountId) && Intrinsics.areEqual(this.details, that.details);
    }

    /**
     * Combines the accountId hash times 31 with the details hash from PcrDto.hashCode, nulls as 0,
     * so two objects with equal ids and equal details fields hash the same.
     */
    @Override
    public int hashCode() {
        int i;
        String str = this.accountId;
        int i2 = 0;
        if (str != null) {
            i = str.hashCode();
        } else {
            i = 0;
        }
        int hashCode = i * 31;
        PcrDto pcrDto = this.details;
        if (pcrDto != null) {
            i2 = pcrDto.hashCode();
        }
        return hashCode + i2;
    }

    @Override
    public String toString() {
        StringBuilder sb = IntentBundleHelper.newStringBuilder("ThisAccountDto(accountId=");
        sb.append(this.accountId);
        sb.append(", details=");
        sb.append(this.details);
        sb.append(")");
        return sb.toString();
    }
}
