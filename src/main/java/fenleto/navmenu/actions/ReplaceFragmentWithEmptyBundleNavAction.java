/*
 * Menu entry that replaces the current screen with a new fragment whose arguments are an empty
 * bundle. The constructor fixes the navigation type, and the overrides return the label and the
 * fragment.
 */
package fenleto.navmenu.actions;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;
import app.zallenix.ui.ZalleNixFragment;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;

public class ReplaceFragmentWithEmptyBundleNavAction
    extends BaseNavItem {

  /**
   * Instantiates a new Replace fragment with empty bundle nav action.
   */
  public ReplaceFragmentWithEmptyBundleNavAction() {
    // Marks the entry as a fragment replacement, not a dialog.
    navType = BaseFenleToNavAction.NavType.ReplaceFragment;
  }

  @Override
  @NonNull
  public String getDefaultLabel() {
    // The label is the qualified class name.
    return ReplaceFragmentWithEmptyBundleNavAction.class.getName();
  }

  @NonNull
  @Override
  public Fragment createFragment() {
    final Fragment fragment = new ZalleNixFragment();
    // An empty bundle makes getArguments() return a non-null, empty Bundle instead of null.
    fragment.setArguments(new Bundle());
    return fragment;
  }
}
