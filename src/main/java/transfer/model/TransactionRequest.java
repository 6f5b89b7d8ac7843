/*
 * Serializable Gson body for a transfer between two accounts, carrying the amount, applied rates,
 * statement details for both sides and an optional quote authorisation. Defaults are empty strings
 * and fresh nested objects, so those fields start non-null.
 */
package transfer.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TransactionRequest implements Serializable {
    @SerializedName("fromAccount") @NonNull
    public String fromAccount = "";
    @SerializedName("toAccount") @NonNull
    public String toAccount = "";
    @SerializedName("amountDetails") @NonNull
    public Amount amountDetails = new Amount();
    /**
     * Starts as one slot holding null; the AppliedRate put there must be created through a
     * TransactionRequest instance, since the class is inner.
     */
    @SerializedName("appliedRates") @NonNull
    public AppliedRate[] appliedRates = new AppliedRate[1];
    @SerializedName("fromStatementDetails") @NonNull
    public StatementDetails2 fromStatementDetails = new StatementDetails2();
    @SerializedName("toStatementDetails") @NonNull
    public StatementDetails2 toStatementDetails = new StatementDetails2();
    /**
     * Left null by default, unlike the other nested parts of the request.
     */
    @SerializedName("authorisation") @Nullable
    public TransferAuthorisation authorisation;

    public class StatementDetails2 implements Serializable {
        @SerializedName("code") @NonNull
        public String code = "";
        @SerializedName("particulars") @NonNull
        public String particulars = "";
        @SerializedName("reference") @NonNull
        public String reference = "";
    }

    public class AppliedRate implements Serializable{
        @SerializedName("type") @NonNull
        public String type = "CMR";
        @SerializedName("reference") @NonNull
        public String reference = "";
        @SerializedName("amount") @NonNull
        public String amount = "";
    }

    public class TransferAuthorisation implements Serializable {
        @SerializedName("quoteId") @NonNull
        public String quoteId= "";
    }
}
