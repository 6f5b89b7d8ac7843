package app.payment.authorisation.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

/**
 * Supplies the labels and flags the payment details screen shows for one payment. Getters marked
 * nullable may return null where there is nothing to show.
 */
public interface PaymentTextProvider {

    /**
     * Payment view should display delete payment button
     *
     * @param payment BasePayment
     * @return true if payment view should display delete button
     */
    boolean canDelete(@NonNull BasePayment payment);

    /**
     * PaymentDetail is read only
     *
     * @return true if payment is read only
     */
    boolean isReadOnly();

    /**
     * PaymentDetails visible
     *
     * @param payment BasePayment
     * @return true if payment is visible
     */
    boolean isVisible(@NonNull BasePayment payment);

    /**
     * PaymentDetail hint text
     *
     * @return payment hint text
     */
    @Nullable
    String getHint(@NonNull BasePayment payment);

    /**
     * PaymentDetail is retriable
     *
     * @param payment BasePayment
     * @return true if payment is retriable
     */
    boolean isRetryable(@NonNull BasePayment payment);

    /**
     * PaymentDetail is cancelable
     *
     * @param payment BasePayment
     * @return true if payment is cancelable
     */
    boolean isCancelable(@NonNull BasePayment payment);

    /**
     * PaymentDetail is editable
     *
     * @return true if payment is editable
     */
    boolean isEditable();

    @Nullable
    String getAuthorisedSummaryText(@NonNull BasePayment payment);

    @NonNull
    String getDeleteConfirmationMessage(@NonNull BasePayment payment);

    @NonNull
    String getPaymentSummary(@NonNull BasePayment payment);

    /**
     * The implementation in this package ignores templatePayment and uses only the payment's type
     * code.
     */
    @NonNull
    String getPaymentTypeName(@NonNull BasePayment payment, @NonNull BasePayment templatePayment);

    @Nullable
    String getPaymentLinkText(@NonNull BasePayment payment);

    @Nullable
    String getSubtitle();

    @NonNull
    String getRetryDialogTitle();

    @Nullable
    String getFooter();

    @NonNull
    String getDeleteConfirmationTitle(@NonNull BasePayment payment);

    String getDateUpdateMessage(@NonNull BasePayment payment);

    /**
     * The implementation builds a comma-separated key and puts eventId as its last field.
     */
    @NonNull
    String getAnalyticsKey(@NonNull BasePayment payment, @NonNull String eventId);

    @NonNull
    String getNoteText(@NonNull BasePayment payment);

    @NonNull
    String getStatusText(@NonNull BasePayment payment);

    @NonNull
    String getPaymentDetailText(@NonNull BasePayment payment);
}
