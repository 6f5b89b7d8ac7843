/*
 * Builds the footnote for a funds transfer. It first collects conditions from the device clock
 * setting, the payment date and whether either account is a credit card, then appends fixed
 * strings in a set order. The condition list is only queried with contains, so the order in which
 * conditions are added has no effect on the text. Returns null when the built text is blank.
 */
package app.payments.authorise.footnote;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.payments.callbacks.ReferenceResolver;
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

public class FundsTransferFootnoteProvider implements ReferenceResolver {

    public final AppState dataRepository;
    public final TimeSource timezone;
    @NonNull
    public final Context context;

    public FundsTransferFootnoteProvider(@NonNull final Context context,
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

        Account fromAccount = payment.getDebitAccount();
        Account toAccount = payment.getCreditAccount();

        // Only the device's automatic-time setting flags the timezone condition; the payment
        // itself is not consulted.
        if (!timezone.isAutoTimeEnabled()) {
            footnoteConditions.add(FootnoteCondition.ForeignTimezone);
        }

        DateTimeComparator dateTimeComparator = DateTimeComparator.getDateOnlyInstance();
        // The date-only comparator ignores time of day, so a payment later on the same day as the
        // last data refresh is not future-dated; only a strictly later calendar date yields 1.
        if (dateTimeComparator.compare(payment.paymentDate, dataRepository.getLastUpdated()) == 1) {
            footnoteConditions.add(FootnoteCondition.FutureDated);
        }

        if (fromAccount != null && fromAccount.isCreditCard()) {
            footnoteConditions.add(FootnoteCondition.FromCreditCard);
        }

        if (toAccount != null && toAccount.isCreditCard()) {
            footnoteConditions.add(FootnoteCondition.ToCreditCard);
        }

        StringBuilder builder = new StringBuilder();

        if (footnoteConditions.contains(FootnoteCondition.FutureDated)) {
            builder.append(context.getString(R.string.PaymentDetailsDomestic_FootnoteFundsTransferFutureDated));
        }


        // A card on either side shares one clause. When the future-dated text is already present,
        // the joining text follows a single space instead of the standalone opening.
        if (footnoteConditions.contains(FootnoteCondition.FromCreditCard) || footnoteConditions.contains(FootnoteCondition.ToCreditCard)) {
            if (builder.length() == 0) {
                builder.append(context.getString(R.string.PaymentDetailsDomestic_FootnoteFundsTransferCreditCardStart));
            } else {
                builder.append(" ");
                builder.append(context.getString(R.string.PaymentDetailsDomestic_FootnoteFundsTransferAppend));
            }
        }


        if (footnoteConditions.contains(FootnoteCondition.ForeignTimezone)) {
            // The append variant is added with no separator, so any spacing must come from the
            // string resource itself.
            if (builder.length() > 0) {
                builder.append(context.getString(R.string.PaymentDetailsDomestic_FootnoteFundsTransferForeignTimezoneAppend));
            } else {
                builder.append(context.getString(R.string.PaymentDetailsDomestic_FootnoteFundsTransferForeignTimezoneStart));
            }
        }


        // Only a card on the paying side adds the fees message, and the helper first closes the
        // preceding sentence. For example, a future-dated note becomes the note, a period, a
        // space, then the fee text.
        if (footnoteConditions.contains(FootnoteCondition.FromCreditCard)) {
            FootnoteProvider.appendSentenceEnd(builder);
            builder.append(context.getString(R.string.PaymentDetailsDomestic_FeesMessageCreditAccountOther));
        }

        String footnote = builder.toString();
        return StringUtil.isBlank(footnote) ? null : footnote;
    }
}
