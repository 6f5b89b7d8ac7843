/*
 * Menu entry that replaces the current screen with a new exchange-rates host fragment. The
 * constructor sets its navigation type, and the overrides supply the label and the fragment.
 */
package fenleto.navmenu.actions;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.fxrates.list.FxRatesHostFragment;
import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;

public class FxRatesNavAction
    extends BaseNavItem {

  /**
   * Instantiates a new Fx rates nav action.
   */
  public FxRatesNavAction() {
    // Fixes the entry as a fragment replacement rather than a dialog.
    navType = BaseFenleToNavAction.NavType.ReplaceFragment;
  }

  @Override
  @NonNull
  public String getDefaultLabel() {
    // The label is the qualified class name.
    return FxRatesNavAction.class.getName();
  }

  @NonNull
  @Override
  public Fragment createFragment() {
    // Each call creates a fresh host fragment.
    return new FxRatesHostFragment();
  }
}
