/*
 * Shows the navigation menu as a data-bound recycler list backed by a FenleToNavMenuViewModel
 * built in the constructor from AppComponent providers. Clicks on menu rows update the selection
 * and forward events, intents and actions through that view model, and header rows come from
 * NavMenuHeaderFactory. The view model's listener registration with its nav menu provider follows
 * the fragment's resume and pause. Its UI target is a weak proxy over the callbacks field, set
 * once the view exists.
 */
package app.navmenu.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.databinding.RecyclerBinding2;
import app.di2.AppComponent;
import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;
import app.payments.events.ErrorEvent;
import app.payments.events.SessionTimeoutUpdateEvent;
import app.style.UiUtils;
import app.proxy.WeakProxies;
import ui.bnz.fragment.BaseFragment;
import ui.cell.holder.CellViewHolder;
import fenleto.navmenu.FenleToNavMenuViewModel;

import java.util.Locale;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;
import nz.co.belretro.droidbusinessbanking.features.fenleto.navmenu.logic.FenleToNavMenuItemModel;

public class NavMenuFragment extends BaseFragment {

  public FenleToNavMenuViewModel presenter;

  public NavMenuFragment() {
    final AppComponent appComponent = UiUtils.getAppComponent();

    // Built in the constructor, so the view model exists before any lifecycle callback uses it.
    this.presenter = new FenleToNavMenuViewModel(appComponent.getBiometric.get(),
        appComponent.sessionStoreProvider.get(),
        appComponent.getCardHelper.get(),
        appComponent.contextProvider.get(),
        appComponent.getAccountSummary(),
        appComponent.alertStore.get());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    RecyclerBinding2 binding = DataBindingUtil.inflate(inflater, R.layout.main_hub_nav_menu_fragment, container, false);
    // Spacing and the click adapter are set up on the recycler before the view model is bound.
    binding.recyclerView.setCustomViewHolderGenerator(new NavMenuHeaderFactory());
    binding.recyclerView.addSpacingDecoration();
    binding.recyclerView.initAdapter(new CellViewHolder.ItemClickListener() {
      @Override
      public void onItemClick(int adapterPosition) {
        // The same view model handles selection, events, intents and actions for the clicked row.
        // Rows that are not FenleToNavMenuItemModel, such as headers, are ignored.
        final FenleToNavMenuViewModel viewModel = presenter;
        SGCellModel model = viewModel.cells.get(adapterPosition);
        if (model instanceof FenleToNavMenuItemModel) {
          FenleToNavMenuItemModel item = (FenleToNavMenuItemModel) model;
          // only a newly selected item changes the selection state
          if (adapterPosition != viewModel.menuBuilder.getBadgeCount()) {
            if (item != null) {
              item.selected.set(true);
            }
            // Called after the clicked item is marked as selected; setBadgeCount then records the
            // new position.
            viewModel.setHubItemSelected(false, viewModel.cells);
            viewModel.menuBuilder.setBadgeCount(adapterPosition);
          }
          BaseFenleToNavAction action = item.navAction;
          Long eventValue = item.itemId;
          if (eventValue != null) {
            // A row with an itemId sends it in a SessionTimeoutUpdateEvent; a null id sends
            // nothing.
            viewModel.navMenuProvider.onSessionTimeoutUpdated(new SessionTimeoutUpdateEvent(eventValue));
          }
          // An item's intent is launched only when it has no action. An action that is not a
          // BaseNavItem does nothing here.
          if (action == null) {
            Intent intent = item.intent;
            if (intent != null) {
              viewModel.target.launchIntent(intent);
            }
          }
          if (action instanceof BaseNavItem) {
            // Only a BaseNavItem action is passed to onPaymentLoaded.
            viewModel.navMenuProvider.onPaymentLoaded((BaseNavItem) action);
          }
          if (item.visible) {
            // A visible item also sends an ErrorEvent after its other handling is done.
            viewModel.navMenuProvider.onEventCompleted(new ErrorEvent());
          }
        }
      }
    });
    binding.setViewModel(presenter);
    return binding.getRoot();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Paired with addListener in onResume, so the provider does not call into the view model while
    // the fragment is paused.
    this.presenter.navMenuProvider.removeListener(this.presenter);
  }

  @Override
  public void onResume() {
    super.onResume();
    this.presenter.navMenuProvider.addListener(this.presenter);
    // Rebuilt on each resume, so a language chosen on a screen the hub opened applies on return.
    this.presenter.refreshMenu();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // the view model only holds the callbacks through a weak proxy
    this.presenter.target = WeakProxies.create(callbacks, this.presenter.targetClass);
  }

  /**
   * Held in a field so that the object behind the weak proxy stays reachable for as long as the
   * fragment does.
   */
  public final FenleToNavMenuViewModel.NavMenuListener callbacks =
      new FenleToNavMenuViewModel.NavMenuListener() {

        @Override
        public void launchIntent(@NonNull Intent intent) {
          startActivity(intent);
        }

        @Override
        public void applyLocale(@NonNull Locale locale) {
          final Context context = getContext();
          if (context != null) {
            // A new Configuration carries only the locale. When there is no context, for example
            // when the fragment is detached, the call does nothing.
            Configuration configuration = new Configuration();
            configuration.locale = locale;
            context.getResources()
                .updateConfiguration(configuration, context.getResources().getDisplayMetrics());
          }
        }
      };
}
