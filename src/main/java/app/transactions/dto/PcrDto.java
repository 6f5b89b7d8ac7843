/*
 * Groups the three free-text fields particulars, code and reference that appear as "details" on
 * both ThisAccountDto and OtherAccountDto, with equality and hashing across all three.
 */
package app.transactions.dto;

import java.io.Serializable;

import app.util.IntentBundleHelper;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class PcrDto implements Serializable {
    @SerializedName("particulars") private String particulars;
    @SerializedName("code") private String code;
    @SerializedName("reference") private String reference;

    public final String getCode() {
        return this.code;
    }

    public final String getParticulars() {
        return this.particulars;
    }

    public final String getReference() {
        return this.reference;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PcrDto)) {
            return false;
        }
        PcrDto that = (PcrDto) other;
        // All three fields must match, nulls matching only nulls; details holding a text only in
        // code differ from details holding the same text only in reference.
        return Intrinsics.areEqual(this.particulars, that.particulars) && Intrinsics.areEqual(this.code, that.code) && Intrinsics.areEqual(this.reference, that.reference);
    }

    /**
     * Folds particulars, code and reference in that order with factor 31, so moving a value to
     * another field usually changes the hash; particulars "A" alone gives 65*31*31 = 62465.
     */
    @Override
    public int hashCode() {
        int i;
        int i2;
        String str = this.particulars;
        int i3 = 0;
        if (str != null) {
            i = str.hashCode();
        } else {
            i = 0;
        }
        int hashCode = i * 31;
        String str2 = this.code;
        if (str2 != null) {
            i2 = str2.hashCode();
        } else {
            i2 = 0;
        }
        int i4 = (hashCode + i2) * 31;
        String str3 = this.reference;
        if (str3 != null) {
            i3 = str3.hashCode();
        }
        return i4 + i3;
    }

    @Override
    public String toString() {
        StringBuilder sb = IntentBundleHelper.newStringBuilder("PcrDto(particulars=");
        sb.append(this.particulars);
        sb.append(", code=");
        sb.append(this.code);
        sb.append(", reference=");
        return IntentBundleHelper.appendAndBuild(sb, this.reference, ")");
    }
}
