package fenleto.navmenu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.LogoffNavItem;
import app.bank.business.mobile.common.features.fenleto.navmenu.logic.presenter.contract.NavMenuContract;
import app.payment.picker.locale.LocaleSource;
import app.payments.events.RefreshEvent;
import app.payments.events.handler.EventHandler;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.proxy.ServiceProxy;
import app.state.AppState;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.FenleToNavMenuHeaderModel;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.features.fenleto.navmenu.logic.FenleToNavMenuItemModel;

import org.greenrobot.eventbus.Subscribe;

/**
 * View model for the main hub navigation menu. It rebuilds the cells on each refresh, and first
 * forces the app locale when the device lacks a Te Reo locale.
 */
public class FenleToNavMenuViewModel
    extends ServiceProxy<FenleToNavMenuViewModel.NavMenuListener>
    implements EventHandler.Marker {


  /**
   *
   * The Header store.
   *
   *
   */

  public final AppState headerStore;

  /**
   *
   * The Context.
   *
   *
   */

  public final Context context;

  /**
   *
   * The Preferences.
   *
   *
   */

  public final PreferenceStore preferences;

  /**
   *
   * The Locale provider.
   *
   *
   */

  public final LocaleSource localeProvider;

  // Whether one of the available locales is Te Reo ("mi").
  public boolean teReoSupported = false;

  /**
   *
   * The Nav menu provider.
   *
   */

  public final EventHandler
      navMenuProvider;

  /**
   *
   * The Menu builder.
   *
   */

  public final NavMenuContract menuBuilder;

  /**
   *
   * The Menu items holder.
   *
   *
   */

  public final MenuItemsHolder menuItemsHolder = new MenuItemsHolder();

  /**
   *
   * The Cells.
   *
   *
   */

  public final List<SGCellModel> cells = new ArrayList<>();


  /**
   * Instantiates a new Main hub nav menu view model.
   *
   * @param headerStore      the header store
   * @param navMenuProvider  the nav menu provider
   * @param menuBuilder      the menu builder
   * @param context          the context
   * @param preferences      the preferences
   * @param localeProvider   the locale provider
   */

  public FenleToNavMenuViewModel(@NonNull final AppState headerStore,
                                 @NonNull final EventHandler navMenuProvider,
                                 @NonNull final NavMenuContract menuBuilder,
                                 @NonNull final Context context,
                                 @NonNull final PreferenceStore preferences,
                                 @NonNull final LocaleSource localeProvider) {

    super(NavMenuListener.class);

    this.headerStore = headerStore;
    this.navMenuProvider = navMenuProvider;
    this.menuBuilder = menuBuilder;
    this.context = context;
    this.preferences = preferences;
    this.localeProvider = localeProvider;


    // Check whether Te Reo is natively supported by the available locales.
    final Locale[] locales = localeProvider.getLocales();
    // The loop stops at the first "mi" locale. This class only ever writes true, so a value stored
    // on an earlier run stays set when no "mi" locale is found.
    for (final Locale locale : locales) {
      if (locale.getLanguage().equals("mi")) {
        teReoSupported = true;
        this.preferences.putBooleanByKey(CommonSharedPreferenceKey.TE_REO_NATIVELY_SUPPORTED, true);
        break;
      }
    }


  }

  /**
   * On main hub nav menu refresh event.
   *
   * @param event the event
   */
  @Subscribe
  public void onFenleToNavMenuRefreshEvent(final RefreshEvent event) {
    refreshMenu();
  }

  /**
   * The locale is applied before buildCells so that text the builder resolves from resources uses
   * the target locale.
   */
  public final void refreshMenu() {

    cells.clear();

    //Override the locale before building the navigation menu
    // if Te Reo is not natively supported.
    if (!teReoSupported) {
      // English is the default when Te Reo is not chosen. The country is always NZ, giving "mi_NZ"
      // or "en_NZ".
      final boolean useTeReoPrimary =
          preferences.getBooleanByKey(CommonSharedPreferenceKey.USE_TE_REO_PRIMARY_LANGUAGE, false);
      final Resources res = context.getResources();
      final Configuration conf = res.getConfiguration();
      final Locale targetLocale = new Locale(useTeReoPrimary ? "mi" : "en", "NZ");
      conf.setLocale(targetLocale);
      res.updateConfiguration(conf,res.getDisplayMetrics());
      target.applyLocale(targetLocale);
    }

    // headerListener is a field initializer, so it is assigned before the constructor body runs.
    List<SGCellModel> newCells = menuBuilder.buildCells(headerListener);
    // Selection is marked on the new list before it is copied into cells and items.
    setHubItemSelected(true, newCells);
    cells.addAll(newCells);

    // The observable list is refilled rather than replaced, so bound views keep receiving change
    // notifications.
    menuItemsHolder.items.clear();
    menuItemsHolder.items.addAll(cells);

  }

  /**
   * Sets the cell at index getBadgeCount() to 1 when selected and 0 otherwise. A negative or
   * out-of-range index, or a cell that is not a FenleToNavMenuItemModel, leaves the list
   * unchanged. For example, a count of 2 in a five-cell list sets cell 2.
   */
  @VisibleForTesting
  public void setHubItemSelected(final boolean selected, final List<SGCellModel> navMenuCells) {

    final int offset = menuBuilder.getBadgeCount();

    if(offset >= 0 &&
        offset < navMenuCells.size() &&
        navMenuCells.get(offset) instanceof FenleToNavMenuItemModel) {

      ((FenleToNavMenuItemModel)navMenuCells.get(offset)).selected.set(selected);

    }

  }

  public final FenleToNavMenuHeaderModel.Listener headerListener = new FenleToNavMenuHeaderModel.Listener() {
    @Override
    public void onHeaderClick() {
    }

    /**
     * Hands a LogoffNavItem to the bus; FenleToPresenter logs off on its Logoff nav type.
     */
    @Override
    public void onLogoutButtonClick() {
      navMenuProvider.onPaymentLoaded(new LogoffNavItem());
    }
  };

  /**
   * Nav menu listener interface.
   */
  public interface NavMenuListener {

    /**
     * Launch intent.
     *
     * @param intent the intent
     */
    void launchIntent(@NonNull Intent intent);

    /**
     * Apply locale.
     *
     * @param newLocale the new locale
     */
    void applyLocale(@NonNull Locale newLocale);
  }

  /**
   * Holds the bound copy of cells, refilled after each refresh.
   */
  public static class MenuItemsHolder {

    public final ObservableList<SGCellModel> items = new ObservableArrayList<>();
  }
}
