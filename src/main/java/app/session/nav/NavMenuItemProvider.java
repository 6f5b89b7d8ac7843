package app.session.nav;

import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;
import nz.co.belretro.droidbusinessbanking.features.fenleto.navmenu.logic.FenleToNavMenuItemModel;

/**
 * Supplies the model of a main hub navigation menu item.
 */
public interface NavMenuItemProvider {
    /**
     * Returns the menu entry model this provider contributes to the main hub navigation.
     */
    FenleToNavMenuItemModel<BaseFenleToNavAction> getNavMenuItem();
}
