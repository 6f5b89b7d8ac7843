/*
 * Gson model for a response whose "paymentItemList" array becomes a list of PaymentItem entries.
 */
package app.payments.model3;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentListResponse {
    @SerializedName("paymentItemList")
    @NonNull
    public List<PaymentItem> paymentItems;
}
