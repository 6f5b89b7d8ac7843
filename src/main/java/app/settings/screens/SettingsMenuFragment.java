/*
 * Shows the settings menu as a recycler of cells from a NotificationMenuPresenter and forwards row
 * clicks to the presenter's onItemClick. On view creation it sets the title through a proxied
 * listener. If the arguments name a nav action class, it opens the matching menu row at once. It
 * also schedules a LaunchActivityAction for any intent returned by accountRepository, after a
 * delay taken from a resource. The presenter listens to settingsRepository only between onResume
 * and onPause and reloads its items on each resume.
 */
package app.settings.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.di2.AppComponent;
import app.databinding.RecyclerBinding;
import app.proxy.WeakProxies;
import app.ui.fenleto.header.ActionBarFragment;
import app.navmenu.logic.LaunchActivityAction;
import app.navmenu.logic.NotificationMenuPresenter;
import app.fenleto.settings.navactions.ActivityNavAction;
import ui.cell.holder.CellViewHolder;
import app.style.UiUtils;

import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.fenleto.navmenu.logic.FenleToNavMenuSubMenuItemModel;

public class SettingsMenuFragment extends ActionBarFragment {
    public static final int sourceId = 0;
    public NotificationMenuPresenter viewModel;

    public SettingsMenuFragment() {
        AppComponent appComp = UiUtils.getAppComponent();
        this.viewModel = new NotificationMenuPresenter(
                appComp.contextProvider.get(),
                appComp.settingsMenuSourceProvider.get(),
                appComp.userSessionProvider.get(),
                appComp.remoteConfigProvider.get(),
                appComp.schedulerProvider.get(),
                appComp.whatsNewProvider.get()
        );
    }
    /**
     * View Model Delegate
     */
    public final NotificationMenuPresenter.NotificationMenuView listener = new NotificationMenuPresenter.NotificationMenuView() {
        @Override
        public void startActivityForResult(@NonNull Intent intent, int requestCode) {
            // The qualified call reaches the fragment's own startActivityForResult; an unqualified
            // call would recurse into this listener method of the same name.
            SettingsMenuFragment.this.startActivityForResult(intent, requestCode);
        }

        @Override
        public void setTitle(@NonNull String title) {
            // The title goes to the host's action bar through host().
            host().setActionBarTitle(title);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        RecyclerBinding binding = RecyclerBinding.inflate(inflater, container, false);
        // Click positions are passed unchanged to the presenter, which maps them to menu items.
        binding.recyclerView.initAdapter(new CellViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                viewModel.onItemClick(position);
            }
        });
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with addListener in onResume, so the presenter is registered only while resumed.
        viewModel.settingsRepository.removeListener(viewModel);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.settingsRepository.addListener(viewModel);
        // The rows are built afresh on each resume, so a setting changed on a screen a row opened shows on return.
        viewModel.reloadItems();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        ((viewModel.target = WeakProxies.create(listener, viewModel.targetClass)))
                .setTitle(viewModel.context.getString(R.string.Settings));
        if (arguments != null) {
            // The arguments may be wrapped in a nested bundle
            Class<?> navActionClass = (Class<?>) (arguments.containsKey("BundleWrapperBundle")
                    ? arguments.getBundle("BundleWrapperBundle") : arguments).getSerializable("defaultNavActionClass");
            if (navActionClass != null) {
                // The index i in menuBuilder's cells is what gets passed as the click position
                // below.
                List<SGCellModel> cells = viewModel.menuBuilder.getCells();
                for (int i = 0; i < cells.size(); i++) {
                    SGCellModel model = cells.get(i);
                    if (model instanceof FenleToNavMenuSubMenuItemModel) {
                        ActivityNavAction navAction = ((FenleToNavMenuSubMenuItemModel) model).detail;
                        // The class match is exact equality, so a subclass of the requested action
                        // does not match; the break means only the first match is opened.
                        if (navAction != null && navAction.getClass().equals(navActionClass)) {
                            // reloadItems runs immediately before onItemClick(i), so the click
                            // acts on freshly loaded items.
                            viewModel.reloadItems();
                            viewModel.onItemClick(i);
                            break;
                        }
                    }
                }
            }
        }
        // Runs whether or not a default nav action was opened above.
        Intent intent = viewModel.accountRepository.getIntent();
        if (intent != null) {
            // The WhatsNewActivity_OpenDelay integer resource is passed to navigator.schedule as
            // the delay for this action.
            viewModel.navigator.schedule(new LaunchActivityAction(viewModel, intent),
                    viewModel.context.getResources().getInteger(R.integer.WhatsNewActivity_OpenDelay));
        }
    }
}
