/*
 * Menu entry that replaces the current screen with a new payees summary. The constructor sets the
 * navigation type, and the overrides return the label and the fragment.
 */
package fenleto.navmenu.actions;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;
import payees.list.ui.PayeesSummaryFragment;

public class PayeesNavAction
    extends BaseNavItem {

  /**
   * Instantiates a new Payees nav action.
   */
  public PayeesNavAction() {
    // Fixes the navigation as a fragment replacement rather than a dialog.
    navType = BaseFenleToNavAction.NavType.ReplaceFragment;
  }

  @Override
  @NonNull
  public String getDefaultLabel() {
    // The default label is the qualified class name.
    return PayeesNavAction.class.getName();
  }

  @NonNull
  @Override
  public Fragment createFragment() {
    // Each call builds a new summary fragment.
    return new PayeesSummaryFragment();
  }
}
