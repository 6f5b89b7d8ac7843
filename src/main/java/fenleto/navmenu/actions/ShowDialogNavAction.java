/*
 * Menu entry that shows an alert dialog instead of replacing the screen. The constructor stores
 * the dialog parameters and sets the dialog navigation type, and createFragment builds the dialog
 * from whatever parameters the field holds when it is called.
 */
package fenleto.navmenu.actions;

import androidx.fragment.app.Fragment;

import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;
import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;

public final class ShowDialogNavAction
    extends BaseNavItem {

  public ShowDialogNavAction(final SGMaterialAlertDialogFragment.DialogParams params) {

    super();

    // The constructor stores the caller's parameters object without checking it.
    this.dialogParameters = params;
    // Unlike the other actions, this entry uses ShowFragmentDialog, so it is shown as a dialog
    // rather than swapped in as a screen.
    navType = BaseFenleToNavAction.NavType.ShowFragmentDialog;
  }

  @Override
  public String getDefaultLabel() {
    String name = ShowDialogNavAction.class.getName();
    return name;
  }

  @Override
  public Fragment createFragment() {
    // The dialog is rebuilt from the field on every call, so reassigning dialogParameters after
    // construction changes later dialogs.
    SGMaterialAlertDialogFragment fragment =
        SGMaterialAlertDialogFragment.newInstanceFromParams(dialogParameters);
    return fragment;
  }

  /**
   * A public, non-final field, so any code holding the action can replace the parameters before
   * createFragment runs.
   */
  public SGMaterialAlertDialogFragment.DialogParams dialogParameters;

}
