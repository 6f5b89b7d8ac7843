/*
 * Menu entry that replaces the current screen with a new payment list fragment. The constructor
 * fixes the navigation type, and the two overrides give the label and the fragment to show.
 */
package fenleto.navmenu.actions;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;
import app.payments.list2.PaymentListViewLogicHolder;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;

public class PaymentListNavAction
    extends BaseNavItem {

  /**
   * Instantiates a new Payment list nav action.
   */
  public PaymentListNavAction() {
    // Sets the inherited type to ReplaceFragment rather than the dialog type.
    navType = BaseFenleToNavAction.NavType.ReplaceFragment;
  }

  @Override
  @NonNull
  public String getDefaultLabel() {
    // The default label is the class's qualified name.
    return PaymentListNavAction.class.getName();
  }

  @NonNull
  @Override
  public Fragment createFragment() {
    // Each call returns a new instance, so no list state carries over between visits.
    return new PaymentListViewLogicHolder();
  }
}
