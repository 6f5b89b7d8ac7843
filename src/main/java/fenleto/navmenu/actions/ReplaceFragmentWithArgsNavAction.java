/*
 * Menu entry that replaces the current screen with a new transfer funds fragment carrying an empty
 * argument bundle. The constructor fixes the navigation type, and the overrides return the label
 * and the fragment.
 */
package fenleto.navmenu.actions;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;
import app.transferfunds.fca.TransferFundsFragment;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;

public class ReplaceFragmentWithArgsNavAction extends BaseNavItem {

  /**
   * Instantiates a new Replace fragment with args nav action.
   */
  public ReplaceFragmentWithArgsNavAction() {
    // Sets the inherited type to ReplaceFragment.
    navType = BaseFenleToNavAction.NavType.ReplaceFragment;
  }

  @Override
  @NonNull
  public String getDefaultLabel() {
    // The label is the qualified class name.
    return ReplaceFragmentWithArgsNavAction.class.getName();
  }

  @NonNull
  @Override
  public Fragment createFragment() {
    // The bundle stays empty. Attaching it means the fragment's getArguments() returns an empty
    // Bundle instead of null.
    final Bundle bundle = new Bundle();
    final Fragment fragment = new TransferFundsFragment();
    fragment.setArguments(bundle);
    return fragment;
  }
}
