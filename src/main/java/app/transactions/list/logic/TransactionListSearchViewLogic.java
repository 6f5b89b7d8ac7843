/*
 * A presenter for the searchable transaction list. It reuses the base class's loading and row
 * building, and its view contract adds a search activity, clearing the selection and a filter
 * dialog. After the base class builds a non-empty list, showFilterOptions sends the view three
 * upper-cased labels chosen by account type, three numbers read from the TransactionsPresenter and
 * the selected option index. It then opens the dialog and, for qualifying accounts, starts the
 * search activity from the IntentNavigator's default intent.
 */
package app.transactions.list.logic;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;

import analytics.tracking.LogSink;
import app.navigation2.IntentNavigator;
import app.state.AppState;
import app.transactions.filter.api.TransactionFilterView;
import app.transactions.repository.TransactionFetcher;
import app.transactions.view.listing.TransactionsPresenter;
import time.clock.api.TimeSource;
import transactionhistory.presenter.contract.TransactionHistoryContract;
import transaction.detail.screen.TransactionDetailIntentWrapper;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.types.CreditCardAccount;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Presentation logic behind the transactions view.
 */

public class TransactionListSearchViewLogic extends TransactionListViewLogic<TransactionListSearchViewLogic.TransactionListSearchView> {

	/**
	 * This extends the base view contract with search-specific calls that this presenter makes
	 * through target.
	 */
	public interface TransactionListSearchView extends TransactionListView {

		void startSearchActivity(@NonNull Intent intent);

		void clearSelection();

		/**
		 * filterTexts holds the all, debit and credit labels in that order. filterModeCounts holds
		 * the presenter's count, total count and page.
		 */
		void showFilterOptions(@NonNull String accountId,
		                       @NonNull String[] filterTexts,
		                       @NonNull int[] filterModeCounts,
		                       int filterMode);

		void showFilterDialog();
	}

	/**
	 * This is created with an initial capacity of three entries.
	 */
	public final SparseBooleanArray checkedOptions = new SparseBooleanArray(3);

	public final IntentNavigator searchNavigator;
	/**
	 * This index of the highlighted label starts at 0, which is the "all" label.
	 */
	public int selectedOption = 0;
	public boolean filtered;

	public TransactionListSearchViewLogic(@NonNull Context context,
	                                      @NonNull AppState accountStore,
	                                      @NonNull TransactionFilterView transactionLoader,
	                                      @NonNull TransactionsPresenter filterController,
	                                      @NonNull LogSink analytics,
	                                      @NonNull TimeSource clock,
	                                      @NonNull IntentNavigator searchNavigator,
	                                      @NonNull TransactionHistoryContract statementLoader,
	                                      @NonNull TransactionFetcher transactionMapper) {
		super(TransactionListSearchView.class, context, accountStore,
				transactionLoader, filterController, analytics, clock,
				statementLoader, transactionMapper);
		this.searchNavigator = searchNavigator;
	}

	@Override
	public void resetView() {
		// The base showError calls this, so every error shown through it also clears the view's
		// selection.
		target.clearSelection();
	}

	@Override
	public void populateArguments(@NonNull TransactionDetailIntentWrapper intentWrapper) {
		// Do Nothing
	}

	@Override
	public void showFilterOptions(@NonNull Account account) {
		// The order is count, total count, page.
		int[] txCounts = new int[]{filterController.getCount(), filterController.getTotalCount(), filterController.getPage()};
		// Credit card accounts get the VISA debit and credit labels, and all other accounts get
		// the cheque labels.
		final boolean isCreditCard = account instanceof CreditCardAccount;
		String[] types = new String[]{
				StringUtil.toUpperCase(context.getString(R.string.transummactivity_filterall)),
				StringUtil.toUpperCase(context.getString(
						isCreditCard ? R.string.Account_DebitLabel_VISA : R.string.Account_DebitLabel_Cheque)),
				StringUtil.toUpperCase(context.getString(
						isCreditCard ? R.string.Account_CreditLabel_VISA : R.string.Account_CreditLabel_Cheque))
		};
		// accountId is the base-class field restored in attachView.
		target.showFilterOptions(accountId, types, txCounts, selectedOption);
		target.showFilterDialog();
		// Both conditions must hold: the navigator accepts the account number and the account is
		// CIF. In that case the search activity starts right after the dialog is shown.
		if (searchNavigator.canNavigate(account.accountNumber) && account.isCif()) {
			final Intent searchIntent = searchNavigator.getDefaultIntent();
			target.startSearchActivity(searchIntent);
		}
	}

	@Override
	public void onResume() {
		// Only the base behaviour runs: either a store refresh with loading shown, or
		// reloadTransactions.
		super.onResume();
	}

	@NonNull
	@Override
	public String getLogName() {
		return "TransactionListSearchViewLogic";
	}
}
