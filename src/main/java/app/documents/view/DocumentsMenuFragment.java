/*
 * Documents menu screen whose list of submenu cells is driven by DocumentsNavMenuPresenter. The
 * constructor pulls dependencies from the app component, builds a DocumentsMenuLogic and the
 * presenter, and defines a navigator that launches an activity with the hosted fragment and theme
 * in wrapper extras. onCreateView binds list clicks and the layout to the presenter. onViewCreated
 * points the presenter at the navigator, connects the menu logic to the presenter's listener and
 * may open a passed nav action at once. onResume reloads the items whenever a session is loaded.
 */
package app.documents.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StyleableRes;

import app.account.session.SessionState;
import analytics.tracking.LogSink;
import app.data.StreamSource;
import app.databinding.BusinessDocumentsMenuFragmentBinding;
import app.di2.AppComponent;
import app.documents.menu.DocumentsMenuLogic;
import app.documents.navmenu.DocumentsNavMenuPresenter;
import app.proxy.WeakProxies;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.state.AppState;
import app.style.UiUtils;
import ui.cell.holder.CellViewHolder.ItemClickListener;
import app.ui.fenleto.header.ActionBarFragment;
import ui.bnz.fragment.BaseFragment;

import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.sharedpreferences.logic.BusinessSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentsMenuFragment extends ActionBarFragment {
    public DocumentsNavMenuPresenter viewLogic;
    /**
     * The presenter's target proxy is built around this navigator in onViewCreated.
     */
    public final DocumentsNavMenuPresenter.DocumentsNavigator viewLogicDelegate;

    public DocumentsMenuFragment() {
        AppComponent component = UiUtils.getAppComponent();
        Context context = component.contextProvider.get();
        LogSink analyticsProvider = component.analyticsProvider.get();
        // The context provider is asked a second time here, for the menu logic, separately from
        // the presenter's context.
        Context menuContext = component.contextProvider.get();
        SessionState featureFlags = component.sessionStateProvider.get();
        DocumentsMenuLogic menuProvider = new DocumentsMenuLogic(menuContext, featureFlags);
        AppState stateChecker = component.appStateProvider.get();
        PreferenceStore sharedPreferences = component.getPreferenceStore();
        this.viewLogic = new DocumentsNavMenuPresenter(context, analyticsProvider, menuProvider, stateChecker, sharedPreferences);
        this.viewLogicDelegate = new DocumentsNavMenuPresenter.DocumentsNavigator() {
            @Override
            public <T extends BaseFragment> void navigateTo(Class<? extends BNZLoggedInActionBarActivity> activity, Class<T> fragment, @StyleableRes int theme) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                Intrinsics.checkNotNullParameter(fragment, "fragment");
                Intent intent = new Intent(DocumentsMenuFragment.this.getContext(), activity);
                // The fragment class and theme travel in a wrapper bundle inside the intent
                Bundle extras;
                // A freshly built intent carries no extras, so the helper branch is the one taken
                // here.
                if (intent.hasExtra("BundleWrapperBundle")) {
                    extras = intent.getBundleExtra("BundleWrapperBundle");
                } else {
                    extras = app.util.IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
                }

                // These are the same keys DocumentsStatementsNavAction and
                // DocumentsCalveViaNavAction put in their extras.
                extras.putSerializable("BZFBW_CI", fragment);
                extras.putInt("BZFBW_T", theme);

                DocumentsMenuFragment.this.startActivity(intent);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The layout is inflated without attaching to the container, since the fragment framework
        // attaches the returned root.
        BusinessDocumentsMenuFragmentBinding binding = BusinessDocumentsMenuFragmentBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "BusinessDocumentsMenuFra\u2026flater, container, false)");
        // The click listener looks up the presenter at click time, not when the adapter is set up.
        binding.menuList.initAdapter(new ItemClickListener() {
            @Override
            public final void onItemClick(int position) {
                DocumentsNavMenuPresenter viewLogic = DocumentsMenuFragment.this.viewLogic;
                if (viewLogic == null) {
                    // Throws an UninitializedPropertyAccessException naming mViewLogic; the throw
                    // null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("mViewLogic");
                    throw null;
                }
                viewLogic.onItemClick(position);
            }
        });
        DocumentsNavMenuPresenter viewLogic = this.viewLogic;
        if (viewLogic == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewLogic");
            throw null;
        }
        // The layout's bindings read the presenter directly.
        binding.setViewLogic(viewLogic);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        DocumentsNavMenuPresenter viewLogic = this.viewLogic;
        if (viewLogic == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewLogic");
            throw null;
        }
        // The flag is cleared on every resume, even while no session is loaded.
        viewLogic.clickInProgress = false;
        // Items reload only once a session is loaded. The loading and visible flags are set first,
        // so the list shows as loading while loadItems runs.
        if (!viewLogic.mSessionProvider.isSessionNotLoaded()) {
            viewLogic.viewState.loading.set(true);
            viewLogic.viewState.visible.set(true);
            viewLogic.loadItems();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Activity activity = this.getActivity();
        if (activity != null) {
            // The title is set only while the fragment is attached to an activity.
            String title = activity.getString(R.string.Documents);
            if (title != null) {
                this.host().setActionBarTitle(title);
            }
        }

        DocumentsNavMenuPresenter viewLogic = this.viewLogic;
        if (viewLogic == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewLogic");
            throw null;
        }
        DocumentsNavMenuPresenter.DocumentsNavigator delegate = this.viewLogicDelegate;
        Bundle arguments = this.getArguments();
        // The target is set before anything below calls loadItems, so it is in place for an
        // auto-selected item.
        viewLogic.target = WeakProxies.newProxy(delegate, viewLogic.targetClass);
        // Lists built by DocumentsMenuLogic.buildMenuItems now reach the presenter's listener.
        viewLogic.navMenuProvider.attachListener((StreamSource.StreamListener<List<SGCellModel>>) viewLogic.listener);
        viewLogic.mAnalyticsProvider.trackScreen("Documents");
        // autoSelect starts false on each view creation and turns true only when the arguments
        // name a nav action class.
        viewLogic.autoSelect = false;
        // Viewing this screen clears the stored flag for showing the documents breadcrumb.
        viewLogic.mSharedPreferences.putBoolean(BusinessSharedPreferenceKey.SHOW_DOCUMENTS_BREAD_CRUMB, false);
        if (arguments != null) {
            // DMBWDNAC is read from the wrapper bundle when the arguments have one, otherwise from
            // the arguments themselves.
            Bundle args = arguments.containsKey("BundleWrapperBundle")
                    ? arguments.getBundle("BundleWrapperBundle") : arguments;
            // A nav action class passed in the arguments is opened straight away
            viewLogic.targetClass2 = (Class) args.getSerializable("DMBWDNAC");
            if (viewLogic.targetClass2 != null) {
                viewLogic.autoSelect = true;
                // With such a class, items load here and may load again in onResume if a session
                // is loaded.
                viewLogic.loadItems();
            }
        }
    }
}
