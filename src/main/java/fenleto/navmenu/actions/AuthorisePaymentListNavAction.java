/*
 * Describes a menu entry that replaces the current screen with a new payment authorisation list.
 * The constructor fixes the navigation type, and the two overrides supply the label and the
 * fragment.
 */
package fenleto.navmenu.actions;

import androidx.fragment.app.Fragment;

import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;
import app.payments.authorise.list.ui.AuthorisePaymentListFragment;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;

public final class AuthorisePaymentListNavAction
    extends BaseNavItem {

  /**
   * Instantiates a new Authorise payment list nav action.
   */
  public AuthorisePaymentListNavAction() {
    super();
    // Assigned after super(), so every instance ends up with ReplaceFragment rather than the
    // dialog type.
    navType = BaseFenleToNavAction.NavType.ReplaceFragment;
  }

  @Override
  public String getDefaultLabel() {
    // The fully qualified class name serves as the default label.
    String name = AuthorisePaymentListNavAction.class.getName();
    return name;
  }

  @Override
  public Fragment createFragment() {
    // Each call builds a new fragment; none is reused.
    return new AuthorisePaymentListFragment();
  }
}
