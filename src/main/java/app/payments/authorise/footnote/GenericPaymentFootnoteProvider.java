/*
 * Builds the footnote for the payment types routed to the generic resolver. The paying account is
 * looked up in app state by the payment's line number rather than read from the payment, and only
 * that side's card status matters. One of four opening strings is always chosen from the
 * future-dated and paying-by-card pair. A timezone clause and a card fee message may then follow.
 */
package app.payments.authorise.footnote;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.payments.callbacks.NameResolver;
import app.payments.model4.DisplayablePayment;
import app.state.AppState;
import time.clock.api.TimeSource;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.details.domestic.logic.providers.FootnoteCondition;

import org.joda.time.DateTimeComparator;

public class GenericPaymentFootnoteProvider implements NameResolver {

    public final AppState dataRepository;
    public final TimeSource timezone;
    @NonNull
    public final Context context;

    public GenericPaymentFootnoteProvider(@NonNull final Context context,
                                          @NonNull AppState dataRepository,
                                          @NonNull TimeSource timeSource) {
        this.context = context;
        this.dataRepository = dataRepository;
        this.timezone = timeSource;
    }

    @Nullable
    @Override
    public String resolve(@NonNull DisplayablePayment payment) {
        List<FootnoteCondition> footnoteConditions = new ArrayList<>();

        // A null account is treated as not a credit card.
        Account fromAccount = dataRepository.getAccountAt(payment.lineNumber);

        if (!timezone.isAutoTimeEnabled()) {
            footnoteConditions.add(FootnoteCondition.ForeignTimezone);
        }

        DateTimeComparator dateTimeComparator = DateTimeComparator.getDateOnlyInstance();
        // Same date-only test as the transfer resolver: a calendar day strictly later than the
        // last refresh marks the payment as future-dated.
        if (dateTimeComparator.compare(payment.paymentDate, dataRepository.getLastUpdated()) == 1) {
            footnoteConditions.add(FootnoteCondition.FutureDated);
        }

        if (fromAccount != null && fromAccount.isCreditCard()) {
            footnoteConditions.add(FootnoteCondition.FromCreditCard);
        }

        StringBuilder builder = new StringBuilder();

        // Because one of four strings is always appended, the final blank check returns null only
        // when the chosen string and any later appended ones are all blank.
        if (footnoteConditions.contains(FootnoteCondition.FutureDated)) {
            if (footnoteConditions.contains(FootnoteCondition.FromCreditCard)) {
                builder.append(context.getString(R.string.PaymentDetailsDomestic_FootnoteGenericPaymentFutureDatedFromCredit));
            } else {
                builder.append(context.getString(R.string.PaymentDetailsDomestic_FootnoteGenericPaymentFutureDatedFromNonCredit));
            }
        } else {
            if (footnoteConditions.contains(FootnoteCondition.FromCreditCard)) {
                builder.append(context.getString(R.string.PaymentDetailsDomestic_FootnoteGenericPaymentDueTodayFromCredit));
            } else {
                builder.append(context.getString(R.string.PaymentDetailsDomestic_FootnoteGenericPaymentDueTodayFromNonCredit));
            }
        }

        if (footnoteConditions.contains(FootnoteCondition.ForeignTimezone)) {
            // Appended directly with no separator, relying on the resource text for spacing.
            builder.append(context.getString(R.string.PaymentDetailsDomestic_FootnoteGenericPaymentForeignTimezoneAppend));
        }

        if (footnoteConditions.contains(FootnoteCondition.FromCreditCard)) {
            FootnoteProvider.appendSentenceEnd(builder);

            // Bill payments get their own card fee wording; every other type reaching this
            // resolver gets the shared wording also used for transfers.
            switch (payment.paymentType.code) {
                case BillPayment:
                    builder.append(context.getString(R.string.PaymentDetailsDomestic_FeesMessageCreditAccountBillPayment));
                    break;
                default:
                    builder.append(context.getString(R.string.PaymentDetailsDomestic_FeesMessageCreditAccountOther));
                    break;
            }

        }

        String footnote = builder.toString();
        return StringUtil.isBlank(footnote) ? null : footnote;
    }
}
