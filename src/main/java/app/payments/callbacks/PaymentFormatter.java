package app.payments.callbacks;

import androidx.annotation.NonNull;

import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

/**
 * A helper interface providing basic {@link BasePayment} formatting functionality.
 */
public interface PaymentFormatter {

    /**
     * Returns a formatted title (primary text) value for the provided {@link BasePayment} implementation.
     * <p>
     * Formatting strategy is implementation-specific.
     * </p>
     *
     * @param payment the payment to fetch a formatted title value for
     *
     * @return a formatted title value for the provided payment
     */
    @NonNull
    String formatTitle(@NonNull BasePayment payment);

    /**
     * Returns a formatted subtitle (secondary text) value for the provided {@link BasePayment} implementation.
     * <p>
     * Formatting strategy is implementation-specific.
     * </p>
     *
     * @param payment the payment to fetch a formatted subtitle value for
     *
     * @return a formatted subtitle value for the provided payment
     */
    @NonNull
    String formatSubtitle(@NonNull BasePayment payment);
}
