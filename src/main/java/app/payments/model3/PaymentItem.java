/*
 * Gson model for one payment entry. It holds a BigDecimal amount, the account number and type, and
 * statement details for each party.
 */
package app.payments.model3;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class PaymentItem {
    /**
     * No field here has an initializer, so each one is null until it is assigned or read from
     * JSON.
     */
    @SerializedName("amount")
    @NonNull
    public BigDecimal amount;
    @SerializedName("accountNumber")
    @NonNull
    public String accountNumber;
    @SerializedName("accountType")
    @NonNull
    public String accountType;
    @SerializedName("otherPartyStatementDetails")
    @NonNull
    public StatementDetails2 otherPartyStatementDetails;
    @SerializedName("thisPartyStatementDetails")
    @NonNull
    public StatementDetails2 thisPartyStatementDetails;
}
