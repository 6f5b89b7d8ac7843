/*
 * Menu entry that replaces the current screen with a new account balances fragment, despite its
 * generic name. The constructor fixes the navigation type, and the overrides supply the label and
 * the fragment.
 */
package fenleto.navmenu.actions;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.accounts.balances.AccountBalancesFragment;
import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;

public class ReplaceFragmentNavAction
    extends BaseNavItem {

    /**
     * Instantiates a new Replace fragment nav action.
     */
    public ReplaceFragmentNavAction() {
      // Marks the entry as a fragment replacement, not a dialog.
      navType = BaseFenleToNavAction.NavType.ReplaceFragment;
    }

    @Override
    @NonNull
    public String getDefaultLabel() {
      // The label is the qualified class name.
      return ReplaceFragmentNavAction.class.getName();
    }

    @NonNull
    @Override
    public Fragment createFragment() {
      // Each call creates a fresh balances fragment.
      return new AccountBalancesFragment();
    }
  }
