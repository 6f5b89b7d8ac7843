/*
 * Menu entry that replaces the current screen with a new make payment fragment carrying an empty
 * argument bundle. The constructor sets the navigation type, and the overrides give the label and
 * the fragment.
 */
package fenleto.navmenu.actions;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.makepayment.ui.MakePaymentFragment;
import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;

public class ReplaceFragmentWithBundleNavAction
    extends BaseNavItem {

    /**
     * Instantiates a new Replace fragment with bundle nav action.
     */
    public ReplaceFragmentWithBundleNavAction() {
      // Fixes the navigation as a fragment replacement.
      navType = BaseFenleToNavAction.NavType.ReplaceFragment;
    }

    @Override
    @NonNull
    public String getDefaultLabel() {
      // The default label is the qualified class name.
      return ReplaceFragmentWithBundleNavAction.class.getName();
    }

    @NonNull
    @Override
    public Fragment createFragment() {
      // Nothing is put in the bundle. Setting it only ensures getArguments() returns an empty
      // Bundle rather than null, so the fragment can read it without a null check.
      final Bundle bundle = new Bundle();
      final Fragment fragment = new MakePaymentFragment();
      fragment.setArguments(bundle);
      return fragment;
    }
  }
