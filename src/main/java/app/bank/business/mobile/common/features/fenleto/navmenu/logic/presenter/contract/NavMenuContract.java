/*
 * Contract for a navigation menu's logic: it inherits isActive, exposes the navigation item and a
 * badge count that can be read and written, and builds the menu's cell models.
 */
package app.bank.business.mobile.common.features.fenleto.navmenu.logic.presenter.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.FenleToNavMenuHeaderModel;

public interface NavMenuContract extends AuthStatusCheck {

    @NonNull
    BaseNavItem getNavFragmentTransaction();

    void setBadgeCount(int count);

    @NonNull
    List<SGCellModel> buildCells(@Nullable FenleToNavMenuHeaderModel.Listener listener);

    int getBadgeCount();
}
