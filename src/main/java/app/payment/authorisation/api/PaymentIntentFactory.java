/*
 * Builds the Android Intent that opens a payment together with its list of payment items; the
 * returned Intent must not be null.
 */
package app.payment.authorisation.api;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.payments.model3.PaymentItem;

import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public interface PaymentIntentFactory {
    @NonNull
    Intent createPaymentIntent(@NonNull BasePayment payment, @NonNull List<PaymentItem> paymentItem);

}
