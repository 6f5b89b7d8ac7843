/*
 * Gson body asking to exchange between two currencies, with the transaction type defaulting to
 * transfer and an amount.
 */
package transfer.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class TransferRequest {
    @SerializedName("customerBuyCurrency") @NonNull
    public String customerBuyCurrency = "";
    @SerializedName("customerSellCurrency") @NonNull
    public String customerSellCurrency = "";
    @SerializedName("transactionType") @NonNull
    public String transactionType = "transfer";
    /**
     * Final, so callers fill in the existing Amount instead of replacing it.
     */
    @SerializedName("amountDetails") @NonNull
    public final Amount amountDetails = new Amount();
}
