/*
 * Produces the title and subtitle shown after a payment is authorised, each made from a
 * type-specific prefix joined by a space to a suffix string. The title always uses the success
 * suffix. The subtitle depends on whether all required authorisations are in, the payment's retry
 * status, its date and its type.
 */
package app.payments.authorise.footnote;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.DateUtil;
import app.payments.callbacks.PaymentFormatter;
import app.payments.model.AuthorisationStatus;

import java.util.Date;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;

public class PaymentSuccessMessages implements PaymentFormatter {

    @NonNull
    public final Context context;

    public PaymentSuccessMessages(@NonNull final Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public String formatTitle(@NonNull final BasePayment payment) {
        return getPaymentPrefix(context, payment.paymentType.code)
                + " "
                + context.getString(R.string.PaymentDetailsDomestic_PaymentSuccessSuffix);
    }

    @NonNull
    @Override
    public String formatSubtitle(@NonNull final BasePayment payment) {
        final PaymentType paymentType = payment.paymentType;
        final Date paymentDate = payment.paymentDate;
        final BasePayment.PaymentStatus paymentStatus = payment.paymentStatus;
        // Only a positive comparison result counts as future-dated.
        final boolean futureDated = DateUtil.compareToToday(paymentDate) > 0;
        final AuthorisationStatus statusMapper = payment.statusMapper;
        // Success means the authorised count equals the required count; when fewer are in, the
        // subtitle only says that the payment was authorised.
        final boolean success = statusMapper.authorisedCount == statusMapper.requiredCount;

        // Checks run in priority order: retrying beats future-dated, which beats direct debit. For
        // example, a retrying future-dated direct debit gets the retry suffix.
        if (success) {
            if (paymentStatus == BasePayment.PaymentStatus.Retrying) {
                return getPaymentPrefix(context, paymentType.code)
                        + " "
                        + context.getString(R.string.PaymentDetailsDomestic_SuccessRetry);
            }

            if (futureDated) {
                return getPaymentPrefix(context, paymentType.code)
                        + " "
                        + context.getString(R.string.PaymentDetailsDomestic_PaymentSetupSuffix);
            }

            if (payment.paymentType.code == PaymentType.PaymentTypeCode.DirectDebit) {
                return getPaymentPrefix(context, paymentType.code) + " " + context.getString(R.string.PaymentDetailsDomestic_DirectDebitSuccessSuffix);
            }

            return getPaymentPrefix(context, paymentType.code) + " " + context.getString(R.string.PaymentDetailsDomestic_PaymentSuccessSuffix);

        } else
            return context.getString(R.string.PaymentDetailsDomestic_PaymentAuthorised);
    }

    /**
     * Direct credit, bill payment, international and any unlisted code all share the generic
     * payment prefix; only transfers, direct debits and tax payments get their own. A null code
     * throws a NullPointerException from the switch.
     */
    public static String getPaymentPrefix(@NonNull final Context context, final PaymentType.PaymentTypeCode payment) {
        switch (payment) {
            case DirectCredit:
                return context.getString(R.string.PaymentDetailsDomestic_PaymentPrefix);

            case BillPayment:
                return context.getString(R.string.PaymentDetailsDomestic_PaymentPrefix);

            case FundsTransfer:
                return context.getString(R.string.PaymentDetailsDomestic_TransferPrefix);

            case DirectDebit:
                return context.getString(R.string.PaymentDetailsDomestic_DirectDebitPrefix);

            case TaxPayment:
                return context.getString(R.string.PaymentDetailsDomestic_TaxPaymentPrefix);

            case International:
            default:
                return context.getString(R.string.PaymentDetailsDomestic_PaymentPrefix);
        }
    }
}
