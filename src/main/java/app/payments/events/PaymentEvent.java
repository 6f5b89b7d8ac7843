/*
 * Event carrying one BasePayment, fixed at construction and declared non-null.
 */
package app.payments.events;

import androidx.annotation.NonNull;

import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public class PaymentEvent extends Event {

    public final BasePayment payment;

    public PaymentEvent(@NonNull BasePayment payment) {
        this.payment = payment;
    }
}
