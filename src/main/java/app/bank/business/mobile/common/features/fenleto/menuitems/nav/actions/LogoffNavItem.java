/*
 * A logoff-type navigation item that supplies no fragment: its constructor sets the inherited
 * navType, its label is the class name, and building a fragment always throws.
 */
package app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;

public class LogoffNavItem extends BaseNavItem {

    public LogoffNavItem() {
        navType = BaseFenleToNavAction.NavType.Logoff;
    }

    @NonNull
    @Override
    public String getDefaultLabel() {
        return LogoffNavItem.class.getName();
    }

    @NonNull
    @Override
    public Fragment createFragment() {
        // Callers must check the item's type before asking for a fragment, because this throws
        // UnsupportedOperationException on every call.
        throw new UnsupportedOperationException("Attempt to call createFragment from an instance of BaseFenleToNavAction that did not implement createFragment");
    }
}
