/*
 * Top-level wrapper whose "payments" array Gson parses into a list of PaymentSummary.
 */
package app.payments.authorisation.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentsResponse {

  @SerializedName("payments")
  public @NonNull List<PaymentSummary> payments;
}
