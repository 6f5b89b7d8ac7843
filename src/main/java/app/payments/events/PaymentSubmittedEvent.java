/*
 * Same shape as PaymentEvent but a separate type, so the two can be told apart by class.
 */
package app.payments.events;

import androidx.annotation.NonNull;

import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public class PaymentSubmittedEvent extends Event {

    public final BasePayment payment;

    public PaymentSubmittedEvent(@NonNull BasePayment payment) {
        this.payment = payment;
    }
}
