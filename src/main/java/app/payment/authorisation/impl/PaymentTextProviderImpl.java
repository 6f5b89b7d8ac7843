/*
 * Supplies the texts and flags a payment details screen shows for a BasePayment. It uses Android
 * string resources, a PaymentFormatter for titles and subtitles, a LabelResolver for link text and
 * AppState's last-updated time for status labels. Most flags and optional texts are fixed: nothing
 * is read-only, retryable, cancelable or editable, and subtitle, footer and hint are null. The
 * rest read fields that PaymentDetailsPresenter fills, such as flagged, statusOverridden and the
 * authorisation counts.
 */
package app.payment.authorisation.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.payment.authorisation.api.PaymentTextProvider;
import app.payments.callbacks.LabelResolver;
import app.payments.callbacks.PaymentFormatter;
import app.payments.model.AuthorisationStatus;
import app.payments.model4.DisplayablePayment;
import app.state.AppState;

import java.util.Locale;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;

public class PaymentTextProviderImpl implements PaymentTextProvider {

    public final PaymentFormatter paymentFormatter;
    public final LabelResolver statusFormatter;
    /**
     * Used only by getStatusText, which compares each payment date with its getLastUpdated()
     * value.
     */
    public final AppState callback;
    @NonNull
    public final Context context;

    public PaymentTextProviderImpl(@NonNull Context context,
                                   @NonNull PaymentFormatter paymentFormatter,
                                   @NonNull LabelResolver statusFormatter,
                                   @NonNull AppState callback) {
        this.context = context;
        this.paymentFormatter = paymentFormatter;
        this.statusFormatter = statusFormatter;
        this.callback = callback;
    }

    @Nullable
    @Override
    public String getSubtitle() {
        return null;
    }

    @NonNull
    @Override
    public String getPaymentDetailText(@NonNull BasePayment payment) {
        // Delegates to paymentFormatter.formatSubtitle; getPaymentSummary uses formatTitle from
        // the same formatter.
        return paymentFormatter.formatSubtitle(payment);
    }

    @NonNull
    @Override
    public String getRetryDialogTitle() {
        return context.getString(R.string.PaymentDetails_ConfirmationRetryDialogTitle);
    }

    @Nullable
    @Override
    public String getFooter() {
        return null;
    }

    @Override
    public boolean canDelete(@NonNull BasePayment payment) {
        // flagged is set from the server's canModify flag by PaymentDetailsPresenter, and for an
        // automatic payment from its instruction's updateAllowed. Both it and one of the listed
        // payment types are needed to change the payment (the details screens save only then).
        return payment.flagged
                && (payment.isDirectDebitOrPayroll()
                || payment.isAutomaticPayment()
                || payment.paymentType.code == PaymentType.PaymentTypeCode.FundsTransfer
                || payment.paymentType.code == PaymentType.PaymentTypeCode.BillPayment
                || payment.paymentType.code == PaymentType.PaymentTypeCode.TaxPayment);
    }

    @NonNull
    @Override
    public String getDeleteConfirmationTitle(@NonNull BasePayment payment) {
        return payment.isAutomaticPayment()
                ? context.getString(R.string.PaymentDetails_DeleteConfirmationTitleAP)
                : context.getString(R.string.PaymentDetails_DeleteConfirmationTitle);
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public boolean isVisible(@NonNull BasePayment payment) {
        return true;
    }

    @Nullable
    @Override
    public String getHint(@NonNull BasePayment payment) {
        return null;
    }

    @Override
    public boolean isRetryable(@NonNull BasePayment payment) {
        return false;
    }

    @Override
    public boolean isCancelable(@NonNull BasePayment payment) {
        return false;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @NonNull
    @Override
    public String getNoteText(@NonNull BasePayment payment) {
        return "";
    }

    @NonNull
    @Override
    public String getStatusText(@NonNull BasePayment payment) {
        // The status's primary code is shown unless the payment still needs authorisation and its
        // date is before AppState's last update. Example: status AuthorisationRequired with a
        // payment date earlier than the last update gives the not-authorised string. The same date
        // with any other status keeps the primary code.
        String statusLabel =  payment.paymentStatus.getPrimaryCode();
        boolean isOutdated = payment.paymentDate.before(
                callback.getLastUpdated()) && payment.paymentStatus == BasePayment.PaymentStatus.AuthorisationRequired;
        if (isOutdated) {
            statusLabel = context.getString(R.string.PaymentDetails_StatusNotAuthed);
        }
        return statusLabel;
    }

    @Nullable
    @Override
    public String getAuthorisedSummaryText(@NonNull BasePayment payment) {
        // Text appears only for payments with statusOverridden set, which PaymentDetailsPresenter
        // does for non-automatic payments.
        if (payment.statusOverridden) {
            AuthorisationStatus authorisationStatus = payment.statusMapper;

            final int current = authorisationStatus.requiredCount;
            if (AuthorisationStatus.inProgressStatuses.contains(authorisationStatus.status)) {
                // For in-progress statuses the required count picks the text: 1 names the first
                // authoriser and 2 names the first two. Any other count, such as 3, falls out of
                // the switch and returns null without checking partial authorisation.
                switch (current) {
                    case 1:
                        return context.getString(R.string.PaymentDetails_AuthorisedSummaryTextOneToAuth,
                                authorisationStatus.getAuthoriser(0));
                    case 2:
                        return context.getString(R.string.PaymentDetails_AuthorisedSummaryTextTwoToAuth,
                                authorisationStatus.getAuthoriser(0),
                                authorisationStatus.getAuthoriser(1));
                }
            } else if (authorisationStatus.isPartiallyAuthorised()){

                // Outside the in-progress statuses, a partially authorised payment names only its
                // first authoriser.
                return context.getString(R.string.PaymentDetails_AuthoriseSummaryText,
                        authorisationStatus.getAuthoriser(0));
            }
        }
        return null;
    }

    @NonNull
    @Override
    public String getDeleteConfirmationMessage(@NonNull BasePayment payment) {
        // selected is checked first, so it wins over the automatic-payment message. Among selected
        // payments, a non-empty tags list picks the linked-payments wording. Only the generic
        // message takes no payee name.
        if (payment.selected) {
            if (payment.tags.size() > 0) {
                return context.getString(R.string.PaymentDetails_APInstruction_DeleteConfirmation_APInstructionWithLinkedPaymentsMessage, payment.getPayeeName());
            }

            return context.getString(R.string.PaymentDetails_APInstruction_DeleteConfirmation_APInstructionMessage, payment.getPayeeName());
        } else if (payment.isAutomaticPayment()) {
            return context.getString(R.string.PaymentDetails_DeleteConfirmationMessageAP, payment.getPayeeName());
        }

        return context.getString(R.string.PaymentDetails_DeleteConfirmationMessage);
    }

    @NonNull
    @Override
    public String getPaymentSummary(@NonNull BasePayment basePayment) {
        return paymentFormatter.formatTitle(basePayment);
    }

    @NonNull
    @Override
    public String getPaymentTypeName(@NonNull BasePayment basePayment, @NonNull BasePayment templatePayment) {
        // Returns the payment type code's toString; templatePayment does not affect the result.
        return basePayment.paymentType.code.toString();
    }


    @Nullable
    @Override
    public String getPaymentLinkText(@NonNull BasePayment basePayment) {
        // Only DisplayablePayment instances have link text; any other BasePayment gets null.
        if (basePayment instanceof DisplayablePayment) {
            return statusFormatter.resolve((DisplayablePayment) basePayment);
        } else {
            return null;
        }
    }

    @Override
    public String getDateUpdateMessage(@NonNull BasePayment payment) {
        // Returns the same success message for every payment.
        return context.getString(R.string.PaymentDetails_DateUpdateSuccess);
    }

    @NonNull
    @Override
    public String getAnalyticsKey(@NonNull BasePayment payment, @NonNull String paymentStatus) {
        // Builds a comma-separated key of type name, subtype code, authorised count, required
        // count and the given status string. Example: FundsTransfer with subtype None, 1 of 2
        // authorised and "Pending" gives "FundsTransfer,,1,2,Pending". Locale.ENGLISH keeps the %d
        // digits in ASCII whatever the device locale.
        String paymentTypeCode = payment.paymentType.code.name();
        // The subtype field carries payment.paymentSubTypeCode. It is empty when paymentSubType is None.
        String paymentSubTypeCode = payment.paymentSubType == BasePayment.PaymentSubType.None ? "" : payment.paymentSubTypeCode;
        AuthorisationStatus authorisationStatus =  payment.statusMapper;
        int numAuthorised = authorisationStatus.authorisedCount;
        int reqAutorisers = authorisationStatus.requiredCount;
        return String.format(Locale.ENGLISH, "%s,%s,%d,%d,%s", paymentTypeCode, paymentSubTypeCode, numAuthorised, reqAutorisers, paymentStatus);
    }
}
