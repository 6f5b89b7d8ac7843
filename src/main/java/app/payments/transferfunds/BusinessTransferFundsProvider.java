/*
 * Drives the confirmation and result screens for fund transfers, with all text looked up through
 * the Android context. canTransfer links each case to a session flag: true uses
 * isOnboardingComplete and false uses isOffline2. getLabel, createDialog and isValid all depend on
 * that choice. The confirmation dialog passes its result back to the inherited view. showDetails
 * posts a SessionSummary for an ordinary transfer, taking the destination from the second balance
 * entry. showSummary posts one for a foreign-currency account transfer, and only when its label,
 * amount, currency and account all resolve.
 */
package app.payments.transferfunds;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.account.session.SessionState;
import app.events.api.EventBusApi;
import app.session.summary.SessionSummary;
import analytics.tracking.LogSink;
import app.payments.model.Labelled;
import app.payments.model.AuthorisationStatus;
import app.payments.currency.CurrencyRegistry;
import app.payments.model3.TransactionSummary;
import fx.transfer.presenter.BaseTransferPresenter;
import app.ui.contract.StatementHandler;
import app.core.DateUtil;
import app.style.UiUtils;
import app.util.IntentBundleHelper;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.PaymentAuthorisationType;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Implements the base transfer presenter's hooks. Several return constants, and formatTime always
 * throws.
 */
public class BusinessTransferFundsProvider extends BaseTransferPresenter {

    @NonNull
    public final Context context;

    /**
     * Event bus that receives the SessionSummary records built by showDetails and showSummary.
     */
    public final EventBusApi navigator;
    public final LogSink logger;
    /**
     * Session state read for authorisation counts, permission flags, accounts by id and the
     * last-updated date.
     */
    public final SessionState settings;

    public BusinessTransferFundsProvider(
            @NonNull Context context,
            @NonNull SessionState settings,
            @NonNull EventBusApi navigator,
            @NonNull LogSink logger,
            @NonNull StatementHandler statementHandler) {
        // The statement handler goes only to the base presenter; this class keeps no reference to
        // it.
        super(statementHandler);

        this.context = context;
        this.settings = settings;
        this.navigator = navigator;
        this.logger = logger;
    }

    @Override
    @NonNull
    public Resource.Permission[] getOptions() {
        // Permissions that let an account be the source of a domestic or international transfer.
        return new Resource.Permission[] {
                Resource.AccountPermission.ACCOUNT_PERMISSION_FUNDSTRANSFER_FROM,
                Resource.AccountPermission.ACCOUNT_PERMISSION_INTERNATIONAL_TRANSFER_FROM };
    }

    @Override
    public boolean canSubmit(boolean canTransfer) {
        // The FCA authorisation count must be exactly 1; a count of 0 or 2 fails.
        boolean isFCATransfer = settings.getAuthorisationCount(
                PaymentAuthorisationType.FundsTransferFCA) == 1;
        // All three conditions must hold: transfer allowed, onboarding complete and a single FCA
        // authorisation.
        return canTransfer && settings.isOnboardingComplete() && isFCATransfer;
    }

    @Override
    @NonNull
    public String getLabel(boolean transfer) {
        // Transfer or Save depends on the canTransfer flag for the given case.
        return canTransfer(transfer) ? context.getString(R.string.Transfer) : context.getString(R.string.Save);
    }

    @Override
    @NonNull
    public Resource.Permission[] getChoices() {
        // Permissions that let an account be the destination of a transfer.
        return new Resource.Permission[] {
                Resource.AccountPermission.ACCOUNT_PERMISSION_FUNDSTRANSFER_TO,
                Resource.AccountPermission.ACCOUNT_PERMISSION_INTERNATIONAL_TRANSFER_TO};
    }

    @Nullable
    @Override
    public Intent getIntent() {
        // These view hooks return constants and never consult the session.
        return null;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @NonNull
    @Override
    public BNZMaterialAlertDialogFragment createDialog(
            @Nullable String title,
            @Nullable String message,
            boolean transfer) {
        // Always asks canTransfer(false), so only the isOffline2 flag matters here; when transfer
        // is false the dialog just saves.
        final boolean isAuthorisationNeeded = transfer && canTransfer(false);
        String text;
        if (isAuthorisationNeeded) {
            // A domestic authorisation count of exactly 1 gives the final-authorise label; any
            // other count gives the first-authorise label.
            boolean nextTransferNeeded = settings.getAuthorisationCount(
                    PaymentAuthorisationType.FundsTransferDomestic) == 1;
            text = nextTransferNeeded
                    ? context.getString(R.string.TransferFunds_FinalAuthButton)
                    : context.getString(R.string.TransferFunds_FirstAuthButton);
        } else {
            text = context.getString(R.string.Save);
        }

        BNZMaterialAlertDialogFragment dialog = BNZMaterialAlertDialogFragment.newHtmlInstance(
                title,
                message,
                text,
                context.getString(R.string.Cancel),
                null,
                true,
                true);

        // Negative and cancel both end in view.onConfirm; positive hands over the flag captured
        // when the dialog was built.
        dialog.callback = new BNZMaterialAlertDialogFragment.DialogCallback() {
            @Override
            public void onNegativeSelected() {
                view.onConfirm();
            }

            @Override
            public void onCancelled() {
                view.onConfirm();
            }

            @Override
            public void onPositiveSelected() {
                view.onToggle(isAuthorisationNeeded);
            }
        };

        return dialog;
    }

    @NonNull
    @Override
    public String formatDate(@NonNull Date date, boolean authorisationRequired, boolean authorising, boolean isTransferButton) {
        Date lastUpdated = settings.getLastUpdated();
        // Checked first, so this retry text wins over authorisationRequired whenever authorising
        // and isTransferButton are both true.
        if (authorising && isTransferButton) {
            StringBuilder sb = new StringBuilder();
            IntentBundleHelper.appendResourceString(context, R.string.Transfer, sb, " ");
            sb.append(context.getString(R.string.businesspaymentactivity_successretry));
            return sb.toString();
        }
        // When authorisation is required but not in progress the transfer reads Saved. When it
        // isn't required, a date on the last-updated day reads Success and any other date reads
        // SuccessFuture. Requiring and authorising together falls through to Authorised.
        if (!authorisationRequired || !authorising) {
            return authorisationRequired ? context.getString(R.string.Transfer_Saved) :
                       DateUtil.isSameDay(lastUpdated, date) ?
                       context.getString(R.string.TransferFunds_Success) :
                       context.getString(R.string.TransferFunds_SuccessFuture);
        }
        return context.getString(R.string.Transfer_Authorised);
    }

    @Override
    public void showDetails(@Nullable TransactionSummary request,
            boolean transfer,
            boolean authorisationRequired,
            boolean isFuture) {
        // A false transfer flag posts nothing.
        if (!transfer) {
            return;
        }

        SessionSummary.Record record = new SessionSummary.Record();
        // The destination account is the balance at index 1, so at least two entries are needed.
        // The short-circuit order stops the index lookup when the request is null or too short.
        if (request == null
                || request.balances.size() < 2
                || request.balances.get(1).accountId.isEmpty()) {
            UiUtils.logFormattedMessage(
                    logger,
                    "BusinessTransferFundsProvider",
                    "Unable to derive an account");
        } else {
            // An unknown account id is logged and the title stays unset.
            Account account = settings.getAccountById(request.balances.get(1).accountId);
            if (account == null) {
                UiUtils.logFormattedMessage(
                        logger,
                        "BusinessTransferFundsProvider",
                        String.format("Unable to derive an account from '%s'", request.balances.get(1).accountId));
            } else {
                record.title = account.productName;
            }
        }

        // An amount the parser rejects leaves the subtitle unset; unlike the payment provider,
        // there is no currency-code fallback here.
        if (request != null && !request.amount.isEmpty()) {
            Money money = UiUtils.parseMoney(request.amount);
            if (money != null) {
                record.subtitle = money.format(Money.CurrencyCodePrefix.ShowIfNotDefaultCurrency,
                        Money.CurrencyPrefix.Hide,
                        Money.CurrencySuffix.Hide,
                        Money.ThousandsSeparator.Show,
                        Money.NegativeAmountSymbol.Show,
                        Money.FractionalDigits.Show);
            }
        }

        // The body is always the funds-transfer type name, even when the other fields fail.
        record.body = BasePayment.getTypeDisplayName(context, PaymentType.PaymentTypeCode.FundsTransfer).toUpperCase(Locale.ENGLISH);
        // A null request or an empty date is logged and the timestamp stays unset.
        if (request == null || request.date.isEmpty()) {
            UiUtils.logFormattedMessage(
                    logger,
                    "BusinessTransferFundsProvider",
                    "Unable to parse empty string into a date");
        } else {
            try {
                record.timestamp = DateUtil.parseIsoDate(request.date);
            } catch (ParseException e) {
                UiUtils.logRuntimeError(
                        logger,
                        "BusinessTransferFundsProvider",
                        String.format("Unable to parse '%s' into a date", request.date));
            }
        }
        AuthorisationStatus.resolveIcon(R.drawable.icon_status_auth_reqd, 1,
                authorisationRequired ? 2 : 1);

        // Posted even when the title, subtitle or timestamp is missing.
        navigator.postEvent(new SessionSummary(record));
    }

    @Override
    public void showSummary(
            @Nullable Labelled summary,
            boolean authorising,
            boolean authorisationRequired) {
        // Nothing happens unless a transfer is being authorised.
        if (!authorising) {
            return;
        }

        SessionSummary.Record record = new SessionSummary.Record();
        // label holds the account id, title the amount text and description the currency code.
        // Each is checked in turn, and any blank one is logged and ends the method without
        // posting.
        if (summary == null || StringUtil.isBlank(summary.label)) {
            UiUtils.logFormattedMessage(
                    logger,
                    "BusinessTransferFundsProvider",
                    "Unable to derive an account");
        } else {
            if (StringUtil.isBlank(summary.title)) {
                UiUtils.logFormattedMessage(
                        logger,
                        "BusinessTransferFundsProvider",
                        "Unable to derive transfer amount");
            } else {
                if (StringUtil.isBlank(summary.description)) {
                    UiUtils.logFormattedMessage(
                            logger,
                            "BusinessTransferFundsProvider",
                            "Transfer amount currency is empty");
                } else {
                    Account account = settings.getAccountById(summary.label);
                    // Unlike showDetails, a failed account lookup posts no record at all.
                    if (account == null) {
                        UiUtils.logFormattedMessage(
                                logger,
                                "BusinessTransferFundsProvider",
                                String.format("Unable to derive an account from '%s'", summary.label));
                    } else {
                        record.title = account.productName;
                        // The currency comes from the description code and is passed to
                        // parseMoneyOrNotAvailable along with the amount text.
                        Currency currency = CurrencyRegistry.getInstance().getCurrency(summary.description);
                        // The currency code is always shown here, while showDetails shows it only
                        // for a non-default currency.
                        record.subtitle = UiUtils.parseMoneyOrNotAvailable(context, summary.title, currency)
                                        .format(Money.CurrencyCodePrefix.AlwaysShow,
                                                Money.CurrencyPrefix.Hide,
                                                Money.CurrencySuffix.Hide,
                                                Money.ThousandsSeparator.Show,
                                                Money.NegativeAmountSymbol.Show,
                                                Money.FractionalDigits.Show);
                        record.body = context.getString(R.string.TransferFunds_DisplaySubTypeInternationalForeignCurrencyAccountTransfer);
                        // The timestamp is the session's last-updated date, not a date taken from
                        // the summary.
                        record.timestamp = settings.getLastUpdated();
                        AuthorisationStatus.resolveIcon(R.drawable.icon_status_auth_reqd, 1,
                                authorisationRequired ? 2 : 1);
                        navigator.postEvent(new SessionSummary(record));
                    }
                }
            }
        }
    }

    @Override
    public boolean isValid(boolean canTransfer) {
        // Valid means the same as canTransfer for the given flag.
        return canTransfer(canTransfer);
    }

    @NonNull
    @Override
    public String formatTime(@NonNull Date date) {
        // Always throws, with a localised message as its text.
        throw new UnsupportedOperationException(context.getString(R.string.error_recurring_transfers_not_supported));
    }

    public final boolean canTransfer(boolean transfer) {
        // isOnboardingComplete and isOffline2 answer the FCA and domestic transfer-authorise permissions.
        return transfer ? settings.isOnboardingComplete() : settings.isOffline2();
    }

    @NonNull
    @Override
    public String getTitle(boolean transfer) {
        // True gives the "transferring" progress title and false gives the "saving" title.
        return transfer ? context.getString(R.string.TransferFunds_Transferring) : context.getString(R.string.TransferFunds_Saving);
    }

    @Override
    public boolean isLoading() {
        // Always reports not loading.
        return false;
    }
}
