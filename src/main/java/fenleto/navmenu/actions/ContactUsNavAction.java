/*
 * Menu entry that swaps the current screen for a new contact screen. The constructor fixes the
 * navigation type, and the overrides give the label and the fragment.
 */
package fenleto.navmenu.actions;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.contactus.view.ContactUsFragment;
import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;

public class ContactUsNavAction
    extends BaseNavItem {

  /**
   * Instantiates a new Contact us nav action.
   */
  public ContactUsNavAction() {
    // Marks the entry as a fragment replacement rather than a dialog.
    navType = BaseFenleToNavAction.NavType.ReplaceFragment;
  }

  @Override
  @NonNull
  public String getDefaultLabel() {
    // The label is the class's qualified name.
    return ContactUsNavAction.class.getName();
  }

  @NonNull
  @Override
  public Fragment createFragment() {
    // Each call returns a new fragment instance.
    return new ContactUsFragment();
  }
}
