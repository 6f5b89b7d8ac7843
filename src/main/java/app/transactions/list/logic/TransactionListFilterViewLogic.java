/*
 * A variant of the transaction-list presenter that shows no filter options and keeps a filter key,
 * which it passes on to the detail screen. It also acts as a TransactionsView for the shared
 * TransactionsPresenter. On resume with a loaded session, it attaches itself to that presenter and
 * reapplies any stored key. Lists arriving through onTransactionsLoaded record the key, are
 * narrowed by the inherited filterMode, and are built into rows without a running balance in the
 * headers.
 */
package app.transactions.list.logic;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.List;

import analytics.tracking.LogSink;
import app.state.AppState;
import app.transactions.filter.api.TransactionFilterView;
import app.transactions.repository.TransactionFetcher;
import app.transactions.view.TransactionsView;
import app.transactions.view.listing.TransactionsPresenter;
import time.clock.api.TimeSource;
import transactionhistory.presenter.contract.TransactionHistoryContract;
import transaction.detail.screen.TransactionDetailIntentWrapper;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class TransactionListFilterViewLogic
		extends TransactionListViewLogic<TransactionListViewLogic.TransactionListView>
		implements TransactionsView {

	/**
	 * Stays empty until the first onTransactionsLoaded call. While it is blank, onResume skips
	 * setFilter.
	 */
	@VisibleForTesting
	public String filterKey = "";

	public TransactionListFilterViewLogic(@NonNull Context context,
	                                      @NonNull AppState accountStore,
	                                      @NonNull TransactionFilterView transactionLoader,
	                                      @NonNull TransactionsPresenter filterController,
	                                      @NonNull LogSink analytics,
	                                      @NonNull TimeSource clock,
	                                      @NonNull TransactionHistoryContract statementLoader,
	                                      @NonNull TransactionFetcher transactionMapper) {
		super(TransactionListView.class, context, accountStore,
				transactionLoader, filterController, analytics, clock,
				statementLoader, transactionMapper);
	}

	@Override
	public void resetView() {

	}

	@Override
	public void populateArguments(@NonNull TransactionDetailIntentWrapper intentWrapper) {
		// The key goes to the detail screen under "TDBTLFK". An empty key is still written.
		intentWrapper.bundle.putString("TDBTLFK", filterKey);
	}

	@Override
	public void showFilterOptions(@NonNull Account account) {
		// Nothing to do here
	}

	@Override
	public void onResume() {
		super.onResume();
		// When no session is loaded, the base class has already started a refresh. The presenter is
		// attached and the filter reapplied only when a session is loaded.
		if (accountStore.isSessionNotLoaded()) {
			return;
		}
		// This runs on every resume with a loaded session, so the presenter is re-attached each
		// time the screen comes back.
		filterController.attachView(this);
		if (!StringUtil.isBlank(filterKey)) {
			filterController.setFilter(filterKey);
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onTransactionsLoaded(@NonNull String filterKey, @NonNull List<Transaction> transactions) {
		// The delivered key replaces the stored one, so later resumes and detail-screen opens use
		// it.
		this.filterKey = filterKey;
		// filterMode is the inherited value restored in attachView. Passing false matches
		// showsBalanceOnHeader below.
		final List<Transaction> filtered = filterController.filterTransactions(transactions, filterMode);
		buildListItems(filtered, false);
	}

	@Override
	public boolean showsBalanceOnHeader() {
		// The base reloadTransactions passes this value to buildListItems, so date headers here
		// get no running-balance subtitle.
		return false;
	}

	@NonNull
	@Override
	public String getLogName() {
		return "TransactionListFilterViewLogic";
	}
}
