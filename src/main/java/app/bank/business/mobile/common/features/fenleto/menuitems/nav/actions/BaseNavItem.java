/*
 * Extends the navigation action base with a public enabled flag, which starts true, and an
 * abstract hook that each concrete item uses to build its non-null fragment.
 */
package app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;

public abstract class BaseNavItem extends BaseFenleToNavAction {

    public boolean enabled = true;

    @NonNull
    public abstract Fragment createFragment();
}
