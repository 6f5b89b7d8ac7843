/*
 * Builds a settings screen that shows two detail rows, the access number and the user ID, in a
 * recycler bound to a NavMenuViewModel created in the constructor from the app component. Once the
 * view exists, onViewCreated places a proxy over the listener in viewModel.target, records the
 * screen and sets the title through that target. It then refills the view model's cell list. The
 * title reaches the host through dispatchMessage, and onDestroy disconnects the view model and
 * drops the reference.
 */
package app.settings.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.di2.AppComponent;
import app.databinding.RecyclerViewBinding3;
import app.proxy.WeakProxies;
import app.navmenu.logic.NavMenuViewModel;
import ui.bnz.fragment.ReportingFragment;
import ui.cell.holder.CellViewHolder;
import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.R;

public class MyDetailsFragment extends ReportingFragment {
    public static final int sourceId = 0;
    public NavMenuViewModel viewModel;
    public RecyclerViewBinding3 binding;

    /**
     * Receives view callbacks from the view model.
     */
    public final NavMenuViewModel.AccountSelectListener listener = new NavMenuViewModel.AccountSelectListener() {
        @Override
        public void setTitle(@NonNull String title) {
            dispatchMessage(title);
        }
    };

    public MyDetailsFragment() {
        //Dependency Injection
        AppComponent appComp = UiUtils.getAppComponent();
        this.viewModel = new NavMenuViewModel(appComp.contextProvider.get(),
                appComp.userSessionProvider.get(),
                appComp.analyticsTrackerProvider.get(),
                appComp.preferenceStore());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the container adds the root itself; binding is kept
        // because onViewCreated reads its recyclerView.
        binding = RecyclerViewBinding3.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.disconnect();
        // viewModel is null after this line, so nothing may touch it once onDestroy has run.
        viewModel = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Row clicks do nothing; the rows only display values.
        binding.recyclerView.initAdapter(new CellViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(int position) {}
        });
        // Must run before setTitle below, which calls through viewModel.target.
        viewModel.target = WeakProxies.create(listener, viewModel.targetClass);
        viewModel.settingsRepository.trackScreen("MyDetails");
        viewModel.target.setTitle(viewModel.context.getString(R.string.UserDetails_SettingsTitle));
        // Clearing first keeps the list at exactly two rows when the view is created again over
        // the same view model.
        viewModel.cells.items.clear();
        viewModel.cells.items.add(viewModel.createFlexiCell(
                viewModel.context.getString(R.string.UserDetails_AccessNumber), viewModel.accountRepository.getSelectedId()));
        viewModel.cells.items.add(viewModel.createFlexiCell(
                viewModel.context.getString(R.string.UserDetails_UserID), viewModel.accountRepository.getUserId()));
    }
}
