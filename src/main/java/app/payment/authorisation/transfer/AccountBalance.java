/*
 * Gson-mapped balance data for one account, with JSON keys bound by @SerializedName and read-only
 * getters.
 */
package app.payment.authorisation.transfer;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class AccountBalance
    {
    /**
     * A primitive, so it reads false when the key is absent from the JSON.
     */
    @SerializedName("accountBalancesAvailable")
    private boolean balancesAvailable;

    /**
     * Null when the "available" key is missing.
     */
    @Nullable
    public BigDecimal getAvailableBalance() {
        return availableBalance;
    }

    @Nullable
    public String getCurrency() {
        return currency;
    }

    @Nullable
    public BigDecimal getCurrentBalance() {
        return currentBalance;
    }

    public boolean isBalancesAvailable() {
        return balancesAvailable;
    }

    @SerializedName("accountId")
    private String accountId;

    /**
     * Kept as BigDecimal so the exact value survives until a caller rescales it.
     */
    @SerializedName("available")
    private BigDecimal availableBalance;

    @SerializedName("currency")
    private String currency;

    @SerializedName("current")
    private BigDecimal currentBalance;
    }
