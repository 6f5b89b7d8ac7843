/*
 * Holds balance and status data for the two accounts of a payment. Gson fills the fields from JSON
 * keys that match the field names, and read-only getters expose them.
 */
package app.payments.authorise.footnote;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;

public class PaymentBalances {

    @SerializedName("fromAccountId")
    private String fromAccountId;

    @SerializedName("toAccountId")
    private String toAccountId;

    /**
     * Available and current balances are kept separately for each account; BigDecimal keeps the
     * JSON amounts without floating-point rounding.
     */
    @SerializedName("fromAccountAvailableBalance")
    private BigDecimal fromAccountAvailableBalance;

    @SerializedName("fromAccountCurrentBalance")
    private BigDecimal fromAccountCurrentBalance;

    @SerializedName("toAccountAvailableBalance")
    private BigDecimal toAccountAvailableBalance;

    @SerializedName("toAccountCurrentBalance")
    private BigDecimal toAccountCurrentBalance;

    /**
     * Gson leaves these flags false when the key is absent, and in the same case the balance
     * fields stay null.
     */
    @SerializedName("fromAccountBalanceAvailable")
    private boolean fromAccountBalanceAvailable;

    @SerializedName("toAccountBalanceAvailable")
    private boolean toAccountBalanceAvailable;

    @SerializedName("paymentStatus")
    private String paymentStatus;

    @Nullable
    public BigDecimal getFromAvailableBalance() {
        return fromAccountAvailableBalance;
    }

    @Nullable
    public BigDecimal getFromCurrentBalance() {
        return fromAccountCurrentBalance;
    }

    @Nullable
    public String getFromAccountId() {
        return fromAccountId;
    }

    /**
     * Substitutes an empty string for a missing status so callers can compare it without a null
     * check; the other getters pass null through.
     */
    @NonNull
    public String getPaymentStatus() {
        return paymentStatus == null ? "" : paymentStatus;
    }

    @Nullable
    public BigDecimal getToAvailableBalance() {
        return toAccountAvailableBalance;
    }

    @Nullable
    public BigDecimal getToCurrentBalance() {
        return toAccountCurrentBalance;
    }

    @Nullable
    public String getToAccountId() {
        return toAccountId;
    }

    public boolean isFromBalanceAvailable() {
        return fromAccountBalanceAvailable;
    }

    public boolean isToBalanceAvailable() {
        return toAccountBalanceAvailable;
    }

}
