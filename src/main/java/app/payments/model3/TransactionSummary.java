/*
 * Gson model for a transaction's outcome. It holds the amount and date as strings, the affected
 * account balances, a reference id and an optional validation status. Every field except status
 * has a non-null default.
 */
package app.payments.model3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.balances.model.AccountBalances;
import app.balances.model.ValidationError;

public class TransactionSummary {
    @SerializedName("amount")
    @NonNull
    public String amount = "";

    @SerializedName("date")
    @NonNull
    public String date = "";
    
    @SerializedName("balances")
    @NonNull
    public List<AccountBalances> balances = new ArrayList<>();

    @SerializedName("referenceId")
    @NonNull
    public String referenceId = "";

    @SerializedName("status")
    @Nullable
    public ValidationError status = null;
}
