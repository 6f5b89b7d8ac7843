/*
 * Drives the confirmation and result screens for bill payments, tax payments and one-off
 * direct-credit payments, with all text looked up through the Android context. The session state
 * decides, through requiresAuthorisation, whether a payment type needs authorising, and that
 * answer sets the dialog button label, the type label and isAuthTypeSupported. The confirmation
 * dialog passes the user's choice back to the inherited target. Once a payment is approved,
 * showApprovalStatus builds a SessionSummary record with payee, type, formatted amount and
 * timestamp, and posts it on the event bus.
 */
package app.payments.makepayment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.account.session.SessionState;
import app.events.api.EventBusApi;
import app.payments.model4.DisplayablePayment;
import app.session.summary.SessionSummary;
import analytics.tracking.LogSink;
import app.payments.model.AuthorisationStatus;
import app.payments.currency.CurrencyException;
import app.payments.currency.CurrencyRegistry;
import app.bank.business.mobile.common.features.payments.authorisation.presenter.AuthRequestPresenterBase;
import app.payments.model2.BillPaymentResource;
import app.payments.model3.TransactionSummary;
import app.ui.dialog.CardNumberTextWatcher;
import app.ui.dialog.DetailedAccountFormatter;
import app.core.DateUtil;
import app.style.UiUtils;
import app.util.IntentBundleHelper;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.PaymentAuthorisationType;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Implements the base authorisation presenter's hooks for payments; several hooks return fixed
 * answers and two always throw.
 */
public class BusinessMakePaymentProvider extends AuthRequestPresenterBase {

    /**
     * Used for every string lookup and for type display names.
     */
    @NonNull
    public final Context context;
    /**
     * Session state read for authorisation counts, the last-updated date, bill payees by id and
     * the flags behind requiresAuthorisation.
     */
    public final SessionState settings;
    /**
     * Event bus that receives the SessionSummary posted after an approved payment.
     */
    public final EventBusApi navigator;
    public final LogSink logger;

    public BusinessMakePaymentProvider(
            @NonNull Context context,
            @NonNull SessionState sessionState,
            @NonNull EventBusApi navigator,
            @NonNull LogSink logger) {
        this.context = context;
        settings = sessionState;
        this.navigator = navigator;
        this.logger = logger;
    }

    @Override
    @NonNull
    public Resource.Permission[] getResourceActions() {
        // Grants access for two account permissions: bill payment and one-off direct credit.
        return new Resource.Permission[]{
                Resource.AccountPermission.ACCOUNT_PERMISSION_BILLPAYMENT,
                Resource.AccountPermission.ACCOUNT_PERMISSION_DC_ONEOFFPAYMENT};
    }

    @Override
    @NonNull
    public String getAccountName() {
        // Always throws, with a localised message as its text.
        throw new UnsupportedOperationException(context.getString(R.string.error_recurring_payments_not_supported));
    }

    @Override
    @NonNull
    public String getAmountText(boolean isPaying) {
        // True gives the "making payment" progress text and false gives the "saving payment" text.
        return isPaying ? context.getString(R.string.MakeAPayment_MakingPaymentMessage) : context.getString(R.string.MakeAPayment_SavingPaymentMessage);
    }

    @Override
    @NonNull
    public BNZMaterialAlertDialogFragment createAuthDialog(
            @Nullable String title,
            @Nullable String message,
            boolean confirmationNeeded,
            @NonNull PaymentAuthorisationType paymentAuthorisationType) {

        // When confirmationNeeded is false the dialog only saves, whatever the authorisation type.
        final boolean isAuthorisationNeeded = confirmationNeeded && requiresAuthorisation(paymentAuthorisationType);
        // Worked out separately from confirmationNeeded: a count of 2 makes this true even for a
        // save-only dialog.
        final boolean isSecondLevelAuthorisationNeeded = settings.getAuthorisationCount(paymentAuthorisationType) > 1;

        // A count of exactly 1 gives the final-authorise label, and any other count, 0 or 3
        // included, gives the first-authorise label; without authorisation the button reads Save.
        String text = isAuthorisationNeeded
                ? context.getString(settings.getAuthorisationCount(paymentAuthorisationType) == 1
                    ? R.string.MakeAPayment_ConfirmFinalAuthButtonText
                    : R.string.MakeAPayment_ConfirmFirstAuthButtonText)
                : context.getString(R.string.Save);

        BNZMaterialAlertDialogFragment dialog = BNZMaterialAlertDialogFragment.newHtmlInstance(
                title,
                message,
                text,
                context.getString(R.string.Cancel),
                null,
                true,
                true);

        // Both flags are captured when the dialog is built, so session changes made later don't
        // alter what the positive button reports; negative and cancel behave the same.
        dialog.callback = new BNZMaterialAlertDialogFragment.DialogCallback() {
            @Override
            public void onNegativeSelected() {
                target.onApprovalCancelled();
            }

            @Override
            public void onCancelled() {
                target.onApprovalCancelled();
            }

            @Override
            public void onPositiveSelected() {
                target.onApprovalResult(isAuthorisationNeeded, isSecondLevelAuthorisationNeeded);
            }
        };
        return dialog;
    }

    @Override
    public boolean isAuthTypeSupported(@NonNull PaymentAuthorisationType paymentAuthorisationType) {
        return requiresAuthorisation(paymentAuthorisationType);
    }

    @Override
    @NonNull
    public String formatDate(@NonNull Date date, boolean isSubmitted, boolean isFuture, boolean hasPaymentError) {
        // Checked first, so a submitted future payment reads "authorised" even when
        // hasPaymentError is set.
        if (isFuture && isSubmitted) {
            return context.getString(R.string.businesspaymentactivity_authorised);
        }
        if (isSubmitted) {
            if (hasPaymentError) {
                StringBuilder sb = new StringBuilder();
                // Builds the payment prefix plus a space, then appends the retry text.
                IntentBundleHelper.appendResourceString(context, R.string.businesspaymentactivity_payment_prefix, sb, " ");
                sb.append(context.getString(R.string.businesspaymentactivity_successretry));
                return sb.toString();
            } else if (DateUtil.isSameDay(date, settings.getLastUpdated())) {
                return context.getString(R.string.PaymentSuccessful);
            } else {
                return context.getString(R.string.businesspaymentactivity_successfuture);
            }
        }
        // A payment that isn't submitted reads "saved", whatever the other flags say.
        return context.getString(R.string.businesspaymentactivity_saved);
    }

    @Override
    public void showApprovalStatus(
            @Nullable TransactionSummary request,
            @Nullable Integer billId,
            PaymentAuthorisationType paymentAuthorisationType,
            boolean approved,
            boolean isFuture) {

        // Nothing is posted for a payment that wasn't approved.
        if (!approved) {
            return;
        }

        SessionSummary.Record record = new SessionSummary.Record();
        // A bill payment with a null billId fails this test and the TaxPayment test, so it falls
        // through to the one-off direct-credit labels.
        if (paymentAuthorisationType == PaymentAuthorisationType.BillPayment && billId != null) {
            BillPaymentResource dalnoTo = settings.getCategoryItemAt(billId);
            // If no payee is found the title stays unset, but the bill-payment body is still
            // filled in.
            if (dalnoTo == null) {
                UiUtils.logFormattedMessage(
                        logger,
                        "BusinessMakeAPaymentProvider",
                        String.format("Unable to derive a bill payee from '%s'", billId));
            } else {
                record.title = BasePayment.formatPayeeLabel(
                        BasePayment.PayeeIdentifierDisplayType.IdentifierOnRightWithHyphen,
                        dalnoTo.accountNumber,
                        dalnoTo.accountName);
            }
            record.body = BasePayment.getTypeDisplayName(context, PaymentType.PaymentTypeCode.BillPayment).toUpperCase(Locale.ENGLISH);
        } else if (paymentAuthorisationType == PaymentAuthorisationType.TaxPayment) {
            record.title = context.getString(R.string.ZalleNix_DefaultPayeeText).toUpperCase();
            record.body = BasePayment.getTypeDisplayName(context, PaymentType.PaymentTypeCode.TaxPayment).toUpperCase(Locale.ENGLISH);
        } else {
            record.title = context.getString(R.string.authorised_this_session_one_off_payment_payee_name);
            record.body = DisplayablePayment.getDisplaySubType(context, BasePayment.PaymentSubType.DirectCreditOneOff).toUpperCase(Locale.ENGLISH);
        }
        // A null request or a blank amount leaves the subtitle unset.
        String amountAsText = request != null ? request.amount : null;
        if (!StringUtil.isBlank(amountAsText)) {
            // Tries the general money parser first and falls back to the currency-code form parsed
            // below.
            Money money = UiUtils.parseMoney(amountAsText);
            if (money == null) {
                money = parseMoneyUsingCurrencyAndIntAmount(amountAsText);
            }
            if (money != null) {
                record.subtitle = money.format(Money.CurrencyCodePrefix.ShowIfNotDefaultCurrency,
                        Money.CurrencyPrefix.Hide,
                        Money.CurrencySuffix.Hide,
                        Money.ThousandsSeparator.Show,
                        Money.NegativeAmountSymbol.Show,
                        Money.FractionalDigits.Show);
            }
        }
        // A null request or a blank date is logged and the timestamp stays unset.
        if (request == null || StringUtil.isBlank(request.date)) {
            UiUtils.logFormattedMessage(
                    logger,
                    "BusinessMakeAPaymentProvider",
                    "Unable to parse 'null' into a date");
        } else {
            try {
                record.timestamp = DateUtil.parseIsoDate(request.date);
            } catch (ParseException e) {
                UiUtils.logRuntimeError(
                        logger,
                        "BusinessMakeAPaymentProvider",
                        String.format("Unable to parse '%s' into a date", request.date));
            }
        }
        AuthorisationStatus.resolveIcon(R.drawable.icon_status_auth_reqd, 1, isFuture ? 2 : 1);
        // Posted even when the title, subtitle or timestamp could not be filled.
        navigator.postEvent(new SessionSummary(record));
    }

    // ignore errors
    private Money parseMoneyUsingCurrencyAndIntAmount(final String amountAsText) {
        // Stays null unless both the currency lookup and the Money construction succeed.
        Money parsedMoney = null;

        // Needs at least four characters: the first three are the currency code and the amount
        // starts at index 4, so index 3 is skipped as a separator. For "ABC 500" the code is "ABC"
        // and the amount is "500"; with exactly four characters the amount is empty.
        if (!StringUtil.isBlank(amountAsText) && amountAsText.length() >= 4) {
            final String currencyCode = amountAsText.substring(0, 3);
            final String amountInCents = amountAsText.substring(4);

            try {
                final CurrencyRegistry currencyRegistry = CurrencyRegistry.getInstance();
                final Currency currency = currencyRegistry.getCurrency(currencyCode);

                // An unknown code returns null rather than throwing.
                if (currency != null) {
                    parsedMoney = new Money(amountInCents, currency);
                }
            } catch (CurrencyException exception) {
                exception.getMessage();
            }
        }
        return parsedMoney;
    }



    @Override
    @NonNull
    public Resource.Permission getResourceAction() {
        // The single permission reported is one-off direct credit.
        return Resource.AccountPermission.ACCOUNT_PERMISSION_DC_ONEOFFPAYMENT;
    }

    @Override
    @NonNull
    public CardNumberTextWatcher getAuthTypeInfo() {
        // A new formatter is created on every call.
        return new DetailedAccountFormatter();
    }

    @Override
    @NonNull
    public String getAuthTypeLabel(PaymentAuthorisationType paymentAuthorisationType) {
        // Uses the same rule as the dialog: Pay when the type needs authorisation, otherwise Save.
        return requiresAuthorisation(paymentAuthorisationType) ? context.getString(R.string.Pay) : context.getString(R.string.Save);
    }

    public final boolean requiresAuthorisation(
            PaymentAuthorisationType paymentAuthorisationType) {
        // One-off payments depend on isRegistered, tax payments on hasLinkedAccounts, and every
        // other type, bill payment included, on isCreditAvailable.
        if (paymentAuthorisationType == PaymentAuthorisationType.OneOffPayment) {
            return settings.isRegistered();
        } else if (paymentAuthorisationType == PaymentAuthorisationType.TaxPayment) {
            return settings.hasLinkedAccounts();
        }
        return settings.isCreditAvailable();
    }

    /**
     * These state hooks return constants and never consult the session.
     */
    @Override
    public boolean isApprovalRequired() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isDismissible() {
        return false;
    }

    @Override
    public boolean isAwaitingResponse() {
        return true;
    }

    @Override
    public boolean isResponseValid() {
        return true;
    }
}
