/*
 * Menu entry that replaces the current screen with a new settings menu fragment carrying an empty
 * argument bundle. The constructor sets the navigation type, and the overrides give the label and
 * the fragment.
 */
package fenleto.navmenu.actions;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.settings.screens.SettingsMenuFragment;
import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;

public class SettingsMenuNavAction
    extends BaseNavItem {

    /**
     * Instantiates a new Settings menu nav action.
     */
    public SettingsMenuNavAction() {
      // Fixes the entry as a fragment replacement rather than a dialog.
      navType = BaseFenleToNavAction.NavType.ReplaceFragment;
    }

    @Override
    @NonNull
    public String getDefaultLabel() {
      // The default label is the qualified class name.
      return SettingsMenuNavAction.class.getName();
    }

    @NonNull
    @Override
    public Fragment createFragment() {
      // No values go into the bundle. Setting it only makes getArguments() return an empty Bundle
      // rather than null.
      final Bundle bundle = new Bundle();
      final Fragment fragment = new SettingsMenuFragment();
      fragment.setArguments(bundle);
      return fragment;
    }
  }
