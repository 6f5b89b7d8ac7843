/*
 * Gson model of a completed transfer: its id, both accounts, amount, applied rates, statement
 * details, quote authorisation and the balances of both accounts. Initialisers supply defaults for
 * keys the JSON omits, while an explicit null in the JSON still overrides them.
 */
package transfer.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;

public class TransactionResponse {
    @SerializedName("transactionId") @NonNull
    public String transactionId = "";
    @SerializedName("fromAccount") @NonNull
    public String fromAccount = "";
    @SerializedName("toAccount") @NonNull
    public String toAccount = "";
    /**
     * Has no initialiser, so it stays null when the JSON omits it, unlike the nested statement and
     * authorisation objects.
     */
    @SerializedName("amountDetails")
    public Amount amountDetails;
    /**
     * Defaults to an empty array, though an explicit null in the JSON still leaves it null.
     */
    @SerializedName("appliedRates") @Nullable
    public ResponseAppliedRate[] appliedRates = new ResponseAppliedRate[0];
    @SerializedName("fromStatementDetails") @NonNull
    public ResponseStatementDetails fromStatementDetails = new ResponseStatementDetails();
    @SerializedName("toStatementDetails") @NonNull
    public ResponseStatementDetails toStatementDetails = new ResponseStatementDetails();
    @SerializedName("authorisation") @NonNull
    public ResponseAuthorisation authorisation = new ResponseAuthorisation();
    @SerializedName("fromAccountBalances") @Nullable
    public AccountBalances fromAccountBalances;
    @SerializedName("toAccountBalances") @Nullable
    public AccountBalances toAccountBalances;

    /**
     * Static nested classes can be created on their own, while ResponseAppliedRate and
     * AccountBalances need an enclosing TransactionResponse when built outside Gson.
     */
    public static class ResponseStatementDetails {
        @SerializedName("code") @NonNull
        public String code = "";
        @SerializedName("particulars") @NonNull
        public String particulars = "";
        @SerializedName("reference") @NonNull
        public String reference = "";
    }

    public class ResponseAppliedRate {
        @SerializedName("type") @NonNull
        public String type;
        @SerializedName("reference") @NonNull
        public String reference;
        @SerializedName("exchangeRate") @NonNull
        public String exchangeRate;
        @SerializedName("amount") @NonNull
        public String amount;
    }

    public static class ResponseAuthorisation {
        @SerializedName("quoteId") @NonNull
        public String quoteId = "";
    }

    public class AccountBalances {
        @SerializedName("accountId") @NonNull
        public String accountId;
        @SerializedName("current") @Nullable
        public BigDecimal current;
        @SerializedName("available") @Nullable
        public BigDecimal available;
        @SerializedName("currency") @Nullable
        public String currency;
        /**
         * False when the key is absent from the JSON.
         */
        @SerializedName("accountBalancesAvailable")
        public boolean accountBalancesAvailable;
    }
}
