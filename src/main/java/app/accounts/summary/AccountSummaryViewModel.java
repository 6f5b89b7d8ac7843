/*
 * Fills a set of observable fields that a bound account summary layout reads, using the account
 * chosen by accountId. updateBalances looks the account up in the app state and picks a two-amount
 * layout for credit cards with visible balances or a single-amount layout for others. It also sets
 * titles, amounts, colours and the transfer icon, and it hides the balance sections when there is
 * no account or the account does not allow balances. It runs whenever an IdleEvent arrives on the
 * event bus, so accountId must be set before then.
 */
package app.accounts.summary;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

import app.balances.display.MoneyText;
import analytics.tracking.LogSink;
import app.payments.events.IdleEvent;
import app.payments.events.handler.EventHandler;
import app.proxy.ServiceProxy;
import app.state.AppState;
import app.transfer.permissions.contract.TransferPermissions;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.types.TermLoanAccount;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;

import org.greenrobot.eventbus.Subscribe;

/**
 * View model for the account summary, exposing the selected account's
 * balances as observable fields.
 */
public final class AccountSummaryViewModel extends ServiceProxy<AccountSummaryViewModel.Navigator> implements EventHandler.Marker {

    /**
     * Formats with two to four decimal places, for example 12.5 as "12.50" and 3.14159 as
     * "3.1416".
     */
    @NonNull
    public static final DecimalFormat amountFormat = new DecimalFormat("0.00##");

    /**
     * Contract for UI events that we need to handle.
     */
    public interface Navigator {
        /**
         * Lets the view model ask its host, through the proxy target, to start an intent.
         */
        void openIntent(Intent intent);
    }

    // Stores the bindable observable objects for the AccountSummaryView
    public final SummaryObservables summaryObservables = new SummaryObservables();
    @NonNull
    public final EventHandler eventBusProvider;
    @NonNull
    public final AppState sessionProvider;
    @NonNull
    public final Context context;
    @NonNull
    public final TransferPermissions accountDetailsProvider;
    @NonNull
    public final LogSink analyticsProvider;
    /**
     * Must be set before updateBalances runs; while it is null the lookup is skipped and the
     * balance sections are hidden.
     */
    public String accountId;

    public AccountSummaryViewModel(@NonNull final EventHandler eventBusProvider,
                                   @NonNull final AppState sessionProvider,
                                   @NonNull final Context context,
                                   @NonNull final TransferPermissions accountDetailsProvider,
                                   @NonNull final LogSink analyticsProvider) {
        super(Navigator.class);

        this.eventBusProvider = eventBusProvider;
        this.sessionProvider = sessionProvider;
        this.context = context;
        this.accountDetailsProvider = accountDetailsProvider;
        this.analyticsProvider = analyticsProvider;
    }

    /**
     * Refreshes the balances once the account's extra details have been loaded.
     *
     * @param idleEvent The loaded event
     */
    @Subscribe
    public final void onExtraDetailsLoaded(@NonNull final IdleEvent idleEvent) {
        // Every IdleEvent triggers a full recompute, whatever its contents.
        updateBalances();
    }

    /**
     * Gets and assigns various balance amounts and displays it on the screen
     */
    public final void updateBalances() {
        // A null accountId gives a null account without a lookup, which later sends control to the
        // branch that hides the balance sections.
        final Account account = accountId != null ? sessionProvider.getAccountById(accountId) : null;

        if (accountDetailsProvider.isFundsTransferFrom(account)) {
            if (account instanceof TermLoanAccount) {
                new ArrayList<>();
                Objects.requireNonNull((TermLoanAccount) account);
            }
        }
        if (account != null && account.allowsBalances()) {

            summaryObservables.accountTitle.set(account.productName);
            summaryObservables.subtitleText.set(account.formattedAccountNumber);
            // Transfer-to accounts get the share icon; all others get the faded blue balance text
            // colour instead.
            if (accountDetailsProvider.isFundsTransferTo(account)) {
                summaryObservables.iconDrawable.set(context.getDrawable(R.drawable.ic_share_16px));
            } else {
                summaryObservables.balanceTextColor.set(R.color.SG_Blue_Alpha30);
            }

            // Set balance title
            String balanceTitle = context.getString(R.string.Balance);
            // toUpperCase without a locale uses the device default, so the title's casing follows
            // the device language.
            balanceTitle = balanceTitle.toUpperCase();

            // The constant is compared first, so a null productCode simply fails the test; the net
            // balance title that replaces the title here is not upper-cased.
            if (account.isCif() && "MFR".equals(account.productCode)) {
                balanceTitle = context.getString(R.string.AccountSummary_NetBalanceAmountTitle);
            }

            // Set available title
            String availableTitle = context.getString(R.string.Available);
            availableTitle = availableTitle.toUpperCase();

            // Set balance amount
            final MoneyText currentAmount = MoneyText.fromMoneyWithCurrency(account.ledgerBalance);

            // FOR CREDIT CARD - show both, current and available balance
            if (!account.balanceHidden && account.isCreditCard()) {
                // Only this layout uses the available balance; every layout shows the ledger
                // balance as the current amount.
                final MoneyText availableAmount = MoneyText.fromMoneyWithCurrency(account.availableBalance);

                final String fullCurrentAmount = currentAmount.getText();
                final String fullAvailableAmount = availableAmount.getText();

                // Two-amount layout: the primary, balance and secondary sections are shown and the
                // single amount is hidden, the opposite of showBalanceAmounts.
                summaryObservables.primaryVisibility.set(View.VISIBLE);
                summaryObservables.singleAmountVisibility.set(View.GONE);
                summaryObservables.balanceVisibility.set(View.VISIBLE);
                summaryObservables.secondaryVisibility.set(View.VISIBLE);

                summaryObservables.currentAmountText.set(fullCurrentAmount);
                summaryObservables.availableAmountText.set(fullAvailableAmount);
                summaryObservables.balanceTitle.set(balanceTitle);
                summaryObservables.availableTitle.set(availableTitle);

            } else if (account.isTermLoan()) {

                // FOR termLoan - show current
                showBalanceAmounts(currentAmount.toSpannableString(), balanceTitle, false);
            } else {
                // FOR OTHER - show current, in red when a CIF account's balance is negative
                final Money money = account.ledgerBalance;
                // Red only for a CIF account whose ledger balance is present and negative; a
                // non-CIF account or a null balance gives false. For example, a CIF account at
                // -20.00 is red, while a non-CIF one at -20.00 keeps the default colour. A credit
                // card with balanceHidden set that is not a term loan also lands here.
                showBalanceAmounts(currentAmount.toSpannableString(), balanceTitle, !account.isCif() ? false : money != null ? money.isNegative() : false);
            }

            // Account details stay hidden for every account that allows balances.
            summaryObservables.accountDetailsVisibility.set(View.GONE);

        } else {
            // With no account, or one that does not allow balances, all four amount sections are
            // hidden; titles and amounts from an earlier call are left as they were.
            summaryObservables.primaryVisibility.set(View.GONE);
            summaryObservables.singleAmountVisibility.set(View.GONE);
            summaryObservables.balanceVisibility.set(View.GONE);
            summaryObservables.secondaryVisibility.set(View.GONE);
        }
    }


    /**
     * Wrapper method to display on screen and setup various balance amount number.
     *
     * @param amountTextSpan A SpannableString object that formats a currency value
     * @param statusTitle    The title shown with the amount
     * @param isBalNegative  Whether the amount should be shown in red
     */
    public final void showBalanceAmounts(final SpannableString amountTextSpan,
                                         final String statusTitle,
                                         final boolean isBalNegative) {

        // Single-amount layout: the primary and single sections are shown, and the balance and
        // secondary sections are hidden.
        summaryObservables.primaryVisibility.set(View.VISIBLE);
        summaryObservables.singleAmountVisibility.set(View.VISIBLE);
        summaryObservables.balanceVisibility.set(View.GONE);
        summaryObservables.secondaryVisibility.set(View.GONE);

        // toString keeps only the characters, so any styling spans in the SpannableString do not
        // reach the bound field.
        summaryObservables.amountText.set(amountTextSpan.toString());

        // amountColor is set to red for a negative amount and back to its starting colour otherwise.
        if (isBalNegative) {
            summaryObservables.amountColor.set(R.color.SG_Red);
        } else {
            summaryObservables.amountColor.set(R.color.SG_Blue);
        }
        // Receives the balance title chosen in updateBalances: the upper-cased Balance string, or
        // the net balance title for MFR CIF accounts.
        summaryObservables.balanceAlternateTitle.set(statusTitle);
    }

    /**
     * Bindable state of the account summary view.
     */
    public static final class SummaryObservables {

        /**
         * These initial values describe the two-amount layout, which is what shows until
         * updateBalances first runs.
         */
        public final ObservableInt balanceVisibility = new ObservableInt(View.VISIBLE);
        public final ObservableInt singleAmountVisibility = new ObservableInt(View.GONE);
        public final ObservableInt secondaryVisibility = new ObservableInt(View.VISIBLE);
        public final ObservableInt primaryVisibility = new ObservableInt(View.VISIBLE);
        public final ObservableInt emptyVisibility = new ObservableInt(View.GONE);
        public final ObservableField<String> titleText = new ObservableField<>("");
        public final ObservableField<String> subtitleText = new ObservableField<>("");
        /**
         * Like amountColor, this holds a colour resource id rather than a resolved colour value,
         * so the layout binding has to resolve it.
         */
        public final ObservableInt balanceTextColor = new ObservableInt(R.color.SG_Midblue);
        public final ObservableField<Drawable> iconDrawable = new ObservableField<>();
        public final ObservableField<String> accountTitle = new ObservableField<>("");
        public final ObservableField<String> balanceTitle = new ObservableField<>("");
        public final ObservableField<String> currentAmountText = new ObservableField<>("");
        public final ObservableField<String> balanceAlternateTitle = new ObservableField<>("");
        public final ObservableField<String> amountText = new ObservableField<>("");
        public final ObservableInt amountColor = new ObservableInt(R.color.SG_Blue);
        public final ObservableField<String> availableTitle = new ObservableField<>("");
        public final ObservableField<String> availableAmountText = new ObservableField<>("");
        public final ObservableInt accountDetailsVisibility = new ObservableInt(View.GONE);
    }
}
