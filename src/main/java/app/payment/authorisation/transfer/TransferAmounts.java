/*
 * Gson-mapped credit and debit amounts of a transfer together with its quoted rate; each getter
 * returns null when the JSON omits that key.
 */
package app.payment.authorisation.transfer;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class TransferAmounts
    {
    @SerializedName("creditAmount")
    private MoneyAmount creditAmount;

    @SerializedName("debitAmount")
    private MoneyAmount debitAmount;

    /**
     * The quoted rate is bound to an FxQuoteResponse object, not a plain number.
     */
    @SerializedName("quotedRate")
    private FxQuoteResponse quotedRate;

    @Nullable
    public MoneyAmount getCreditAmount() {
        return creditAmount;
    }

    @Nullable
    public MoneyAmount getDebitAmount() {
        return debitAmount;
    }

    @Nullable
    public FxQuoteResponse getQuotedRate() {
        return quotedRate;
    }
    }
