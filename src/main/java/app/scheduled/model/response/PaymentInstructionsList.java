/*
 * Wraps the paymentInstructions array of a response; the empty default means an absent key yields
 * zero entries rather than null.
 */
package app.scheduled.model.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class PaymentInstructionsList {

    @SerializedName("paymentInstructions") @NonNull
    public ScheduledPayment[] paymentInstructions = new ScheduledPayment[0];

}
