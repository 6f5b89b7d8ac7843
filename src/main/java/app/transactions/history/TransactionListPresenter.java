/*
 * Keeps one account's transactions in searchable form and answers text filters from a
 * TransactionCache keyed by query length. setQuery loads the account from AppState, builds a
 * lowercase search string for each transaction and stores the unfiltered set at key 0. setFilter
 * then narrows from the longest cached shorter query that the new one contains, caches the result
 * and pushes it to every attached TransactionsView. Views are held in a WeakHashMap-backed set, so
 * views that are no longer referenced drop out without detachView. Event bus events reset the
 * state or apply a filter for the current account.
 */
package app.transactions.history;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.tracking.LogSink;
import app.config.AnalyticsConfig;
import app.payments.events.EmptyEvent;
import app.payments.events.EventUtils;
import app.payments.events.KeyValueEvent;
import app.payments.events.handler.EventHandler;
import app.state.AppState;
import app.style.UiUtils;
import app.transactions.filter.api.TransactionCache;
import app.transactions.view.TransactionsView;
import app.transactions.view.listing.TransactionsPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;

import app.core.DateUtil;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;

public class TransactionListPresenter implements TransactionsPresenter, EventHandler.Marker {

    // Repositories
    public final Set<TransactionsView> listeners = Collections.newSetFromMap(new WeakHashMap<TransactionsView, Boolean>());
    @NonNull
    public final Context context;
    public final AnalyticsConfig session;
    public final AppState repository;
    public final EventHandler eventBus;
    public final LogSink analytics;
    public final TransactionCache cache;

    // Transactions
    public String accountId;
    /**
     * This is the unfiltered list for accountId; setQuery and reset always leave it as a list,
     * never null.
     */
    public List<Transaction> transactions;

    // Tracking
    public boolean filterApplied;

    public TransactionListPresenter(@NonNull Context context,
                                    @NonNull AnalyticsConfig session,
                                    @NonNull AppState repository,
                                    @NonNull EventHandler eventBus,
                                    @NonNull LogSink analytics,
                                    @NonNull TransactionCache cache) {

        this.context = context;
        this.session = session;
        this.repository = repository;
        this.eventBus = eventBus;
        this.analytics = analytics;
        this.cache = cache;

        // Registers this instance for the @Subscribe methods below as soon as it is constructed.
        eventBus.addListener(this);
    }

    @Override
    public void attachView(@NonNull TransactionsView view) {
        listeners.add(view);
    }

    @Override
    public void detachView(@NonNull TransactionsView view) {
        listeners.remove(view);
    }

    @Override
    public void setQuery(@NonNull String accountId) {
        if (!UiUtils.equalsNullSafe(this.accountId, accountId)) {
            // Switching to a different account re-arms the once-per-account FilterApplied
            // analytics log in setFilter.
            filterApplied = false;
        }

        this.accountId = accountId;
        this.transactions = repository.getTransactionsFor(accountId);

        if (this.transactions == null) {
            this.transactions = Collections.emptyList();
        }

        // Clearing drops every cached query for the previous account before the new unfiltered
        // result is stored.
        cache.clear();

        FilterResult filter = new FilterResult("");

        for (Transaction transaction : transactions) {
            // The fields are joined with newlines into one string and lowercased with
            // Locale.ENGLISH, the same way setFilter lowercases the query, so a substring search
            // over it matches any field. Both formattings of the amount are included so that
            // either written form matches.
            StringBuilder text = new StringBuilder();
            String date = DateUtil.formatWeekdayDayMonth(transaction.date);
            if (date == null) {
                date = "";
            }
            text.append(date);
            text.append('\n');

            String category = transaction.getDisplayText(context);
            text.append(category).append("\n");

            String amountWithCurrency = UiUtils.formatMoney(transaction.amount, false);
            if (amountWithCurrency == null) {
                amountWithCurrency = "";
            }
            text.append(amountWithCurrency).append('\n');

            String amountWithoutCurrency = UiUtils.formatMoney(transaction.amount, true);
            if (amountWithoutCurrency == null) {
                amountWithoutCurrency = "";
            }
            text.append(amountWithoutCurrency).append('\n');

            String note = transaction.getNote();
            text.append(note).append("\n");

            String memo = transaction.getMemo();
            text.append(memo).append("\n");

            String chequeNumber = transaction.getChequeNumber();
            text.append(chequeNumber).append("\n");

            String reference = transaction.getReference();
            text.append(reference).append("\n");

            String code = transaction.getCode();
            text.append(code).append("\n");

            String particulars = transaction.getParticulars();
            text.append(particulars).append("\n");

            String serial = transaction.getSerial();
            text.append(serial);

            String search = text.toString().toLowerCase(Locale.ENGLISH);
            FilterEntry entry = new FilterEntry(transaction, search);

            // Add to both transaction and entries and thus stay in sync
            filter.transactions.add(transaction);
            filter.entries.add(entry);
        }

        // Key 0 holds the empty query and all transactions; setFilter falls back to it when no
        // narrower cached result applies.
        cache.put(0, filter);

        filter.entries.size();
    }

    /**
     * Leaves an empty unfiltered result at key 0, so a later setFilter notifies listeners with an
     * empty list instead of returning without notifying.
     */
    public final void reset() {
        accountId = null;
        transactions = Collections.emptyList();

        cache.clear();
        cache.put(0, new FilterResult(""));
    }

    public final FilterResult findCachedFilter(String filter) {
        // The cache holds one result per query length. An entry is used only when its query is
        // exactly equal, so a cached cat does not answer dog, and a new query of the same length
        // overwrites the old one.
        FilterResult cache = this.cache.get(filter.length());

        if (cache != null && UiUtils.equalsNullSafe(filter, cache.query)) {
            return cache;
        }

        return null;
    }

    @Override
    @NonNull
    public List<Transaction> filterTransactions(@Nullable List<Transaction> items, int accountFilter) {
        List<Transaction> filteredTransactions = new ArrayList<>();
        // Always returns a new list. Mode 0 keeps every transaction, 1 keeps those with a negative
        // amount (a null amount is dropped), 2 keeps those whose isCredit is true, and any other
        // mode yields an empty list.
        if (items == null) {
            return filteredTransactions;
        }

        for (Transaction transaction : items) {
            switch (accountFilter) {
                case 0: {
                    filteredTransactions.add(transaction);
                    break;
                }
                case 1: {
                    Money amount = transaction.amount;
                    boolean isDebit = amount != null && amount.isNegative();
                    if (isDebit) {
                        filteredTransactions.add(transaction);
                    }

                    break;
                }
                case 2: {
                    if (transaction.isCredit()) {
                        filteredTransactions.add(transaction);
                    }

                    break;
                }
                default: {
                    // Invalid argument
                    transaction.getDisplayText(context);
                    break;
                }
            }
        }

        return filteredTransactions;
    }

    public final void notifyListeners(@NonNull String query, @NonNull List<Transaction> result) {
        for (TransactionsView listener : listeners) {
            listener.onTransactionsLoaded(query, result);
        }
    }

    public final void notifyFilterStarted() {

        for (TransactionsView listener : listeners) {
            listener.onRefresh();
        }
    }

    @Override
    public void setFilter(@NonNull String text) {
        String filter = text.toLowerCase(Locale.ENGLISH);
        // The analytics log fires on the first non-blank filter after each account change, not on
        // every keystroke.
        if (!StringUtil.isBlank(filter) && !filterApplied) {
            filterApplied = true;
            analytics.logWarning("TransactionSummary", "FilterApplied");
        }
        FilterResult cached = findCachedFilter(filter);

        // Already cached so we can use it.
        if (cached != null) {
            notifyFilterStarted();

            cached.query.length();
            cached.entries.size();

            notifyListeners(cached.query, cached.transactions);
            return;
        }

        // Trying to find the best filter in cache.
        // Start with cache size of filter and keep trying to use cache).
        int length = filter.length();
        FilterResult cache = null;

        // Longer keys are tried first, which picks the narrowest usable result. If the cached
        // query is a substring of the new one, every text containing the new query also contains
        // the cached one, so only its entries need scanning: with ca cached at key 2, the filter
        // cat scans just the ca matches. Key 0 is left to the fallback below.
        while (--length > 0) {
            cache = this.cache.get(length);
            if (cache != null && filter.contains(cache.query)) {
                break;
            }
            cache = null;
        }

        // Use original cache without filters.
        if (cache == null) {
            cache = this.cache.get(0);
        }

        // Key 0 is absent only if neither setQuery nor reset has run since the cache was last
        // cleared; in that case no listener is told anything.
        if (cache == null) {
            return;
        }

        notifyFilterStarted();

        FilterResult result = new FilterResult(filter);
        for (FilterEntry item : cache.entries) {
            if (item.searchText.contains(filter)) {
                result.transactions.add(item.transaction);
                result.entries.add(item);
            }
        }

        result.query.length();
        result.entries.size();
        cache.query.length();
        cache.entries.size();

        // The result replaces whatever was cached at its length, which makes it available both for
        // exact repeats and as a base for longer queries.
        this.cache.put(result.query.length(), result);
        notifyListeners(result.query, result.transactions);
    }

    @Override
    public boolean matchesSearch(@NonNull String query) {
        if (accountId == null) {
            return false;
        }

        // Returns true only when the query equals the current account id; a null accountId always
        // gives false.
        return UiUtils.equalsNullSafe(accountId, query);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public int getTotalCount() {
        return 1;
    }

    @Override
    public int getPage() {
        return 2;
    }

    @Override
    public boolean hasMore() {
        return session.isTracking();
    }

    @Override
    public @NonNull List<Transaction> getTransactionsPage(int page) {
        // The page argument is passed as the filterTransactions mode, so 0, 1 and 2 select all,
        // negative-amount and credit transactions.
        return filterTransactions(transactions, page);
    }

    @Override
    public @NonNull List<Transaction> getTransactions(int page, @NonNull String query) {

        // Uses the exactly matching cached result for the query if there is one, otherwise the
        // full list. The query is compared as given, so it must already be lowercase to hit the
        // cache.
        List<Transaction> filterList = transactions;
        FilterResult cachedFilter = findCachedFilter(query);
        if (cachedFilter != null) {
            filterList = cachedFilter.transactions;
        }

        return filterTransactions(filterList, page);
    }

    @Subscribe
    public void subscribeCustomerAccountListUpdatedEvent(@Nullable EventUtils ignored) {
        reset();
    }

    @Subscribe
    public void subscribeTransactionListInvalidatedEvent(@Nullable EmptyEvent ignored) {
        reset();
    }

    @Subscribe
    public void onTransactionListFilterUpdatedEvent(@NonNull KeyValueEvent event) {
        // Filter events for any other account are ignored, so only the account set by setQuery
        // reacts.
        if (!UiUtils.equalsNullSafe(accountId, event.key)) {
            getClass().getSimpleName();
            return;
        }

        setFilter(event.value);
    }
}
