/*
 * Shows foreign-exchange rates in a list with pull-to-refresh, driven by a presenter that the
 * constructor builds from the app component. onViewCreated finds the views, unwraps the arguments,
 * reads the rate mode and attaches the presenter to a weak proxy of the listener; in Buy mode it
 * also starts the periodic refresh. The presenter calls back through the listener to push rates,
 * footer status and loading state into the adapter and views. onPause stops the refresh timer,
 * onResume restarts it only while the presenter reports refresh as active, and onDestroyView
 * detaches the presenter before dropping view references.
 */
package app.fxrates.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import app.di2.AppComponent;
import app.fxrates.model.FxRateItem;
import app.fxrates.model.FxRateViewState;
import app.fxrates.ui.FxRatesPresenter2;
import app.proxy.WeakProxies;
import app.style.UiUtils;
import ui.bnz.fragment.ReportingFragment;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.features.fxrates.logic.providers.FXRateMode;
import kotlin.jvm.internal.Intrinsics;

public class FxRatesListFragment extends ReportingFragment {

    public SwipeRefreshLayout refreshLayout;

    public RecyclerView recyclerView;
    public View loadingView;
    public ProgressBar progressBar;

    public FxRatesAdapter adapter;

    public FxRatesPresenter2 presenter;

    /**
     * Building the presenter here rather than in a view callback means one presenter lives for the
     * whole fragment instance, across view destroy and recreate.
     */
    public FxRatesListFragment() {
        super();
        AppComponent appComponent = UiUtils.getAppComponent();
        presenter = new FxRatesPresenter2(appComponent.contextProvider.get(), appComponent.cardHelperStore.get(), appComponent.deviceInfo.get(), appComponent.analyticsProvider.get());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fxrates_list_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is marked detached before the views are dropped, since the listener
        // callbacks dereference loadingView.
        presenter.attached = false;
        this.recyclerView = null;
        this.loadingView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops periodic refreshes while the fragment is not in the foreground.
        presenter.refreshTimer.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        FxRatesPresenter2 presenter = this.presenter;
        // Refresh restarts only if the presenter flags it as active; otherwise the timer stays
        // stopped after a pause.
        if (presenter.refreshActive) {
            presenter.refreshTimer.start(presenter.refreshTask);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.recyclerView = view.findViewById(R.id.FXRatesListFragment_RecyclerView);
        this.loadingView = view.findViewById(R.id.FXRatesListFragment_LoadingView);

        refreshLayout = view.findViewById(R.id.FXRatesListFragment_RefreshLayout);
        progressBar = view.findViewById(R.id.ProgressSpinnerOverlay_ProgressBar);

        refreshLayout.setOnRefreshListener(new FxRatesRefreshListener(FxRatesListFragment.this));

        // The fragment must be created with arguments, because getArguments is dereferenced
        // directly; the real values may be nested under a wrapper key, which is unwrapped first.
        Bundle args = getArguments();
        if (args.containsKey("BundleWrapperBundle")) {
            args = args.getBundle("BundleWrapperBundle");
        }

        // The adapter is created once per fragment instance, so its items survive the view being
        // recreated.
        if (adapter == null) {
            adapter = new FxRatesAdapter(getContext());
        }

        FxRatesPresenter2 presenter = this.presenter;
        // The mode must be present under this key; a missing value makes the null check throw.
        FXRateMode mode = (FXRateMode) args.getSerializable("FXRLBWRMK");
        Intrinsics.checkNotNullParameter(mode, "fxRateMode");
        // The presenter is detached while its target is swapped, then the loading overlay is
        // hidden on the new target before attaching again.
        presenter.attached = false;
        presenter.target = WeakProxies.create(this.listener, presenter.targetClass);
        presenter.mode = mode;
        presenter.target.hideLoading();
        presenter.attached = true;
        // Buy mode starts the periodic refresh once
        if (mode == FXRateMode.Buy && !presenter.started) {
            presenter.started = true;
            presenter.refreshTimer.start(presenter.refreshTask);
            presenter.onRefresh(true);
        }

        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setHasFixedSize(true);
    }

    public final FxRatesPresenter2.FxRatesView listener = new FxRatesPresenter2.FxRatesView() {
        @Override
        public void showRates(@NonNull List<FxRateItem> rates) {
            // The whole list is replaced and every row is redrawn.
            FxRatesListFragment.this.adapter.items = rates;
            FxRatesListFragment.this.adapter.notifyDataSetChanged();
        }

        @Override
        public void showStatus(@NonNull FxRateViewState status) {
            // The footer row shows the presenter's status and is redrawn along with all the items.
            FxRatesListFragment.this.adapter.footer = status;
            FxRatesListFragment.this.adapter.notifyDataSetChanged();
        }


        @Override
        public void showAmount(float alpha) {
            // Sets the overlay alpha at once, with no animation.
            fadeLoadingView(FxRatesListFragment.this, alpha, false);
        }

        @Override
        public void setLoading(boolean isLoading) {
            // Stops the pull-to-refresh spinner, fades the overlay to full opacity (animated only
            // when isLoading is true) and shows the progress bar.
            FxRatesListFragment.this.refreshLayout.setRefreshing(false);
            fadeLoadingView(FxRatesListFragment.this, 1.0f, isLoading);
            FxRatesListFragment.this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideLoading() {
            // Fades the overlay to transparent over 150 ms and hides the progress bar without
            // freeing its space.
            FxRatesListFragment.this.refreshLayout.setRefreshing(false);
            fadeLoadingView(FxRatesListFragment.this, 0.0f, true);
            FxRatesListFragment.this.progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void showError(int errorCode, @NonNull String message) {
            // Errors are routed to the application-wide fatal error display for this fragment's
            // activity.
            BNZApplication.instance.showFatalError(errorCode, message, FxRatesListFragment.this.getActivity());
        }
    };

    /**
     * loadingView must be non-null, so this works only between onViewCreated and onDestroyView. An
     * animated call first clears any running animation, then fades to the target alpha over 150
     * ms; otherwise the alpha is set directly.
     */
    public static void fadeLoadingView(FxRatesListFragment instance, float alpha, boolean animate) {
        if (animate) {
            instance.loadingView.clearAnimation();
            instance.loadingView.animate().alpha(alpha).setDuration(150);
        } else {
            instance.loadingView.setAlpha(alpha);
        }
    }

    public static final int INITIAL_FLAG = 0;
}
