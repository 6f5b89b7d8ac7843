/*
 * View contract that displays a payment's details and also acts as a stream source of
 * PaymentDetailsPlaceholder values.
 */
package app.payment.authorisation.api;

import androidx.annotation.NonNull;

import app.data.StreamSource;
import app.payment.details.view.PaymentDetailsPlaceholder;

import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public interface PaymentAuthorisationView extends StreamSource<PaymentDetailsPlaceholder> {

    /**
     * Display payment details
     *
     * @param payment Payment to display
     */
    void showPaymentDetails(@NonNull BasePayment payment);
}
