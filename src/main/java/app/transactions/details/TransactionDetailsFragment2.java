/*
 * Hosts a swipeable pager of transaction details for one account and connects it to a presenter
 * built in the constructor from the app component. onCreateView binds the layout, and
 * onViewCreated then builds the pager adapter and installs presenterView as the presenter's
 * target. After that it fills the presenter from saved state or from the launch arguments. Page
 * selections are mapped from virtual pager positions back to adapter indexes and passed to the
 * presenter. The one-off menu item launches a funds transfer with request code 200, whose result
 * comes back in onActivityResult. onResume starts a fetch when the session holds no transactions
 * for the account.
 */
package app.transactions.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import app.databinding.CircularPagerStatusBinding;
import app.di2.AppComponent;
import app.pager.PagerHolder;
import app.proxy.WeakProxies;
import app.style.UiUtils;
import accounts.model.store.AccountList;
import transaction.detail.screen.TransactionDetailPresenter;
import ui.bnz.fragment.MessageSink;
import ui.bnz.fragment.ReportingFragment;

import java.util.ArrayList;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;
import nz.co.belretro.droidbusinessbanking.features.transferfunds.ui.TransferFundsWrapperActivity;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

import kotlin.text.StringsKt;

/**
 * The fragment writes the presenter's fields directly and keeps the presenter until onDestroy,
 * which disconnects it and sets it to null.
 */
public class TransactionDetailsFragment2 extends ReportingFragment {

    public static final int defaultPosition = 0;

    /**
     * Created in setupViewPager and given the pager reference there; showTransactions writes list
     * and account strings into its wrapped adapter.
     */
    public PagerHolder<TransactionPagerAdapter> pagerAdapter;

    // Data binding
    public CircularPagerStatusBinding binding;


    /**
     * The presenter reaches these methods through presenter.target, assigned in onViewCreated, and
     * each one forwards to the binding, the adapter or the hosting activity.
     */
    public final TransactionDetailPresenter.TransactionDetailView presenterView =
            new TransactionDetailPresenter.TransactionDetailView() {

                @Override
                public void setTitle(@NonNull final String title) {
                    // The title is styled only when the hosting activity implements MessageSink;
                    // otherwise the call has no effect.
                    if (getActivity() instanceof MessageSink) {
                            ((MessageSink) getActivity()).styleText(title, R.font.serranopro_regular,
                                    R.dimen.SG_TextSize_Small);
                    }
                }

                @Override
                public void showError(final int code, @NonNull final String message) {
                    showMessage(code, message);
                }

                @Override
                public void showStatusMessage(@NonNull final StatusMessageView.StatusType statusType,
                                              @NonNull final String message) {
                    binding.statusMessage.showStatus(statusType, message);
                }

                @Override
                public void setResultAndFinish(final int resultCode, @NonNull final Intent intent) {
                    // getActivity() returns null once the fragment is detached, and then setting
                    // the result and finishing are both skipped.
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.setResult(resultCode, intent);
                        activity.finish();
                    }
                }

                @Override
                public void showTransactions(@NonNull final ArrayList<Transaction> transactions,
                                             @NonNull final String accountDetails,
                                             @NonNull final String accountName,
                                             @NonNull final String accountHolder) {
                    // The adapter's data is replaced as a whole and the change is announced
                    // through the holder, so the pager redraws every page with the new list and
                    // account strings.
                    pagerAdapter.adapter.transactions = transactions;
                    pagerAdapter.adapter.accountDetails = accountDetails;
                    pagerAdapter.adapter.accountName = accountName;
                    pagerAdapter.adapter.accountHolder = accountHolder;
                    pagerAdapter.notifyDataSetChanged();
                }

                @Override
                public void showMessageCode(final int resultCode) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        // Only sets the result; unlike setResultAndFinish, the activity stays
                        // open.
                        activity.setResult(resultCode);
                    }
                }

                @Override
                public void startActivityForResult(@NonNull final Intent intent,
                                                   final int requestCode) {
                    // Started from the fragment rather than the activity, so the result is
                    // delivered to this fragment's onActivityResult.
                    TransactionDetailsFragment2.this.startActivityForResult(intent, requestCode);
                }

                @Override
                public void setPageTransformer(@NonNull final ViewPager.PageTransformer
                                                       pageTransformer) {
                    binding.pager.setPageTransformer(true, pageTransformer);
                }

                @Override
                public void setSelectedPosition(final int selectedPosition) {
                    // The pager is positioned in its virtual, circular index space, not by adapter
                    // index.
                    binding.pager.setVirtualItem(selectedPosition);
                }

                @Override
                public void setActionEnabled(final boolean enabled) {
                    // Stored for onCreateOptionsMenu; invalidating the menu makes the activity
                    // rebuild it, so the one-off item's visibility follows this value.
                    hasOneOffTransaction = enabled;

                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.invalidateOptionsMenu();
                    }
                }
            };

    public final ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(final int position, final float positionOffset,
                                           final int positionOffsetPixels) {
                    //Do nothing.
                }

                @Override
                public void onPageSelected(final int position) {
                    // presenter is null after onDestroy, so selections that arrive late are
                    // dropped.
                    if (presenter != null) {
                        // getRealCount is the number of underlying items, not the virtual page
                        // count; for example, with 5 transactions virtual position 12 becomes 12 %
                        // 5 = 2, while an empty adapter gives -1 and no modulo by zero takes
                        // place.
                        int adapterCount = binding.pager.adapter.getRealCount();

                        // Map the virtual position of the pager to a position in the
                        // underlying adapter.
                        int adapterPosition = adapterCount > 0 ? position % adapterCount : -1;

                        presenter.showPosition(adapterPosition);
                    }
                }

                @Override
                public void onPageScrollStateChanged(final int state) {
                    TransactionDetailPresenter presenter = TransactionDetailsFragment2.this.presenter;
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        // One scroll event is tracked each time the pager settles at rest, however
                        // many pages were passed.
                        presenter.analyticsProvider.trackEvent("TransactionDetails", "Scroll");
                    }
                }

            };

    public boolean hasOneOffTransaction;

    public TransactionDetailPresenter presenter;


    /**
     * Dependencies are taken from the app component here, so the presenter exists before
     * onCreateView binds it to the layout.
     */
    public TransactionDetailsFragment2() {
        super();

        AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();

        presenter =
                new TransactionDetailPresenter(appComponent.contextProvider.get(),
                        appComponent.getBiometric.get(), appComponent.logoutProvider.get(),
                        appComponent.passwordStoreProvider.get(), appComponent.getSharedPreferences(),
                        appComponent.featureToggleProvider.get(), appComponent.getPaymentList(),
                        appComponent.accountSummaryProvider());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.transaction_details_host_fragment,
                container, false);
        // The presenter becomes the layout's pager model, so binding expressions read its state.
        binding.setPagerModel(presenter);
        return binding.getRoot();
    }

    public final void setupViewPager() {
        // The holder gets the pager reference after setAdapter, and the change listener is added
        // last, so selections are reported only once an adapter is attached.
        pagerAdapter = new PagerHolder<>(new TransactionPagerAdapter(getChildFragmentManager()));
        binding.pager.setAdapter(pagerAdapter);
        pagerAdapter.pager = binding.pager;
        binding.pager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViewPager();

        TransactionDetailPresenter presenter = this.presenter;
        Bundle arguments = getArguments();
        // The view must be assigned before the calls below, which go through presenter.target.
        presenter.target = WeakProxies.create(presenterView, presenter.targetClass);
        presenter.analyticsProvider.trackScreen("TransactionSummaryDetail");
        // These go through the target, which means through presenterView, and they rely on binding
        // and pager already being set up.
        presenter.target.setPageTransformer(new ScaleFadePageTransformer());
        presenter.target.setTitle("");
        // Saved state takes precedence over arguments; with neither, nothing is restored or loaded
        // here and onResume decides whether to fetch.
        if (arguments != null || savedInstanceState != null) {
            if (savedInstanceState != null) {
                presenter.restoreState(savedInstanceState);
            } else if (arguments != null) {
                Bundle statusBundle;
                // Values may sit in a nested bundle under "BundleWrapperBundle"; without it the
                // arguments are read directly.
                if (arguments.containsKey("BundleWrapperBundle")) {
                    statusBundle = arguments.getBundle("BundleWrapperBundle");
                } else {
                    statusBundle = arguments;
                }
                String message = statusBundle.getString("SMBWMESS");
                if (message == null) {
                    message = "";
                }
                // The status type is read only for a non-empty message, and valueOf needs the
                // stored string to name a StatusType constant exactly.
                if (message.length() > 0) {
                    presenter.statusType =
                            StatusMessageView.StatusType.valueOf(statusBundle.getString("SMBWSMT"));
                    String statusMessage = statusBundle.getString("SMBWMESS");
                    if (statusMessage == null) {
                        statusMessage = "";
                    }
                    presenter.statusMessage = statusMessage;
                }

                if (arguments.containsKey("BundleWrapperBundle")) {
                    arguments = arguments.getBundle("BundleWrapperBundle");
                }
                String accountKey = arguments.getString("TDBAH");
                // Without an account key, or when the session knows no account for it, the method
                // returns before the filter fields are set and before any load.
                if (accountKey == null) {
                    return;
                }
                presenter.accountHash = accountKey;
                if ((presenter.currentAccount = presenter.sessionProvider.getAccountById(accountKey)) == null) {
                    return;
                }
                // When the arguments lack a filter mode, the default is the transaction list
                // provider's count.
                presenter.filterMode = arguments.getInt("TDBTLFM",
                        presenter.transactionListProvider.getCount());
                String filterKey = arguments.getString("TDBTLFK");
                presenter.filterKey = filterKey != null ? filterKey : "";
                // May be null, unlike filterKey, which falls back to an empty string.
                presenter.selectedTransactionId = arguments.getString("TDBSTI");
            }
            // Loads only when the session already holds this account's transactions; otherwise the
            // fetch in onResume supplies them.
            if ((presenter.sessionProvider.getTransactionsFor(presenter.accountHash) != null)) {
                presenter.loadTransactions();
            }
        }
    }

    @Override
    public void onViewStateRestored(@Nullable final Bundle savedModel) {
        super.onViewStateRestored(savedModel);

        // Runs after onViewCreated; savedModel is null on first creation and is passed to
        // restoreState as it is.
        presenter.restoreState(savedModel);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        TransactionDetailPresenter presenter = this.presenter;
        // Writes the selected position, filter, selected transaction id, loading flag and account
        // key into the bundle that restoreState later receives.
        outState.putInt("tdhvlsp", presenter.selectedPosition);
        outState.putInt("tdhvlfm", presenter.filterMode);
        outState.putString("tdhvlfk", presenter.filterKey);
        outState.putString("tdhvlkdtid", presenter.selectedTransactionId);
        outState.putBoolean("tdhvlkil", presenter.isLoading);
        outState.putString("tdhvlkah", presenter.accountHash);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // setupViewPager adds the listener each time a view is created, so removing it here keeps
        // a re-created view from holding two copies.
        binding.pager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            // Disconnected before being cleared; the page-selection callback checks for null
            // because of this.
            presenter.disconnect();
            presenter = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.account_trans_detail_menu, menu);

        MenuItem oneOff = menu.findItem(R.id.action_transaction_details_menu_one_off);
        // Stays hidden until the presenter enables it through setActionEnabled.
        oneOff.setVisible(hasOneOffTransaction);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_transaction_details_menu_one_off: {
                TransactionDetailPresenter presenter = this.presenter;
                // presenter.selectedPosition is used directly as the index into transactionList.
                Transaction transaction = presenter.transactionList.get(presenter.selectedPosition);
                String transactionType = transaction.transactionCode;
                // Only funds transfers can be repeated.
                if ("FT".equals(transactionType == null ? "" : transactionType)) {
                    Intent intent = new Intent(presenter.applicationContext, TransferFundsWrapperActivity.class);
                    // The source is looked up by the transaction's counterparty id. The target is
                    // the authorised account whose number equals the reference, ignoring case.
                    // Because the loop never breaks, the last match wins.
                    Account sourceAccount = presenter.sessionProvider.getAccountById(transaction.counterparty);
                    Account targetAccount = null;
                    AccountList accountList = presenter.sessionProvider.getResourceAuthorisation();
                    if (accountList != null) {
                        Iterable<Account> accounts = accountList.accounts;
                        if (accounts != null) {
                            for (Account account : accounts) {
                                if (StringsKt.equals(account.accountNumber, transaction.getReference(), true)) {
                                    targetAccount = account;
                                }
                            }
                        }
                    }
                    // The transfer starts only when both accounts resolve, but the analytics event
                    // below is tracked for every funds transfer.
                    if (sourceAccount != null && targetAccount != null) {
                        presenter.isRepeatingTransfer = true;
                        Bundle wrapperBundle;
                        // Transfer details go into the nested wrapper bundle, which is created and
                        // attached when the intent lacks it.
                        if (intent.hasExtra("BundleWrapperBundle")) {
                            wrapperBundle = intent.getBundleExtra("BundleWrapperBundle");
                        } else {
                            wrapperBundle = new Bundle();
                            intent.putExtra("BundleWrapperBundle", wrapperBundle);
                        }
                        wrapperBundle.putString("TFBWSAH", sourceAccount.accountNumber);
                        wrapperBundle.putString("TFBWTAH", targetAccount.accountNumber);
                        wrapperBundle.putString("TFBWA", UiUtils.formatMoney(transaction.amount, false));
                        wrapperBundle.putString("TFBTP", transaction.getParticulars());
                        wrapperBundle.putString("TFBTC", transaction.getCode());
                        wrapperBundle.putString("TFBTR", transaction.getReference());
                        // Routed through the target to the fragment's startActivityForResult; the
                        // same 200 is matched in onActivityResult.
                        presenter.target.startActivityForResult(intent, 200);
                    }
                    presenter.analyticsProvider.trackEvent("TransactionDetails", "Repeat Transfer");
                }
                break;
            }
            default:
                break;
        }
        // Returns true for every item, including unmatched ones, so the selection is never passed
        // on to super.
        return true;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        TransactionDetailPresenter presenter = this.presenter;
        // On success with extras, the status type and message are copied into the presenter; on
        // cancel only the repeating flag is cleared, and other result codes change nothing.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // Unwrapped the same way as the launch arguments in onViewCreated.
                    if (extras.containsKey("BundleWrapperBundle")) {
                        extras = extras.getBundle("BundleWrapperBundle");
                    }
                    String message = extras.getString("SMBWMESS");
                    if (message == null) {
                        message = "";
                    }
                    if (message.length() > 0) {
                        presenter.statusType =
                                StatusMessageView.StatusType.valueOf(extras.getString("SMBWSMT"));
                        String statusMessage = extras.getString("SMBWMESS");
                        presenter.statusMessage = statusMessage != null ? statusMessage : "";
                    }
                }
            }
        } else if (requestCode == 200 && resultCode == Activity.RESULT_CANCELED) {
            presenter.isRepeatingTransfer = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only load when the transactions for this account aren't held yet.
        TransactionDetailPresenter presenter = this.presenter;
        if (!(presenter.sessionProvider.getTransactionsFor(presenter.accountHash) != null)) {
            // The loading flag and the loading state are set before the request. When
            // currentAccount is null, nothing is requested and loading stays set.
            presenter.isLoading = true;
            presenter.setLoadingState(true);
            Account currentAccount = presenter.currentAccount;
            if (currentAccount != null) {
                // Accounts for which isCif() is true load through the history provider, using the
                // nickname as the id and passing 1; all other accounts are handed to the request
                // provider.
                if (currentAccount.isCif()) {
                    String enterpriseAccountId = currentAccount.nickname;
                    presenter.transactionHistoryProvider.loadTransactions(enterpriseAccountId, 1);
                } else {
                    presenter.transactionsRequestProvider.setAccount(currentAccount);
                }
            }
        }
    }
}
