/*
 * Shows the signed-in user's accounts as a scrolling list grouped into cards, with optional tips
 * and PIN set-up banners on top. The constructor pulls its collaborators from the app component
 * and builds the presenter. onCreateView binds the presenter as the layout's model, and
 * onViewCreated points the presenter's target at the listener callbacks. On each onResume with a
 * loaded session, the presenter's item lists and observable cell list are rebuilt from the pending
 * account list, and the fall-down layout animation is then replayed. The presenter calls back
 * through the listener to set the title, start activities and show the long-press sheet.
 */
package app.accounts.balances;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import app.accountbalances.list.AccountBalancesListPresenter;
import app.accountbalances.list.AccountBalancesListPresenter.AccountBalancesListView;
import app.accountbalances.list.AccountHashSelectionListener;
import app.accountbalances.list.PinReminderListener;
import app.accountbalances.list.TipsNotificationListener;
import app.accounts.balances.model.AccountBalancesGroup;
import app.accounts.navigation.AccountNavigator;
import app.auth.contract.AuthenticationContract;
import app.balances.view.AccountBalancesItem;
import app.databinding.RecyclerViewBinding;
import app.di2.AppComponent;
import app.network.api.contract.ApiService;
import app.pinsetup.banner.PinBanner;
import app.proxy.WeakProxies;
import app.state.AppState;
import app.style.UiUtils;
import d.a.a.a.g.c.survey.invitation.SurveyInvitationRequestProvider;
import d.a.a.a.g.c.tips.contract.TipPageContract;
import app.ui.fenleto.header.ActionBarFragment;
import accounts.model.store.AccountList;
import analytics.tracking.ErrorLogger;
import analytics.tracking.LogSink;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import nz.co.belretro.droidbanking.styleguide.cells.cardcontainer.SGCellCardContainerModel;
import nz.co.belretro.droidbanking.styleguide.cells.dismissiblenotification.SGCellDismissibleNotificationModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectionheader.SGCellSectionHeaderModel;
import nz.co.belretro.droidbanking.styleguide.cells.spacer.SGCellSpacerModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.types.CreditCardAccount;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import accounts.model.types.TermDepositAccount;

/**
 * Holds the binding, presenter and long-press sheet as public fields, which the lifecycle methods
 * and the listener reach directly.
 */
public class AccountBalancesFragment extends ActionBarFragment {
    public static final int DEFAULT_FLAG = 0;

    public RecyclerViewBinding binding;
    public AccountBalancesListPresenter presenter;
    /**
     * Created in onViewCreated, so showMessage works only after the view has been created, and a
     * new sheet is made each time the view is created.
     */
    public LongPressSheetFragment dialog;

    /**
     * Fragments are recreated by the platform through this no-argument constructor, so every
     * dependency is fetched from the app component here rather than passed in. The survey provider
     * is built from its own lookups of the API service, log sink and app state.
     */
    public AccountBalancesFragment() {
        AppComponent getResources2 = UiUtils.getAppComponent();
        Context context = getResources2.contextProvider.get();
        AppState appState = getResources2.getBiometric.get();
        AccountNavigator accountNavigator = getResources2.getAppModule();
        LogSink logSink = getResources2.getPasswordStore.get();
        ApiService apiService = getResources2.getSharedPreferences.get();
        LogSink logSink2 = getResources2.getPasswordStore.get();
        AppState appState2 = getResources2.getBiometric.get();
        SurveyInvitationRequestProvider surveyInvitationRequestProvider = new
                SurveyInvitationRequestProvider(apiService, logSink2, appState2);
        ErrorLogger errorLogger = getResources2.errorLoggerProvider.get();
        TipPageContract tipPageContract = getResources2.billsStore.get();
        PinBanner pinBanner = getResources2.logonCookieStoreProvider.get();
        AuthenticationContract authenticationContract = getResources2.getLogout();
        // The presenter exists before any view does, so every lifecycle method below can use it
        // without a null check.
        presenter = new AccountBalancesListPresenter(context,
                appState,
                accountNavigator,
                logSink,
                surveyInvitationRequestProvider,
                errorLogger,
                tipPageContract,
                pinBanner,
                authenticationContract);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.account_balance_list, container, false);
        binding.recyclerView.addSpacingDecoration();
        // Keeps up to 20 off-screen item views cached instead of rebinding them as the list
        // scrolls.
        binding.recyclerView.setItemViewCacheSize(20);

        // Binds the presenter as the layout's model, so the layout's expressions read from it.
        binding.setModel(presenter);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is disconnected only when the fragment is destroyed, not on each view
        // teardown, matching its creation once in the constructor.
        presenter.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        AccountBalancesListPresenter presenter = this.presenter;
        // Nothing is rebuilt while the session has not loaded; the list keeps its previous cells
        // and only the animation at the end runs.
        if (!presenter.sessionProvider.isSessionNotLoaded()) {
            presenter.analyticsProvider.trackScreen("AccountBalancesList");
            AccountBalancesListView view = presenter.target;
            String title = presenter.context.getString(R.string.Accounts);
            // Through the listener this sets the action bar title to the Accounts string; target
            // is set in onViewCreated, which runs before onResume.
            view.showError(title);
            // The flat item list is rebuilt from scratch on every loaded resume, so accounts from
            // an earlier resume do not remain.
            presenter.accountBalanceItems.clear();
            // A null account list, or one whose accounts are null, skips the account items and the
            // grouping below, leaving the observable list holding only banners.
            AccountList accountList = presenter.sessionProvider.getPendingRequest();
            List<Account> accounts;
            if (accountList != null) {
                accounts = accountList.accounts;
            } else {
                accounts = null;
            }
            if (accounts != null) {
                for (Account account : accounts) {
                    // The result of canNavigate is passed as the item's favourite flag.
                    boolean favourite = presenter.accountBalancesProvider.canNavigate(account);
                    // Only the available balance can be masked. The current balance is always
                    // formatted unmasked.
                    // The tree's accounts carry their own hidden-balance flag.
                    boolean maskBalance = account.balanceHidden;
                    // Share of the credit limit that is still available, kept within 0..100.
                    float percentage;
                    // Only credit card accounts with a non-null credit limit get a partial bar;
                    // every other account gets a full one.
                    Money creditLimit = account instanceof CreditCardAccount ? ((CreditCardAccount) account).creditLimit : null;
                    if (creditLimit != null) {
                        double limit = creditLimit.amount.doubleValue();
                        double available = account.availableBalance.amount.doubleValue();
                        percentage = 0.0F;
                        // Example: limit 5000 and available 1250 give ratio 25; a negative
                        // available leaves 0; available at or above the limit gives 100, so a zero
                        // limit never reaches the division.
                        if (!(available < 0.0)) {
                            if (!(available >= limit)) {
                                float ratio = (float) (available / limit) * 100.0F;
                                if (!(ratio > 100.0F)) {
                                    if (!(ratio < 0.0F)) {
                                        percentage = ratio;
                                    }
                                } else {
                                    percentage = 100.0F;
                                }
                            } else {
                                percentage = 100.0F;
                            }
                        }
                    } else {
                        percentage = 100.0F;
                    }
                    // The item takes a fraction from 0 to 1, so a percentage of 25 becomes 0.25.
                    float fillRatio = percentage / 100.0F;
                    // The flag passed after productName marks credit card items that have a limit.
                    AccountBalancesItem item = new AccountBalancesItem(0, favourite, account.accountNumber, account.displayName,
                            account.formattedAccountNumber, account.productName, creditLimit != null, fillRatio,
                            presenter.buildBalanceText(account.availableBalance, maskBalance),
                            presenter.buildBalanceText(account.currentBalance, false));
                    presenter.accountBalanceItems.add(item);
                }
            }
            // Cleared before the banners are inserted, so banners and sections from an earlier
            // resume are dropped.
            presenter.observableState.items.clear();
            // Banners are inserted at index 0, so when both appear the PIN banner, added second,
            // sits above the tips banner, and the sections added later follow both.
            if (presenter.tipsProvider.isNextEnabled()) {
                SGCellDismissibleNotificationModel model = new SGCellDismissibleNotificationModel();
                model.setIconResource(R.drawable.ic_dissmiss_tips);
                model.setContent(presenter.tipsProvider.getNextLabel(), presenter.tipsProvider.getTitle());
                model.callback = new TipsNotificationListener(presenter, model);
                presenter.observableState.items.add(0, model);
                presenter.crashlyticsProvider.log("Tips is displaying");
            }
            // The PIN banner is considered only while tips are not on their last page; on the last
            // page it is neither added nor removed.
            if (!presenter.tipsProvider.isLastPage()) {
                if (presenter.pinBannerProvider.shouldShow()) {
                    SGCellDismissibleNotificationModel model = new SGCellDismissibleNotificationModel();
                    model.setIconResource(R.drawable.ic_set_up_pin);
                    if (presenter.authenticationMaintenanceProvider.isFingerprintEnabled()) {
                        model.setContent(presenter.context.getString(R.string.AccountBalances_PinSetupTitleFingerprintOn),
                                presenter.context.getString(R.string.AccountBalances_PinSetupMessageFingerprintOn));
                    } else {
                        model.setContent(presenter.context.getString(R.string.AccountBalances_PinSetupTitleFingerprintOff),
                                presenter.context.getString(R.string.AccountBalances_PinSetupMessageFingerprintOff));
                    }
                    model.callback = new PinReminderListener(presenter, model);
                    presenter.observableState.items.add(0, model);
                    presenter.crashlyticsProvider.log("Pin Banner Setup is displaying");
                    // The display count goes up on every resume that shows the banner.
                    presenter.pinBannerProvider.incrementDisplayCount();
                } else {
                    // When the banner should not show, the presenter is asked to remove it.
                    presenter.removePinBanner();
                }
            }
            if (accounts != null) {
                // cells refers to the observable list itself; sections are collected separately
                // and appended in one addAll after the banners.
                List cells = presenter.observableState.items;
                ArrayList sections = new ArrayList<>();
                // displayItems keeps its groups between resumes, so it is cleared here before
                // regrouping.
                presenter.displayItems.clear();
                // One card per account group, in the order the groups first appear.
                for (Account account : accounts) {
                    Context context = presenter.context;
                    Account.AccountType type = account.accountType;
                    String groupName;
                    // Group names come from string resources: CIF accounts split three ways by
                    // their own checks, term deposits by isTermPie, and unlisted types fall into
                    // Other.
                    if (type == Account.AccountType.CIF) {
                        if (account.isCpiAccount()) {
                            groupName = context.getString(R.string.Account_Group_CashPie);
                        } else if (account.isKiwiSaver()) {
                            groupName = context.getString(R.string.Account_Group_KiwiSaver);
                        } else {
                            groupName = context.getString(R.string.Account_Group_Everyday);
                        }
                    } else if (type == Account.AccountType.CreditCard) {
                        groupName = context.getString(R.string.Account_Group_CreditCard);
                    } else if (type == Account.AccountType.FCA) {
                        groupName = context.getString(R.string.Account_Group_FCA);
                    } else if (type == Account.AccountType.TermLoan) {
                        groupName = context.getString(R.string.Account_Group_Loan);
                    } else if (type == Account.AccountType.TermDeposit) {
                        // Assumes every account typed TermDeposit is a TermDepositAccount; any
                        // other class would throw ClassCastException here.
                        if (((TermDepositAccount) account).isTermPie()) {
                            groupName = context.getString(R.string.Account_Group_TermPie);
                        } else {
                            groupName = context.getString(R.string.Account_Group_TermDeposit);
                        }
                    } else if (type == Account.AccountType.AUSMAQ) {
                        groupName = context.getString(R.string.Account_Group_AUSMAQ);
                    } else {
                        groupName = context.getString(R.string.Account_Group_Other);
                    }
                    // Groups are matched by their resolved name with a linear scan, so types whose
                    // names resolve to the same string share a card. Example: everyday A, card B,
                    // everyday C give the Everyday card with A and C, followed by the CreditCard
                    // card with B.
                    AccountBalancesGroup group = null;
                    for (AccountBalancesGroup candidate : presenter.displayItems) {
                        if (Objects.equals(candidate.groupName, groupName)) {
                            group = candidate;
                            break;
                        }
                    }
                    if (group != null) {
                        group.accounts.cells.add(presenter.createAccountCell(account));
                    } else {
                        SGCellCardContainerModel model = new SGCellCardContainerModel();
                        model.cells.add(presenter.createAccountCell(account));
                        // Each new card gets its own selection listener bound to the presenter.
                        model.listener = new AccountHashSelectionListener(presenter);
                        presenter.displayItems.add(new AccountBalancesGroup(groupName, model));
                    }
                }
                // Each group adds a header and then its card, so two groups give header, card,
                // header, card, with a spacer appended after them.
                for (AccountBalancesGroup group : presenter.displayItems) {
                    SGCellSectionHeaderModel model = new SGCellSectionHeaderModel();
                    model.backgroundColor.set(R.color.SG_Blue_Alpha30);
                    model.title.set(group.groupName);
                    sections.add(model);
                    sections.add(group.accounts);
                }
                // Empty only when the account list exists but holds no accounts; the no-accounts
                // message is then shown and no spacer is added.
                if (sections.isEmpty()) {
                    presenter.observableState.visible.set(true);
                    presenter.observableState.title.set(presenter.context.getString(R.string.AccountBalances_NoAccounts));
                } else {
                    presenter.observableState.visible.set(false);
                    SGCellSpacerModel model = new SGCellSpacerModel();
                    // The spacer after the last card uses the double padding size.
                    model.height.set(R.dimen.SG_Padding2x);
                    sections.add(model);
                }
                cells.addAll(sections);
            }
            // Resets the presenter's interaction flag once the list has been rebuilt.
            presenter.interactionHandled = false;
        }
        // The animation is replayed on every resume, even when the session check skipped the
        // rebuild.
        LayoutAnimationController controller = AnimationUtils.
                loadLayoutAnimation(
                        binding.recyclerView.getContext(),
                        R.anim.layout_animation_fall_down);
        binding.recyclerView.setLayoutAnimation(controller);
        binding.recyclerView.scheduleLayoutAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets up the adapter with the shared no-op sheet listener before the presenter is
        // connected to this view.
        binding.recyclerView.initAdapter(NoOpSheetListener.instance);
        getArguments();
        // Points the presenter at the listener through a proxy made by WeakProxies for
        // targetClass; onResume and every presenter callback go through this target.
        presenter.target = WeakProxies.create(listener, presenter.targetClass);
        // refreshList here only shows the action bar, via the listener.
        presenter.target.refreshList();
        dialog = new LongPressSheetFragment();
    }

    /**
     * Callbacks the presenter reaches through its target; the ones that start activities do
     * nothing while the fragment is detached, since getActivity then returns null.
     */
    public final AccountBalancesListView listener = new AccountBalancesListView() {

        @Override
        public void showError(@NonNull final String title) {
            // Sets the host's action bar title to the given text; onResume uses it for the
            // Accounts title.
            host().setActionBarTitle(title);
        }

        @Override
        public void startActivityForResult(@NonNull final Intent intent, final int reqCode) {
            if (getActivity() != null) {
                getActivity().startActivityForResult(intent, reqCode);
            }
        }

        @Override
        public void startActivity(@NonNull final Intent intent) {
            if (getActivity() != null) {
                getActivity().startActivity(intent);
            }
        }

        @Override
        public void refreshList() {
            showActionBar();
        }

        @Override
        public void showMessage(int resId) {

            if (getActivity() != null) {
                LongPressSheetFragment sheet = dialog;
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // Reuses the sheet's own tag, or an empty string when it has none yet.
                String tag = dialog.getTag();
                if (tag == null) {
                    tag = "";
                }
                // The sheet is shown only once.
                if (!sheet.isDismissing) {
                    // The passed resource id is stored as the sheet's selectedPosition before the
                    // sheet is shown.
                    sheet.viewLogic.selectedPosition = resId;
                    sheet.show(fragmentManager, tag);
                    // isDismissing is set after show, so later calls on the same sheet do nothing.
                    sheet.isDismissing = true;
                }
            }
        }

        @Override
        public void launchActivityForResult(@NonNull final Class<? extends Activity> activityClass, final int reqCode) {
            if (getActivity() != null) {
                // Builds an explicit intent for the given class and starts it from the host
                // activity, so the result is delivered to that activity.
                final Intent intent = new Intent(getContext(), activityClass);
                getActivity().startActivityForResult(intent, reqCode);
            }
        }
    };
}
