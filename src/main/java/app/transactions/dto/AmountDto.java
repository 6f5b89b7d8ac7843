/*
 * Carries one money value read from JSON as two strings, a currency code and an amount, and
 * defines equality, hashing and a text form over both fields together.
 */
package app.transactions.dto;

import java.io.Serializable;

import app.util.IntentBundleHelper;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class AmountDto implements Serializable {
    /**
     * No code here assigns either field, so each stays null when its JSON key is absent from the
     * input.
     */
    @SerializedName("currency") private String code;
    @SerializedName("amount") private String amount;

    public final String getAmount() {
        return this.amount;
    }

    public final String getCode() {
        return this.code;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AmountDto)) {
            return false;
        }
        AmountDto that = (AmountDto) other;
        return Intrinsics.areEqual(this.code, that.code) && Intrinsics.areEqual(this.amount, that.amount);
    }

    /**
     * Mixes the code hash times 31 with the amount hash, a null counting as 0; code "A" (hash 65)
     * with a null amount gives 65*31 + 0 = 2015.
     */
    @Override
    public int hashCode() {
        int i;
        String str = this.code;
        int i2 = 0;
        if (str != null) {
            i = str.hashCode();
        } else {
            i = 0;
        }
        int hashCode = i * 31;
        String str2 = this.amount;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        return hashCode + i2;
    }

    @Override
    public String toString() {
        return IntentBundleHelper.appendAndBuild(IntentBundleHelper.newStringBuilder("AmountDto(code=").append(this.code).append(", amount="), this.amount, ")");
    }
}
