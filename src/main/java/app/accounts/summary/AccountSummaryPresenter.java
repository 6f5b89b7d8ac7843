/*
 * Presenter for the account summary screen that holds the session, account action, transaction
 * listing, analytics, event and context collaborators and forwards results to a View proxy. In the
 * code here its work is reacting to TransactionSectionItem events from the event bus: it stops the
 * view's refresh indicator and records an analytics entry tagged with the current account's type.
 * The View contract lists the loading, title, message, empty-state and activity-launch calls a
 * screen must implement.
 */
package app.accounts.summary;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.accounts.actions.contract.AccountActionContract;
import app.accounts.transactions.item.TransactionSectionItem;
import analytics.tracking.LogSink;
import app.payments.events.handler.EventHandler;
import app.proxy.ServiceProxy;
import app.state.AppState;
import app.transactions.view.listing.TransactionsPresenter;

import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Passing View.class to the superclass gives it the interface type of the target that onEvent
 * calls.
 */
public final class AccountSummaryPresenter extends ServiceProxy<AccountSummaryPresenter.View> implements EventHandler.Marker {

    /**
     * Contract for UI events that we need to handle.
     */
    public interface View {

        /**
         * @param resource string id of string resource.
         */
        void showErrorResource(int resource);

        /**
         * @param message to show in view
         */
        void showMessageWithColor(String message, int colorId);

        /**
         * @param title to show in view
         */
        void showTitleWithColor(String title, int colorId);

        void showTitle(String title);

        void showSubtitle(String subtitle);

        /**
         * show loading in transactions view
         */
        void showLoading();

        /**
         * set the visibility of the loading indicator
         */
        void setLoadingVisible(boolean visible);

        /**
         * Set loading state to refreshing
         *
         * @param isRefreshing whether the view is refreshing
         */
        void setRefreshing(boolean isRefreshing);

        /**
         * show empty view
         */
        void showEmptyState();

        /**
         * The request code comes before the intent, the reverse of the platform's
         * startActivityForResult argument order.
         */
        void startActivityForResult(int requestCode, Intent intent);

        void showStatusMessage(StatusMessageView.StatusType type, String message);
    }


    @NonNull
    public final AppState sessionProvider;
    @NonNull
    public final AccountActionContract accountSummaryProvider;
    @NonNull
    public final TransactionsPresenter transactionListProvider;
    @NonNull
    public final LogSink analyticsProvider;
    @NonNull
    public final EventHandler eventBusProvider;

    @NonNull
    public final Context context;

    public boolean isLoaded;
    /**
     * When this is null, onEvent skips the account lookup and logs a null type.
     */
    public String accountId;
    public boolean isRefreshing;


    public AccountSummaryPresenter(@NonNull final AppState sessionProvider,
                                   @NonNull final AccountActionContract accountSummaryProvider,
                                   @NonNull final TransactionsPresenter transactionListProvider,
                                   @NonNull final LogSink analyticsProvider,
                                   @NonNull final Context context,
                                   @NonNull final EventHandler eventBusProvider) {
        super(View.class);
        this.sessionProvider = sessionProvider;
        this.accountSummaryProvider = accountSummaryProvider;
        this.transactionListProvider = transactionListProvider;
        this.analyticsProvider = analyticsProvider;
        this.context = context;
        this.eventBusProvider = eventBusProvider;
    }

    /**
     * The bus calls this for each TransactionSectionItem posted while the presenter is registered,
     * on the posting thread by default.
     */
    @Subscribe
    public final void onEvent(@NonNull final TransactionSectionItem transLocalEvent) {
        // Refreshing is switched off whatever the event holds.
        target.setRefreshing(false);
        final Account account = accountId != null ? sessionProvider.getAccountById(accountId) : null;
        // The third value is null when no account was found or its type is null; otherwise it is
        // the type's string form.
        analyticsProvider.logError("Transactions", "PullToRefresh", account != null && account.accountType != null ? account.accountType.toString() : null);
    }
}
