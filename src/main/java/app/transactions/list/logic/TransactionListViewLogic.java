/*
 * The base presenter for transaction lists, which talks to its view through target, wrapped by
 * WeakProxies in attachView. attachView restores the account id, the filter mode and a pending
 * status message, taking them from saved state first and from intent extras otherwise. onResume
 * then either refreshes the AppState or calls reloadTransactions. When the store does not know the
 * account, reloadTransactions asks one of two loaders for data. The callbacks registered in the
 * constructor save the result in the AppState and call reloadTransactions again. Once data is
 * there, the page for filterMode comes from the TransactionsPresenter and buildListItems turns it
 * into date-grouped rows. Subclasses supply the view reset, extra detail arguments, filter options
 * and a log name.
 */
package app.transactions.list.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.tracking.LogSink;
import app.accounts.transactions.item.TransactionItem;
import app.core.BundleWrapper;
import app.core.DateUtil;
import app.data.ListenableSource;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.state.AppState;
import app.style.UiUtils;
import app.transactions.dto.TransactionHistoryDto;
import app.transactions.filter.api.TransactionFilterView;
import app.transactions.repository.TransactionFetcher;
import app.transactions.view.listing.TransactionsPresenter;
import app.ui.statusmessage.StatusMessageState;
import app.util.IntentBundleHelper;
import time.clock.api.TimeSource;
import transaction.detail.screen.TransactionDetailIntentWrapper;
import transactionhistory.presenter.contract.TransactionHistoryContract;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectionheader.SGCellSectionHeaderModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreakModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.features.accounts.transactions.details.ui.TransactionDetailsHostActivity;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public abstract class TransactionListViewLogic<T extends TransactionListViewLogic.TransactionListView>
		extends ServiceProxy<T> {

	public final Context context;
	public final AppState accountStore;
	public final TransactionsPresenter filterController;
	public final LogSink analytics;
	public final TransactionFilterView transactionLoader;
	public final TransactionHistoryContract statementLoader;
	public final TransactionFetcher transactionMapper;
	public final TimeSource clock;

	/**
	 * This holds the elapsed-realtime of the last accepted detail open, which
	 * openTransactionDetails uses to debounce taps. It starts at 0.
	 */
	public long lastActionTime = 0L;

	/**
	 * This is set only in attachView. A blank or unknown id makes reloadTransactions show the
	 * "unavailable" error.
	 */
	public String accountId;
	/**
	 * This is restored in attachView and defaults to the presenter's getCount(). It selects the
	 * page in getTransactionsPage and is sent to the detail screen.
	 */
	public int filterMode;
	/**
	 * A shared empty list, shown when the account lacks the summary permission and returned when
	 * no rows can be built.
	 */
	public final ArrayList<TransactionItem> emptyItems = new ArrayList<>();
	/**
	 * When true, reloadTransactions re-queries the presenter even if it already matches the
	 * account, and buildListItems calls showSearchResults instead of showTransactions.
	 */
	public boolean needsRefresh = false;

	/**
	 * This is carried from attachView into the next detail intent and then cleared. attachView
	 * sets it together with pendingStatusType.
	 */
	public String pendingMessage;
	public StatusMessageView.StatusType pendingStatusType;

	public TransactionListViewLogic(@NonNull Class<T> targetClass,
	                                @NonNull Context context,
	                                @NonNull AppState accountStore,
	                                @NonNull TransactionFilterView transactionLoader,
	                                @NonNull TransactionsPresenter filterController,
	                                @NonNull LogSink analytics,
	                                @NonNull TimeSource clock,
	                                @NonNull TransactionHistoryContract statementLoader,
	                                @NonNull TransactionFetcher transactionMapper) {
		super(targetClass);
		this.context = context;
		this.accountStore = accountStore;
		this.filterController = filterController;
		this.transactionLoader = transactionLoader;
		// Field initializers run before the constructor body, so filterCallback and
		// transactionsCallback are already non-null when they are registered here.
		this.transactionLoader.setCallback(filterCallback);
		this.statementLoader = statementLoader;
		statementLoader.subscribe(transactionsCallback);
		this.transactionMapper = transactionMapper;
		this.analytics = analytics;
		this.clock = clock;
	}

	public final ListenableSource.Callback<TransactionHistoryDto> transactionsCallback =
			new ListenableSource.Callback<TransactionHistoryDto>() {
				@Override
				public void onResult(@NonNull TransactionHistoryDto transactionHistoryDto) {
					// The size picks the warning tag. For example, 1200 transactions log
					// V1_API_1000, 700 log V1_API_500 and 20 log V1_API.
					final int count = transactionHistoryDto.getTransactions().size();
					if (transactionHistoryDto.getTransactions().size() >= 1000) {
						analytics.logWarning("Transactions", "V1_API_1000");
					} else if (transactionHistoryDto.getTransactions().size() >= 500) {
						analytics.logWarning("Transactions", "V1_API_500");
					} else {
						analytics.logWarning("Transactions", "V1_API");
					}

					// The DTO is mapped for the current accountId and stored first, so that
					// reloadTransactions reads the new list from the store.
					final List<Transaction> transactions =
							transactionMapper.fetchTransactions(transactionHistoryDto, accountId);
					accountStore.setTransactions(accountId, transactions);
					reloadTransactions();
				}

				@Override
				public void onFailure(int code, @NonNull String errorMessage) {
					// An empty message is replaced with the generic "transactions unavailable"
					// text.
					if (errorMessage.isEmpty()) {
						errorMessage = context.getString(R.string.TransactionList_TransactionsUnavailable);
					}
					target.showErrorMessage(errorMessage);
				}
			};

	public final TransactionFilterView.FilterCallback filterCallback = new TransactionFilterView.FilterCallback() {
		@Override
		public void onTransactionsLoaded(@NonNull List<Transaction> transactions) {
			// The list is stored before the reload, so the reload sees it.
			accountStore.setTransactions(accountId, transactions);
			final int count = transactions.size();
			if (transactions.size() >= 1000) {
				analytics.logWarning("Transactions", "List1000");
			} else if (transactions.size() >= 500) {
				analytics.logWarning("Transactions", "List500");
			} else {
				analytics.logWarning("Transactions", "List");
			}
			reloadTransactions();
		}

		@Override
		public void onError(int code, @NonNull String errorMessage) {
			// Errors are shown with their code. Warnings below show only the message. Neither path
			// calls resetView.
			target.showErrorWithCode(code, errorMessage);
		}

		@Override
		public void onWarning(int code, @NonNull String errorMessage) {
			target.showErrorMessage(errorMessage);
		}
	};

	/**
	 * Subclasses clear their own view state in resetView after every error shown through this
	 * method.
	 */
	public final void showError(@NonNull String errorMessage) {
		target.showErrorMessage(errorMessage);
		resetView();
	}

	public abstract void resetView();

	public final void reloadTransactions() {
		// The checks run in order: blank id, unknown account, missing permission, account not yet
		// known to the store, and finally building the page.
		if (StringUtil.isBlank(accountId)) {
			showError(context.getString(R.string.TransactionList_TransactionsUnavailable));
			return;
		}
		Account account = accountStore.getAccountById(accountId);
		if (account == null) {
			showError(context.getString(R.string.TransactionList_TransactionsUnavailable));
			return;
		}
		if (!account.hasPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_TRANSACTIONSUMMARY)) {
			// Without the summary permission, the view gets the shared empty list and no error.
			target.showTransactions(emptyItems);
			return;
		}
		// Loading is hidden before the request. The results come back through the callbacks, which
		// call reloadTransactions again.
		if (!accountStore.isKnownAccount(accountId)) {
			target.hideLoading();
			// CIF accounts load page 1 from statementLoader, passing the account nickname in the
			// account-number slot. Other accounts go through transactionLoader.setAccount.
			if (account.isCif()) {
				final String accountNumber = account.nickname;
				statementLoader.loadTransactions(accountNumber, 1);
			} else {
				transactionLoader.setAccount(account);
			}
			return;
		}
		// The presenter is re-queried if its current search is for another account or a refresh is
		// forced.
		if (!filterController.matchesSearch(accountId) || needsRefresh) {
			filterController.setQuery(accountId);
		}
		final List<Transaction> transactions = filterController.getTransactionsPage(filterMode);
		List<TransactionItem> items = buildListItems(transactions, showsBalanceOnHeader());
		// Filter options appear only when there are rows, because buildListItems has already shown
		// an error when there are none.
		if (items.size() > 0) {
			showFilterOptions(account);
		}
	}

	@NonNull
	public final List<TransactionItem> buildListItems(@NonNull final List<Transaction> transactions,
	                                                  final boolean includeRunningBalance) {
		// For example, entries dated day A, day A, then day B give six items: header, row, row,
		// line break, header, row.
		int count = transactions.size();

		// Empty input shows "no transactions" and returns without calling the view's show methods.
		if (count == 0) {
			showError(context.getString(R.string.TransactionList_NoTransactions));
			return emptyItems;
		}

		// The -1 values never match a real day, month or year, so the first dated entry always
		// opens a header.
		int lastDay = -1;
		int lastMonth = -1;
		int lastYear = -1;
		final ArrayList<TransactionItem> items = new ArrayList<>();
		int invalidEntriesCount = 0;
		for (Transaction entry : transactions) {
			// Entries without a date are skipped and counted, and the count is logged after the
			// loop.
			if (entry.date == null) {
				invalidEntriesCount++;
				continue;
			}
			// Only the previous entry's date is compared, so a day that reappears after a
			// different day gets a second header.
			final DateTime currentEntryDate = new DateTime(entry.date);

			final int currentEntryDay = currentEntryDate.getDayOfMonth();
			final int currentEntryMonth = currentEntryDate.getMonthOfYear();
			int currentEntryYear = currentEntryDate.getYear();

			// Check if it is a different day than the previous entry
			if (currentEntryDay != lastDay || currentEntryMonth != lastMonth || currentEntryYear != lastYear) {
				// Date header
				SGCellSectionHeaderModel cellSectionHeaderModel = new SGCellSectionHeaderModel();
				cellSectionHeaderModel.paddingTop.set(R.color.SG_Blue_Alpha30);
				cellSectionHeaderModel.paddingEnd.set(R.color.SG_Blue_Alpha30);
				final Date currentDate = accountStore.getLastUpdated();
				final String headerDate;
				// The formatting holds the DateUtil class lock, so other code that locks the same
				// class does not run alongside it.
				synchronized (DateUtil.class) {
					// The format depends on whether the entry falls in the current year
					final LocalDate entryDay = LocalDate.fromDateFields(entry.date);
					final LocalDate today = LocalDate.fromDateFields(currentDate);
					// Entries in the same year as the store's current date use currentYearDate,
					// others use fullDate. The comparison uses accountStore.getLastUpdated(), not
					// the device clock.
					headerDate = (entryDay.getYear() == today.getYear() ? DateUtil.currentYearDate : DateUtil.fullDate)
							.format(entry.date);
				}
				cellSectionHeaderModel.leadingText.set(headerDate);
				if (includeRunningBalance) {
					// The header shows the running balance of the first entry in the group. A null
					// balance shows as an empty string.
					Money runningBalance = entry.runningBalance;
					cellSectionHeaderModel.subtitle.set(formatAmount(runningBalance, ""));
				}
				// The line break separates groups, and none is added before the first header.
				if (items.size() > 0) {
					items.add(new TransactionItem(null, new SGCellSectionLineBreakModel()));
				}
				items.add(new TransactionItem(null, cellSectionHeaderModel));

				lastDay = currentEntryDay;
				lastMonth = currentEntryMonth;
				lastYear = currentEntryYear;
			}

			// Item row
			SGCellFlexiModel flexiModel = new SGCellFlexiModel(null);
			if (Transaction.Status.Pending == entry.getStatus()) {
				flexiModel.rightDetails.imageResource.set(R.drawable.ic_pending);
			}
			flexiModel.subtitleText.set(entry.getDisplayText(context));
			flexiModel.subtitleTextColor.set(R.color.SG_Blue);

			// A zero or positive amount gets a green badge. A null or negative amount gets a blue
			// one.
			if (entry.amount != null && !entry.amount.isNegative()) {
				flexiModel.badgeColor.set(R.color.SG_Green);
			} else {
				flexiModel.badgeColor.set(R.color.SG_Blue);
			}
			flexiModel.badgeSize.set(R.font.serranopro_bold);
			// A null amount, or one that has text, shows the "running balance unavailable" label.
			flexiModel.badgeText.set(formatAmount(entry.amount,
					context.getString(R.string.TransactionList_RunningBalanceUnavailable)));

			if (entry.time != null) {
				// The time of day is placed on today's date only so that it can be formatted as a
				// Date.
				DateTime org = entry.time.toDateTimeToday();
				String entryTime = DateUtil.timeAmPm.format(org.toDate());
				flexiModel.valueText.set(entryTime);
				flexiModel.valueColor.set(R.color.SG_Blue_Alpha30);
			}

			// Rows carry the transaction id, while headers and line breaks carry null.
			items.add(new TransactionItem(entry.transactionId, flexiModel));
		}

		if (invalidEntriesCount > 0) {
			UiUtils.logFormattedMessage(analytics,
					getLogName(), context.getString(
							R.string.TransactionList_UnparseableTransactionsAnalyticsMessage, invalidEntriesCount));
		}

		// This is reached when every entry lacked a date.
		if (items.size() == 0) {
			showError(context.getString(R.string.TransactionList_NoTransactions));
			return emptyItems;
		}

		target.hideLoading();

		// needsRefresh decides whether the rows are shown as search results or as the normal list.
		if (needsRefresh) {
			target.showSearchResults(items);
		} else {
			target.showTransactions(items);
		}
		return items;
	}

	@NonNull
	public abstract String getLogName();

	/**
	 * This returns defaultText unless the amount is non-null and has no text. Base-currency
	 * amounts, and any amount on a CIF account, are formatted without a currency code. Other
	 * amounts always show the code and fractional digits.
	 */
	public final String formatAmount(Money amount, @NonNull String defaultText) {
		if (amount != null && !amount.hasText()) {
			final Account account = accountStore.getAccountById(accountId);
			if (amount.currency.equals(Currency.baseCurrency) || (account != null && account.isCif())) {
				defaultText = amount.formatWithoutCode(Money.CurrencyPrefix.Hide,
						Money.CurrencySuffix.Hide,
						Money.ThousandsSeparator.Show,
						Money.NegativeAmountSymbol.Show);
			} else {
				defaultText = amount.format(Money.CurrencyCodePrefix.AlwaysShow,
						Money.CurrencyPrefix.Hide,
						Money.CurrencySuffix.Hide,
						Money.ThousandsSeparator.Show,
						Money.NegativeAmountSymbol.Show,
						Money.FractionalDigits.Show);
			}

			if (amount.isNegative()) {
			}
		}
		return defaultText;
	}

	public void openTransactionDetails(@NonNull String transactionId) {
		// Taps are debounced over 500 ms. For example, with the last time at 10000 a tap at 10300
		// is ignored because 10500 > 10300, while a tap at 10500 proceeds.
		final long currentTime = clock.elapsedRealtime();
		final long timeCheck = lastActionTime + 500L;
		if (timeCheck > currentTime) {
			return; // Execute only ONE action in 500ms
		}
		lastActionTime = currentTime;
		Intent intent = new Intent(context, TransactionDetailsHostActivity.class);
		final TransactionDetailIntentWrapper intentWrapper = new TransactionDetailIntentWrapper(intent);
		// The detail screen receives the account id, the transaction id and the filter mode under
		// these keys.
		intentWrapper.bundle.putString("TDBAH", accountId);
		intentWrapper.bundle.putString("TDBSTI", transactionId);
		intentWrapper.bundle.putInt("TDBTLFM", filterMode);

		// Subclass arguments are added before the pending status message is attached.
		populateArguments(intentWrapper);
		// The message goes into the "BundleWrapperBundle" extra and is then cleared, so only the
		// next detail open carries it. pendingStatusType is non-null here because attachView sets
		// both fields together.
		if (pendingMessage != null) {
			final Bundle intentBundle;
			if (intent.hasExtra("BundleWrapperBundle")) {
				intentBundle = intent.getBundleExtra("BundleWrapperBundle");
			} else {
				intentBundle = IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
			}
			intentBundle.putString("SMBWMESS", pendingMessage);
			intentBundle.putString("SMBWSMT", pendingStatusType.name());
			pendingMessage = null;
			pendingStatusType = null;
		}
		// The request code is 300.
		target.startActivityForResult(intent, 300);
	}

	public abstract void populateArguments(@NonNull TransactionDetailIntentWrapper intentWrapper);

	public boolean showsBalanceOnHeader() {
		return true;
	}

	public abstract void showFilterOptions(@NonNull Account account);

	public void attachView(@Nullable final T targetView,
	                       @Nullable final Intent intent,
	                       @Nullable final Bundle savedInstanceState) {
		// target is replaced before the argument checks, so it is set even when both the intent
		// and the saved state are null and the method returns early.
		this.target = WeakProxies.newProxy(targetView, targetClass);

		BundleWrapper bundleWrapper;
		StatusMessageState stateWrapper;

		// The presenter's getCount() is the fallback when no "TLBWFM" value is stored.
		final int defaultFilterMode = filterController.getCount();
		// Saved instance state takes priority over the intent's extras.
		if (savedInstanceState != null) {
			bundleWrapper = new TransactionListBundle(savedInstanceState);
			stateWrapper = new StatusMessageState(savedInstanceState);
		} else if (intent != null) {
			bundleWrapper = new TransactionListBundle(intent.getExtras());
			stateWrapper = new StatusMessageState(intent.getExtras());
		} else {
			return;
		}
		final int savedFilterMode = bundleWrapper.bundle.getInt("TLBWFM", defaultFilterMode);
		final String savedAccount = bundleWrapper.bundle.getString("TLBWAH");
		this.accountId = savedAccount != null ? savedAccount : null;
		this.filterMode = savedFilterMode;
		// A blank message leaves any earlier pending message in place.
		if (!StringUtil.isBlank(stateWrapper.getStatusMessage())) {
			pendingMessage = stateWrapper.getStatusMessage();
			pendingStatusType = stateWrapper.getStatusType();
		}
	}

	/**
	 * When no session is loaded, a refresh starts and loading is shown. Otherwise, the list is rebuilt from the
	 * store.
	 */
	public void onResume() {
		if (accountStore.isSessionNotLoaded()) {
			accountStore.refresh();
			target.showLoading();
		} else {
			reloadTransactions();
		}
	}

	/**
	 * This is the view contract shared by both subclasses and called through target.
	 */
	public interface TransactionListView {

		void showTransactions(@NonNull ArrayList<TransactionItem> items);

		void showSearchResults(@NonNull ArrayList<TransactionItem> items);

		void showErrorMessage(@NonNull String errorMessage);

		void showErrorWithCode(int code, @NonNull String errorMessage);

		void showLoading();

		void hideLoading();

		void startActivityForResult(@NonNull Intent intent, int requestCode);
	}
}
