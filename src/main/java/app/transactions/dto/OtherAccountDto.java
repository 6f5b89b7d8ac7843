/*
 * Models the other account of a transaction entry: an account number, a HolderDto and a PcrDto of
 * particulars, code and reference. Equality and hashing delegate to the nested DTOs, so two
 * instances match only when their holders and details match field by field as well as their
 * account numbers.
 */
package app.transactions.dto;

import java.io.Serializable;

import app.util.IntentBundleHelper;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class OtherAccountDto implements Serializable {
    @SerializedName("accountNumber") private String accountNumber;
    @SerializedName("holder") private HolderDto holder;
    @SerializedName("details") private PcrDto details;

    public final String getAccountNumber() {
        return this.accountNumber;
    }

    public final PcrDto getDetails() {
        return this.details;
    }

    public final HolderDto getHolder() {
        return this.holder;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OtherAccountDto)) {
            return false;
        }
        OtherAccountDto that = (OtherAccountDto) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the left
        // side, so the nested holder and details are compared through their own equals.
        return Intrinsics.areEqual(this.accountNumber, that.accountNumber) && Intrinsics.areEqual(this.holder, that.holder) && Intrinsics.areEqual(this.details, that.details);
    }

    /**
     * Folds the three hashes as ((number*31)+holder)*31+details with nulls as 0; with only a
     * holder whose hash is 10 the result is (0+10)*31+0 = 310.
     */
    @Override
    public int hashCode() {
        int i;
        int i2;
        String str = this.accountNumber;
        int i3 = 0;
        if (str != null) {
            i = str.hashCode();
        } else {
            i = 0;
        }
        int hashCode = i * 31;
        HolderDto holderDto = this.holder;
        if (holderDto != null) {
            i2 = holderDto.hashCode();
        } else {
            i2 = 0;
        }
        int i4 = (hashCode + i2) * 31;
        PcrDto pcrDto = this.details;
        if (pcrDto != null) {
            i3 = pcrDto.hashCode();
        }
        return i4 + i3;
    }

    @Override
    public String toString() {
        StringBuilder sb = IntentBundleHelper.newStringBuilder("OtherAccountDto(accountNumber=");
        sb.append(this.accountNumber);
        sb.append(", holder=");
        sb.append(this.holder);
        sb.append(", details=");
        sb.append(this.details);
        sb.append(")");
        return sb.toString();
    }
}
