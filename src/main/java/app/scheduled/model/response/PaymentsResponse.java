/*
 * Wraps the payments array; it starts empty, so a response without that key yields no payments.
 */
package app.scheduled.model.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class PaymentsResponse {

    @SerializedName("payments") @NonNull
    public Payment[] payments = new Payment[0];

}
