/*
 * Menu entry that replaces the current screen with a new documents menu fragment given an empty
 * argument bundle. The constructor fixes the navigation type, and the overrides supply the label
 * and the fragment.
 */
package fenleto.navmenu.actions;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.documents.view.DocumentsMenuFragment;
import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;

public final class ReplaceFragmentWithExtrasNavAction
    extends BaseNavItem {

  /**
   * Instantiates a new Replace fragment with extras nav action.
   */
  public ReplaceFragmentWithExtrasNavAction() {
    super();
    // Assigned after super(), so every instance navigates by fragment replacement.
    navType = BaseFenleToNavAction.NavType.ReplaceFragment;
  }

  @Override
  public String getDefaultLabel() {
    // The qualified class name is the label.
    String name = ReplaceFragmentWithExtrasNavAction.class.getName();
    return name;
  }

  @Override
  public Fragment createFragment() {
    // The extras bundle is empty. Attaching it gives the fragment a non-null getArguments()
    // result.
    Bundle extras = new Bundle();
    Fragment fragment = new DocumentsMenuFragment();
    fragment.setArguments(extras);
    return fragment;
  }
}
