/*
 * Screen that lists payees through a DalnoToPickerPresenter, with an optional search bar, a
 * long-press action sheet and an add-payee menu item. The presenter is built in the constructor
 * from app component providers, bound to the layout in onCreateView, and given
 * PayeeSummaryDelegate as its view in onViewCreated. onResume reloads the list unless the screen
 * was opened with a payee argument, onActivityResult shows status returned from the add-payee
 * screen, and onDestroy disconnects the presenter. The fragment and its delegate share the binding
 * and the showAddPayeeMenu flag.
 */
package payees.list.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.di2.AppComponent;
import app.config.AnalyticsConfig;
import app.payments.events.handler.EventHandler;
import analytics.tracking.LogSink;
import app.proxy.WeakProxies;
import app.state.AppState;
import app.dalnoto.service.DalnoToService;
import app.payments.model2.BillPaymentResource;
import app.ui.ImageProvider;
import app.databinding.SearchListBinding;
import app.ui.fenleto.header.ActionBarFragment;
import app.dalnoto.BillPayeesRequestProvider;
import app.dalnoto.impl.DalnoToServiceImpl;
import app.zallenix.taxtype.selection.TaxTypeSelectionView;
import dalnoto.picker.DalnoToPickerPresenter;
import dalnoto.picker.SearchTextChangeCallback;
import payees.list.navigation.PayeeNavigatorImpl;
import ui.cell.factory.CenteredCellFactory;
import ui.cell.search.SearchFilter;
import app.style.UiUtils;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public class PayeesSummaryFragment extends ActionBarFragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Set in onCreateView; observeSelection and the delegate's status-panel calls use it, so they
     * must run after the view is created.
     */
    public SearchListBinding binding;
    /**
     * Created together with the fragment; the presenter sees it only through the wrapper assigned
     * to target in onViewCreated.
     */
    public final DalnoToPickerPresenter.DalnoToPickerView delegate = new PayeeSummaryDelegate(this);
    public DalnoToPickerPresenter presenter;
    /**
     * showLoading sets this, clearPayees clears it, and onCreateOptionsMenu reads it.
     */
    public boolean showAddPayeeMenu;

    public PayeesSummaryFragment() {
        // The presenter is created here, before any view exists, so onCreateView can bind it at
        // once; each dependency comes from the app component, with the context provider queried
        // separately for the navigator and the search filter.
        AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();
        Context context = appComponent.contextProvider.get();
        LogSink logSink = appComponent.logSinkProvider.get();
        TaxTypeSelectionView tokenStore = new BillPayeesRequestProvider(context, appComponent.apiServiceProvider.get(), logSink);
        AppState appState = appComponent.appStateProvider.get();
        EventHandler handler = appComponent.eventHandlerProvider.get();
        Context navigatorContext = appComponent.contextProvider.get();
        PayeeNavigatorImpl payeeProvider = new PayeeNavigatorImpl(navigatorContext);
        Context filterContext = appComponent.contextProvider.get();
        SearchFilter filter = new SearchFilter(filterContext);
        AnalyticsConfig analyticsConfig = appComponent.getAnalyticsConfig();
        ImageProvider accountRepositoryProvider = appComponent.getImageProvider();
        DalnoToService deviceInfoProvider = new DalnoToServiceImpl(context, appComponent.apiServiceProvider.get());
        this.presenter = new DalnoToPickerPresenter(context, logSink, tokenStore, appState, handler, payeeProvider, filter, analyticsConfig, accountRepositoryProvider, deviceInfoProvider);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = SearchListBinding.inflate(inflater, container, false);
        this.binding.recyclerView.setCustomViewHolderGenerator(new CenteredCellFactory());
        this.binding.recyclerView.addDividerDecoration();
        this.binding.setViewModel(this.presenter);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs first because it needs the binding from onCreateView; it installs the row tap and
        // long-press listener.
        observeSelection();
        DalnoToPickerPresenter dalnoToPickerPresenter = this.presenter;
        DalnoToPickerPresenter.DalnoToPickerView pickerDelegate = this.delegate;
        Bundle arguments = getArguments();
        // The delegate reaches the presenter only through the proxy returned by WeakProxies.wrap
        // for targetClass.
        dalnoToPickerPresenter.target = WeakProxies.wrap(pickerDelegate, dalnoToPickerPresenter.targetClass);
        dalnoToPickerPresenter.searchProvider.setQuery(dalnoToPickerPresenter.context.getString(R.string.Search_NoResults));
        // A payee passed in the arguments under PBWEP, flat or inside the wrapper bundle, opens at
        // once with the full arguments, and launchedWithPayee tells the next onResume to skip the
        // reload.
        if (arguments != null) {
            BillPaymentResource payee = (BillPaymentResource) (arguments.containsKey("BundleWrapperBundle")
                    ? arguments.getBundle("BundleWrapperBundle") : arguments).getSerializable("PBWEP");
            if (payee != null) {
                dalnoToPickerPresenter.launchedWithPayee = true;
                dalnoToPickerPresenter.openPayee(payee, arguments);
            }
        }
        dalnoToPickerPresenter.analyticsProvider.trackScreen("BillPayees");
        // Search is shown and wired only when appConfigProvider is enabled; otherwise no
        // SearchTextChangeCallback is registered.
        if (dalnoToPickerPresenter.appConfigProvider.isEnabled()) {
            dalnoToPickerPresenter.dataBinding.searchModel.visible.set(true);
            dalnoToPickerPresenter.dataBinding.searchModel.query.addOnPropertyChangedCallback(new SearchTextChangeCallback(dalnoToPickerPresenter));
            dalnoToPickerPresenter.dataBinding.searchModel.placeholder.set(dalnoToPickerPresenter.context.getString(R.string.Search_Hint_Text));
            dalnoToPickerPresenter.dataBinding.searchModel.inputTypeIcon.set(R.drawable.sg_icon_search);
        }
        // Starts with the no-payees view hidden and, through clearPayees, the add-payee item
        // hidden until the presenter calls showLoading.
        dalnoToPickerPresenter.dataBinding.showNoPayees.set(false);
        DalnoToPickerPresenter.DalnoToPickerView pickerView = dalnoToPickerPresenter.target;
        if (pickerView != null) {
            pickerView.clearPayees();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The presenter lives as long as the fragment, created in the constructor and disconnected
        // here, so it spans any number of views.
        super.onDestroy();
        this.presenter.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        DalnoToPickerPresenter dalnoToPickerPresenter = this.presenter;
        // Nothing happens while the session is not loaded, and refreshRequested is not reset
        // either.
        if (!dalnoToPickerPresenter.sessionProvider.isSessionNotLoaded()) {
            // The normal path sets the Payees title, shows the action bar and reloads. After a
            // launch with a payee, the title is blanked, the action bar restored and no reload
            // made; clearing the flag makes the following resume reload.
            if (!dalnoToPickerPresenter.launchedWithPayee) {
                DalnoToPickerPresenter.DalnoToPickerView pickerView = dalnoToPickerPresenter.target;
                if (pickerView != null) {
                    String title = dalnoToPickerPresenter.context.getString(R.string.Payees);
                    pickerView.showMessage(title);
                }
                DalnoToPickerPresenter.DalnoToPickerView pickerView2 = dalnoToPickerPresenter.target;
                if (pickerView2 != null) {
                    pickerView2.showEmptyState();
                }
                dalnoToPickerPresenter.refreshPayees();
            } else {
                DalnoToPickerPresenter.DalnoToPickerView pickerView = dalnoToPickerPresenter.target;
                if (pickerView != null) {
                    pickerView.showMessage("");
                }
                DalnoToPickerPresenter.DalnoToPickerView pickerView2 = dalnoToPickerPresenter.target;
                if (pickerView2 != null) {
                    pickerView2.refreshSearch();
                }
                dalnoToPickerPresenter.launchedWithPayee = false;
            }
            // Cleared on every resume with a loaded session, whichever branch ran.
            dalnoToPickerPresenter.refreshRequested = false;
        }
    }

    public final void observeSelection() {
        // BottomSheetItemListener turns taps into openPayee and long-presses into the action
        // sheet.
        this.binding.recyclerView.initAdapter(new BottomSheetItemListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results of the add-payee request that carry data are handled. A status shows only
        // when SMBWMESS in the wrapper bundle is non-empty and target is set, and SMBWSMT must
        // then name a StatusType constant or valueOf throws.
        DalnoToPickerPresenter dalnoToPickerPresenter = this.presenter;
        // 666 is the request code used when launching the add-payee screen
        if (requestCode == 666 && data != null) {
            // Code 2 only shows the returned status, code 3 reloads the payees first and then
            // shows it, and any other code is ignored.
            if (resultCode != 2) {
                if (resultCode == 3) {
                    dalnoToPickerPresenter.refreshPayees();
                    Bundle wrapper = data.hasExtra("BundleWrapperBundle") ? data.getBundleExtra("BundleWrapperBundle")
                            : app.util.IntentBundleHelper.getOrCreateBundle(data, "BundleWrapperBundle");
                    String message = wrapper.getString("SMBWMESS");
                    if (message == null) {
                        message = "";
                    }
                    // An empty message means there is no status to show, and the status type is
                    // then never read.
                    if (message.length() > 0) {
                        DalnoToPickerPresenter.DalnoToPickerView pickerView = dalnoToPickerPresenter.target;
                        if (pickerView != null) {
                            StatusMessageView.StatusType statusType = StatusMessageView.StatusType.valueOf(wrapper.getString("SMBWSMT"));
                            String statusMessage = wrapper.getString("SMBWMESS");
                            if (statusMessage == null) {
                                statusMessage = "";
                            }
                            pickerView.showStatus(statusType, statusMessage);
                        }
                    }
                }
            } else {
                Bundle wrapper = data.hasExtra("BundleWrapperBundle") ? data.getBundleExtra("BundleWrapperBundle")
                        : app.util.IntentBundleHelper.getOrCreateBundle(data, "BundleWrapperBundle");
                String message = wrapper.getString("SMBWMESS");
                if (message == null) {
                    message = "";
                }
                if (message.length() > 0) {
                    DalnoToPickerPresenter.DalnoToPickerView pickerView = dalnoToPickerPresenter.target;
                    if (pickerView != null) {
                        StatusMessageView.StatusType statusType = StatusMessageView.StatusType.valueOf(wrapper.getString("SMBWSMT"));
                        String statusMessage = wrapper.getString("SMBWMESS");
                        if (statusMessage == null) {
                            statusMessage = "";
                        }
                        pickerView.showStatus(statusType, statusMessage);
                    }
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.payees_list_menu, menu);
        // The menu is rebuilt on each invalidation, so the item reflects the current flag.
        menu.findItem(R.id.action_add_payee).setVisible(this.showAddPayeeMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item goes to the superclass; the add item always reports handled, even when no
        // intent or target was available.
        if (item.getItemId() != R.id.action_add_payee) {
            return super.onOptionsItemSelected(item);
        }
        DalnoToPickerPresenter dalnoToPickerPresenter = this.presenter;
        Intent intent = dalnoToPickerPresenter.payeeProvider.createAddIntent(dalnoToPickerPresenter.context);
        if (intent != null) {
            DalnoToPickerPresenter.DalnoToPickerView pickerView = dalnoToPickerPresenter.target;
            if (pickerView != null) {
                // Request code 666 is the one onActivityResult matches to show the add screen's
                // returned status.
                pickerView.startActivityForResult(intent, 666);
            }
        }
        return true;
    }
}
