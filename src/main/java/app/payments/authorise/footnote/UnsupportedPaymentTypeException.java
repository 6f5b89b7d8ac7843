/*
 * Unchecked exception raised for a payment type code the caller cannot handle; only the message is
 * passed to the superclass.
 */
package app.payments.authorise.footnote;

import androidx.annotation.NonNull;

import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;

public class UnsupportedPaymentTypeException extends RuntimeException {

    public UnsupportedPaymentTypeException(@NonNull String message, @NonNull PaymentType.PaymentTypeCode paymentTypeCode) {
        super(message);
    }
}
