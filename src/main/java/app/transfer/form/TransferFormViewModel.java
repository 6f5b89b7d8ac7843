/*
 * Builds the display state for a transfer confirmation from a TransactionRequest and a live quoted
 * rate. The constructor makes a proxy of viewListener the target of the injected quote presenter,
 * so quote results come back through onSuccess, onMessage and onError. recalculate looks up both
 * accounts from the request. It then shows either converted from and to amounts at the live rate,
 * or just the account names and the amount in international format. All UI changes go through
 * TransferState's observable fields or the TransferView target.
 */
package app.transfer.form;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import java.math.BigDecimal;

import transfer.model.TransactionRequest;
import fx.transfer.presenter.FcaQuotedRatePresenter;
import app.ui.contract.ResultHandler;
import analytics.tracking.LogSink;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.state.AppState;
import app.payments.model.CurrencyAmount;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.money.MoneyFormat;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import app.style.UiUtils;

public class TransferFormViewModel extends ServiceProxy<TransferFormViewModel.TransferView> {
    public final Context context;
    public final LogSink dialogs;
    public final AppState accounts;
    public final ResultHandler dataHost;
    public final TransferState state = new TransferState();
    /**
     * Receives results from the quote presenter through the proxy installed in the constructor.
     * Each callback clears the current error first.
     */
    public final ResultHandler.ResultListener viewListener = new ResultHandler.ResultListener() {
        @Override
        public void onMessage(@NonNull String message) {
            TransferFormViewModel.this.target.clearError();
            TransferFormViewModel.this.target.showMessage(message);
        }
        @Override
        public void onError(int field, @NonNull String message) {
            TransferFormViewModel.this.target.clearError();
            TransferFormViewModel.this.target.showFieldError(field, message);
        }
        @Override
        public void onSuccess(@Nullable CurrencyAmount result) {
            TransferFormViewModel.this.state.isAllowed.set(true);
            TransferFormViewModel.this.target.clearError();
            // Stored even when null, which discards any earlier quote.
            TransferFormViewModel.this.bralaNia = result;
            // A null result ends the loading display without changing the request or the rate
            // indicator.
            if (result == null) {
                TransferFormViewModel.this.target.hideProgress();
                return;
            }
            // With an authorisation present, the quote's label becomes its quote id, and the first
            // applied rate takes that reference and the request's amount. appliedRates must hold
            // at least one entry in that case.
            TransactionRequest.TransferAuthorisation authorisation = TransferFormViewModel.this.request.authorisation;
            if (authorisation != null) {
                authorisation.quoteId = result.label;
                TransactionRequest.AppliedRate[] rates = TransferFormViewModel.this.request.appliedRates;
                rates[0].reference = authorisation.quoteId;
                rates[0].amount = TransferFormViewModel.this.request.amountDetails.amount;
            }
            TransferFormViewModel.this.refreshRate(result.validitySeconds);
        }
    };
    /**
     * Must be set before recalculate, which dereferences it and its amountDetails.
     */
    public TransactionRequest request;
    /**
     * Last quote from onSuccess. recalculate uses its amount as the rate and its validitySeconds
     * for the indicator.
     */
    public CurrencyAmount bralaNia;
    /**
     * Converted amounts are shown only when this is true and bralaNia is non-null.
     */
    public boolean rateLocked;
    /**
     * When true, the entered amount is in the from currency and the to amount is derived; when
     * false it is the other way round.
     */
    public boolean reversed;

    public TransferFormViewModel(@NonNull Context context, @NonNull LogSink dialogs, @NonNull AppState accounts, @NonNull ResultHandler dataHost) {
        super(TransferView.class);
        this.context = context;
        this.dialogs = dialogs;
        this.accounts = accounts;
        this.dataHost = dataHost;
        // The cast requires dataHost to be an FcaQuotedRatePresenter; any other ResultHandler
        // throws ClassCastException here.
        ServiceProxy quoteProxy = (FcaQuotedRatePresenter) dataHost;
        quoteProxy.target = WeakProxies.create(this.viewListener, quoteProxy.targetClass);
    }
    /**
     * Shows the quote's remaining validity, resets the rate colour to SG_Grey2 and ends the
     * progress display. It is used both for a new quote and when recalculating.
     */
    public final void refreshRate(int validitySeconds) {
        this.target.setIndicator(validitySeconds);
        this.target.setRateColor(this.context.getResources().getColor(R.color.SG_Grey2));
        this.target.hideProgress();
    }
    /**
     * The detail is logged under the FCAConfirmationDialog tag, and the user sees only the generic
     * fatal-error string.
     */
    public final void showFatalError(String message) {
        UiUtils.logFormattedMessage(this.dialogs, "FCAConfirmationDialog", message);
        this.target.showWarning(this.context.getString(R.string.general_fatal_error));
    }
    public void recalculate() {
        // Make sure both from and to accounts are not blank
        boolean invalidRequest = StringUtil.isBlank(this.request.fromAccount) || StringUtil.isBlank(this.request.toAccount);
        // Query for accounts
        Account fromAccount = this.accounts.getAccountById(this.request.fromAccount);
        // Lookups still run for blank ids. The flag accumulates so that one check covers every
        // failure.
        invalidRequest = invalidRequest || fromAccount == null;
        Account toAccount = this.accounts.getAccountById(this.request.toAccount);
        invalidRequest = invalidRequest || toAccount == null;
        // Stop if any account info is invalid
        if (invalidRequest) {
            this.showFatalError("Unexpected Error: from or to account is null.");
            return;
        }
        this.state.isBralaNia.set(this.bralaNia != null && this.rateLocked);
        Currency fromCurrency = fromAccount.getCurrency();
        Currency toCurrency = toAccount.getCurrency();
        // The amount string is parsed as a BigDecimal, so non-numeric text throws
        // NumberFormatException. Its currency is the from account's when reversed and the to
        // account's otherwise.
        Money amount = new Money(new BigDecimal(this.request.amountDetails.amount), this.reversed ? fromCurrency : toCurrency);
        if (this.state.isBralaNia.get()) {
            // %1.5f prints the rate with five decimals, such as 0.61234.
            this.state.summary.set(String.format("Your live rate %1.5f", this.bralaNia.getAmount().floatValue()));
            Currency convertedCurrency = this.reversed ? toCurrency : fromCurrency;
            double enteredAmount = new BigDecimal(this.request.amountDetails.amount).doubleValue();
            // Looked up again here; the earlier check has already returned if the from account was
            // missing.
            Account rateAccount = this.accounts.getAccountById(this.request.fromAccount);
            // Use the live rate or its inverse, depending on the from account's currency and the entry direction
            double ratio = 0.0;
            // A non-positive rate leaves ratio at 0, giving a zero converted amount. Example with
            // rate 0.6 and a base-currency from account: not reversed, 60 entered gives ratio
            // 1/0.6 and 100 from. Reversed, 100 from gives 60 to. For a non-base from account the
            // two choices swap.
            if (this.bralaNia != null && this.bralaNia.getAmount().doubleValue() > 0.0) {
                if (Currency.baseCurrency.equals(rateAccount != null ? rateAccount.getCurrency() : null)) {
                    if (this.reversed) {
                        ratio = this.bralaNia.getAmount().doubleValue();
                    } else {
                        ratio = 1.0 / this.bralaNia.getAmount().doubleValue();
                    }
                } else if (!this.reversed) {
                    ratio = this.bralaNia.getAmount().doubleValue();
                } else {
                    ratio = 1.0 / this.bralaNia.getAmount().doubleValue();
                }
            }
            Money convertedAmount = new Money(enteredAmount * ratio, convertedCurrency);
            // The typed amount stays on its own side, and the converted amount fills the other
            // side.
            if (this.reversed) {
                this.populateFrom(fromAccount.productName, amount);
                this.populateTo(toAccount.productName, convertedAmount);
            }
            else {
                this.populateFrom(fromAccount.productName, convertedAmount);
                this.populateTo(toAccount.productName, amount);
            }
            this.refreshRate(this.bralaNia.validitySeconds);
        }
        else {
            // Only the names and the summary change here; the currency and amount fields keep
            // whatever they held before.
            this.state.fromAccount.set(fromAccount.productName);
            this.state.toAccount.set(toAccount.productName);
            this.state.summary.set(amount.formatAs(MoneyFormat.INTERNATIONAL));
        }
    }
    /**
     * Sets the from side's currency code, account name and domestic-format amount; populateTo does
     * the same for the to side.
     */
    public final void populateFrom(@NonNull String account, @NonNull Money money) {
        this.state.fromCurrency.set(money.currency.code);
        this.state.fromAccount.set(account);
        this.state.fromAmount.set(money.formatAs(MoneyFormat.DOMESTIC));
    }
    public final void populateTo(@NonNull String account, @NonNull Money money) {
        this.state.toCurrency.set(money.currency.code);
        this.state.toAccount.set(account);
        this.state.toAmount.set(money.formatAs(MoneyFormat.DOMESTIC));
    }
    /**
     * isAllowed starts true. isEnabled and isBralaNia start false.
     */
    public static final class TransferState {
        public final ObservableField<String> rateLabel = new ObservableField<>();
        public final ObservableField<String> summary = new ObservableField<>();
        public final ObservableField<String> fromCurrency = new ObservableField<>();
        public final ObservableField<String> fromAmount = new ObservableField<>();
        public final ObservableField<String> fromAccount = new ObservableField<>();
        public final ObservableField<String> toCurrency = new ObservableField<>();
        public final ObservableField<String> toAmount = new ObservableField<>();
        public final ObservableField<String> toAccount = new ObservableField<>();
        public final ObservableBoolean isEnabled = new ObservableBoolean(false);
        public final ObservableBoolean isBralaNia = new ObservableBoolean(false);
        public final ObservableBoolean isAllowed = new ObservableBoolean(true);
    }
    /**
     * Operations the view model calls on its target, whose type is given by the TransferView.class
     * passed to the superclass constructor.
     */
    public interface TransferView {
        void showMessage(@NonNull String message);
        void clearError();
        void hideProgress();
        void setIndicator(int validitySeconds);
        void showWarning(@NonNull String message);
        void setRateColor(@ColorInt int resColor);
        void showFieldError(int field, @NonNull String message);
        void showLoading(@NonNull String message);
    }
}
