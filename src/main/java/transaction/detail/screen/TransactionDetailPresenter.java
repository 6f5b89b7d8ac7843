/*
 * Drives a paged transaction detail screen for one account. Transactions arrive through
 * transactionsListener (filter requests) or historyListener (history results, mapped by
 * TransactionFetcher); both paths end in access$handleTransactions, which caches the list and
 * reloads. loadTransactions rebuilds transactionList from TransactionsPresenter with the saved
 * filter, finds the selected transaction again by its id, and ends the loading state after 500 ms.
 * showPosition keeps the title, the stored selection and the action button in step with the shown
 * page. Error callbacks finish the screen with result 500, carrying the status message.
 */
package transaction.detail.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

import app.transactions.filter.api.TransactionFilterView;
import app.transactions.view.listing.TransactionsPresenter;
import app.transactions.repository.TransactionFetcher;
import app.transactions.dto.TransactionHistoryDto;
import transactionhistory.presenter.TransactionHistoryPresenter;
import transactionhistory.presenter.contract.TransactionHistoryContract;
import analytics.tracking.LogSink;
import app.state.AppState;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.data.ListenableSource;
import app.scheduler.api.DelayedCallback;
import app.scheduler.api.DelayedScheduler;

import app.util.IntentBundleHelper;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TransactionDetailPresenter extends ServiceProxy<TransactionDetailPresenter.TransactionDetailView> {
    public final Context applicationContext;
    /**
     * The filter passed to getTransactions on each reload; a null key is sent as "".
     */
    public String filterKey;
    public int filterMode;
    public final DelayedScheduler delayedCallbackProvider;
    /**
     * Set by the first showPosition call; until then showPosition does not overwrite the stored
     * selection, so the first page shown keeps the restored selection.
     */
    public boolean detailShown;
    public final AppState sessionProvider;
    public final TransactionsPresenter transactionListProvider;
    public final LogSink analyticsProvider;
    public final TransactionFilterView transactionsRequestProvider;
    public Account currentAccount;
    /**
     * Never null after construction; loadTransactions replaces it with a new list.
     */
    public ArrayList<Transaction> transactionList;
    public final TransactionFetcher transactionHistoryMapper;
    /**
     * Index into transactionList. An out-of-range value gives an empty title and a disabled action
     * instead of an error.
     */
    public int selectedPosition;
    public final TransactionHistoryContract transactionHistoryProvider;
    /**
     * Used instead of selectedPosition when reloading, because a reload can move a transaction to
     * a different index.
     */
    public String selectedTransactionId;
    /**
     * An empty message means there is nothing to report; handleTransactions then sends code 201
     * instead.
     */
    public String statusMessage;
    public String accountHash;
    public StatusMessageView.StatusType statusType;
    public boolean isLoading;
    /**
     * While true, showPosition leaves the stored selection unchanged; handleTransactions clears it
     * only after its reload.
     */
    public boolean isRequestPending;
    /** Set while a repeat of the shown transfer is open, cleared when it is cancelled. */
    public boolean isRepeatingTransfer;

    public final TransactionDetailViewState viewState;

    /**
     * Finishes the screen with result code 500 and returns the current status message and status
     * type in the result intent. The type is stored by its enum name.
     */
    public static final void access$finishWithError(TransactionDetailPresenter transactionDetailPresenter) {
        Intent intent = new Intent();
        Bundle bundle;
        if (intent.hasExtra("BundleWrapperBundle")) {
            bundle = intent.getBundleExtra("BundleWrapperBundle");
        } else {
            bundle = IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
        }
        bundle.putString("SMBWMESS", transactionDetailPresenter.statusMessage);
        bundle.putString("SMBWSMT", transactionDetailPresenter.statusType.name());
        transactionDetailPresenter.target.setResultAndFinish(500, intent);
    }

    /**
     * The order matters. Loading is marked done, the list is cached in app state, and the listing
     * query is pointed at the account before loadTransactions reads from the listing.
     * isRequestPending is cleared only after that reload, so the showPosition call inside the
     * reload cannot change the selection.
     */
    public static final void access$handleTransactions(TransactionDetailPresenter transactionDetailPresenter, List list) {
        transactionDetailPresenter.isLoading = false;
        Account account = transactionDetailPresenter.currentAccount;
        // An empty list or an unknown account leaves the cached transactions and the query as they
        // were, but the reload and the status report below still run.
        if (!(account == null || list.isEmpty())) {
            transactionDetailPresenter.sessionProvider.setTransactions(account.accountNumber, list);
            if (!transactionDetailPresenter.transactionListProvider.matchesSearch(account.accountNumber)) {
                transactionDetailPresenter.transactionListProvider.setQuery(account.accountNumber);
            }
        }
        transactionDetailPresenter.loadTransactions();
        transactionDetailPresenter.isRequestPending = false;
        // A stored status message is shown with its type; otherwise code 201 is reported.
        if (transactionDetailPresenter.statusMessage.length() > 0) {
            transactionDetailPresenter.target.showStatusMessage(transactionDetailPresenter.statusType, transactionDetailPresenter.statusMessage);
        } else {
            transactionDetailPresenter.target.showMessageCode(201);
        }
    }

    public final void loadTransactions() {
        List<? extends Transaction> list;

        Account account = this.currentAccount;
        // With no current account, transactionList keeps its previous contents and the view is not
        // sent new pages.
        if (account != null) {
            // The query is set to this account before getTransactions, so the filtered list comes
            // from the right account.
            this.transactionListProvider.setQuery(account.accountNumber);
            TransactionsPresenter transactionsPresenter = this.transactionListProvider;
            int i = this.filterMode;
            String str = this.filterKey;
            if (str == null) {
                str = "";
            }
            list = transactionsPresenter.getTransactions(i, str);
            Intrinsics.checkNotNullExpressionValue(list, "transactionListProvider.…ode, filterKey.orEmpty())");
            ArrayList<Transaction> arrayList = new ArrayList<>();
            // The result is copied into a new ArrayList, so later changes to the provider's list
            // do not change the pages the view already holds.
            CollectionsKt.toCollection(list, arrayList);
            this.transactionList = arrayList;
            TransactionDetailView transactionDetailView = this.target;
            String str2 = account.productName;
            Intrinsics.checkNotNullExpressionValue(str2, "currentAccount.accountDescription");
            String str3 = account.formattedAccountNumber;
            Intrinsics.checkNotNullExpressionValue(str3, "currentAccount.formattedAccountNumber");
            String str4 = account.accountNumber;
            Intrinsics.checkNotNullExpressionValue(str4, "currentAccount.accountHash");
            transactionDetailView.showTransactions(arrayList, str2, str3, str4);
        }
        // With nothing to show, the title is cleared and loading ends at once before the method
        // returns.
        if (this.transactionList.isEmpty()) {
            this.target.setTitle("");
            setLoadingState(false);
            this.isLoading = false;
            return;
        }
        // This is a linear search for the first transaction with the stored id. For example, ids
        // [a, b, c] with "c" selected give position 2, and a missing id gives position 0.
        if (this.selectedTransactionId != null) {
            Iterator<Transaction> it = this.transactionList.iterator();
            int i2 = 0;
            while (true) {
                if (!it.hasNext()) {
                    i2 = -1;
                    break;
                } else if (Intrinsics.areEqual(it.next().transactionId, this.selectedTransactionId)) {
                    break;
                } else {
                    i2++;
                }
            }
            // falls back to the first transaction when the selected one is gone
            int i = 0;
            if (i2 >= 0) {
                i = i2;
            }
            this.selectedPosition = i;
        }
        updateActionVisibility(this.selectedPosition);
        // The loading indicator stays on for 500 ms after the pages are handed over; the callback
        // then shows the content and clears isLoading.
        this.delayedCallbackProvider.postDelayed(new DelayedCallback() {
            @Override
            public final void execute() {
                TransactionDetailPresenter.this.setLoadingState(false);
                TransactionDetailPresenter.this.isLoading = false;
            }
        }, 500);
        // The title and action are updated before the view is told which page to select.
        showPosition(this.selectedPosition);
        this.target.setSelectedPosition(this.selectedPosition);
    }

    /**
     * The title gets a 1-based position and the total count. For example, index 2 of 5
     * transactions formats the title with 3 and 5. An invalid index clears the title.
     */
    public final void showPosition(int i) {
        if (!this.transactionList.isEmpty() && i >= 0 && i < this.transactionList.size()) {
            TransactionDetailView transactionDetailView = this.target;
            String string = this.applicationContext.getString(R.string.TransactionDetailsItem_ActionBarTitle, Integer.valueOf(i + 1), Integer.valueOf(this.transactionList.size()));
            Intrinsics.checkNotNullExpressionValue(string, "applicationContext.getSt… 1, transactionList.size)");
            transactionDetailView.setTitle(string);
        } else {
            this.target.setTitle("");
        }
        // The selection is stored only once the detail has been shown, when no request is pending
        // and the index is valid (getLastIndex is size - 1, the same range as above). The id is
        // stored too, so a later reload can find this transaction again.
        if (this.detailShown && !this.isRequestPending && (i >= 0 && i <= CollectionsKt.getLastIndex(this.transactionList) ? this.transactionList.get(i) : null) != null) {
            this.selectedPosition = i;
            this.selectedTransactionId = this.transactionList.get(i).transactionId;
        }
        updateActionVisibility(i);
        this.detailShown = true;
    }

    /**
     * The action is enabled only for a valid index whose transaction has a trimmed reference that
     * is not empty and does not start with "x" in either case, has transaction code "FT", and is
     * not a credit.
     */
    public final void updateActionVisibility(int i) {
        boolean z;
        if (this.transactionList.isEmpty() || i < 0 || i >= this.transactionList.size()) {
            this.target.setActionEnabled(false);
            return;
        }
        Transaction transaction = this.transactionList.get(i);
        Intrinsics.checkNotNullExpressionValue(transaction, "transactionList[selectedPosition]");
        Transaction transaction2 = transaction;
        String toAccount = transaction2.getReference();
        Intrinsics.checkNotNullExpressionValue(toAccount, "transaction.toAccount");
        // For example, the reference " X123 " trims to "X123", which starts with x when case is
        // ignored, so the action is disabled.
        String obj = StringsKt.trim(toAccount).toString();
        if (obj.length() == 0) {
            z = true;
        } else {
            z = false;
        }
        if (!z && !StringsKt.startsWith(obj, "x", true)) {
            String str = transaction2.transactionCode;
            // A null transaction code is compared as "", so it never matches "FT".
            if ("FT".equals(str != null ? str : "") && !transaction2.isCredit()) {
                this.target.setActionEnabled(true);
                return;
            }
        }
        this.target.setActionEnabled(false);
    }

    /**
     * Loading shows progress (0) and hides content (8). Not loading does the reverse. The
     * isLoading flag mirrors the state for bindings.
     */
    public final void setLoadingState(boolean z) {
        if (z) {
            this.viewState.progressVisibility.set(0);
            this.viewState.contentVisibility.set(8);
            this.viewState.isLoading.set(true);
            return;
        }
        this.viewState.progressVisibility.set(8);
        this.viewState.contentVisibility.set(0);
        this.viewState.isLoading.set(false);
    }

    /**
     * Both listeners are registered on every call. The saved selection, filter, loading flag and
     * account hash are restored only when a bundle is given.
     */
    public final void restoreState(Bundle bundle) {
        this.transactionsRequestProvider.setCallback(this.transactionsListener);
        this.transactionHistoryProvider.subscribe(this.historyListener);
        if (bundle != null) {
            this.selectedPosition = bundle.getInt("tdhvlsp");
            this.filterMode = bundle.getInt("tdhvlfm");
            this.filterKey = bundle.getString("tdhvlfk");
            this.selectedTransactionId = bundle.getString("tdhvlkdtid");
            this.isLoading = bundle.getBoolean("tdhvlkil");
            // A missing hash defaults to "", which skips the account lookup below.
            String string = bundle.getString("tdhvlkah", "");
            Intrinsics.checkNotNullExpressionValue(string, "inState.getString(KEY_ACCOUNT_HASH, \"\")");
            this.accountHash = string;
            // The progress and content visibility are brought back to match the restored loading
            // flag.
            setLoadingState(this.isLoading);
            // An account that is already set is kept; the hash is used only to fill an empty
            // currentAccount.
            if (this.currentAccount == null && this.accountHash.length() > 0) {
                this.currentAccount = this.sessionProvider.getAccountById(this.accountHash);
            }
        }
    }

    public final ListenableSource.Callback historyListener;
    public final TransactionFilterView.FilterCallback transactionsListener;

    /**
     * The presenter drives the screen through its target using these calls.
     */
    public interface TransactionDetailView {
        void setTitle(String str);

        void showError(int i, String str);

        void showStatusMessage(StatusMessageView.StatusType statusType, String str);

        void setResultAndFinish(int i, Intent intent);

        void showTransactions(ArrayList<Transaction> arrayList, String str, String str2, String str3);

        void showMessageCode(int i);

        void setPageTransformer(ViewPager.PageTransformer pageTransformer);

        void setSelectedPosition(int i);

        void setActionEnabled(boolean z);

        void startActivityForResult(Intent intent, int i);
    }

    /**
     * Initially only the content is visible; progress and the status message start gone (8).
     */
    public static final class TransactionDetailViewState {

        public final ObservableInt statusMessageVisibility = new ObservableInt(8);

        public final ObservableBoolean isLoading = new ObservableBoolean(false);
        public final ObservableInt contentVisibility = new ObservableInt(0);
        public final ObservableInt progressVisibility = new ObservableInt(8);
    }

    public TransactionDetailPresenter(Context applicationContext, AppState sessionProvider, TransactionsPresenter transactionListProvider, LogSink analyticsProvider, TransactionFilterView transactionsRequestProvider, DelayedScheduler delayedCallbackProvider, TransactionHistoryContract transactionHistoryProvider, TransactionFetcher transactionHistoryMapper) {
        super(TransactionDetailView.class);
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
        Intrinsics.checkNotNullParameter(sessionProvider, "sessionProvider");
        Intrinsics.checkNotNullParameter(transactionListProvider, "transactionListProvider");
        Intrinsics.checkNotNullParameter(analyticsProvider, "analyticsProvider");
        Intrinsics.checkNotNullParameter(transactionsRequestProvider, "transactionsRequestProvider");
        Intrinsics.checkNotNullParameter(delayedCallbackProvider, "delayedCallbackProvider");
        Intrinsics.checkNotNullParameter(transactionHistoryMapper, "transactionHistoryMapper");
        this.applicationContext = applicationContext;
        this.sessionProvider = sessionProvider;
        this.transactionListProvider = transactionListProvider;
        this.analyticsProvider = analyticsProvider;
        this.transactionsRequestProvider = transactionsRequestProvider;
        this.delayedCallbackProvider = delayedCallbackProvider;
        this.transactionHistoryProvider = transactionHistoryProvider;
        this.transactionHistoryMapper = transactionHistoryMapper;
        // These defaults mean that, from construction on, transactionList, accountHash,
        // statusMessage and statusType all hold values, so reading them, for example
        // statusType.name(), does not fail on null.
        this.transactionList = new ArrayList<>();
        this.accountHash = "";
        this.statusMessage = "";
        this.statusType = StatusMessageView.StatusType.SUCCESS;
        this.viewState = new TransactionDetailViewState();
        // Loaded lists go through handleTransactions. onError shows the error code and text.
        // onWarning finishes the screen with result 500.
        this.transactionsListener = new TransactionFilterView.FilterCallback() {
            @Override
            public final void onTransactionsLoaded(List<Transaction> list) {
                TransactionDetailPresenter.access$handleTransactions(TransactionDetailPresenter.this, list);
            }

            @Override
            public final void onError(int i, String str) {
                TransactionDetailPresenter.this.target.showError(i, str);
            }

            @Override
            public final void onWarning(int i, String str) {
                TransactionDetailPresenter.access$finishWithError(TransactionDetailPresenter.this);
            }
        };
        this.historyListener = new ListenableSource.Callback() {
            @Override
            public final void onResult(Object result) {
                // The result is cast to TransactionHistoryDto; nothing happens without a current
                // account. The mapped list is cached here even when empty, and then handled like a
                // filter result.
                TransactionHistoryDto transactionHistoryDto = (TransactionHistoryDto) result;
                Account account = TransactionDetailPresenter.this.currentAccount;
                if (account != null) {
                    TransactionFetcher transactionFetcher = TransactionDetailPresenter.this.transactionHistoryMapper;
                    String str = account.accountNumber;
                    Intrinsics.checkNotNullExpressionValue(str, "currentAccount.accountHash");
                    List<Transaction> fetchTransactions = transactionFetcher.fetchTransactions(transactionHistoryDto, str);
                    TransactionDetailPresenter.this.sessionProvider.setTransactions(account.accountNumber, fetchTransactions);
                    TransactionDetailPresenter.access$handleTransactions(TransactionDetailPresenter.this, fetchTransactions);
                }
            }

            @Override
            public final void onFailure(int i, String str) {
                TransactionDetailPresenter.access$finishWithError(TransactionDetailPresenter.this);
            }
        };
        // restoreState registers this same callback again.
        transactionsRequestProvider.setCallback(this.transactionsListener);
        // the history presenter delivers its results to this listener through a proxy of its target type
        ServiceProxy historyPresenter = (TransactionHistoryPresenter) transactionHistoryProvider;
        // The cast means the history provider has to be a TransactionHistoryPresenter; any other
        // implementation throws ClassCastException here. The listener is wrapped as that
        // presenter's target type, so its results reach historyListener.
        historyPresenter.target = WeakProxies.create(this.historyListener, historyPresenter.targetClass);
    }
}
