/*
 * Menu cell model for a nav menu entry that adds an optional item id, a visibility flag defaulting
 * to true, an Intent and a typed nav action to the base menu model.
 */
package nz.co.belretro.droidbusinessbanking.features.fenleto.navmenu.logic;

import android.content.Intent;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.belretro.droidbanking.styleguide.cells.menu.SGCellMenuModel;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;

public class FenleToNavMenuItemModel <T extends BaseFenleToNavAction> extends SGCellMenuModel {

    public @Nullable Long itemId = null;

    public boolean visible = true;

    public Intent intent;

    public T navAction;

    /**
     * Sets the icon. Returns this for chaining.
     */
    public @NonNull FenleToNavMenuItemModel<T> withIconRes(@DrawableRes int iconResId) {
        // Writes into the inherited iconResId holder instead of replacing it.
        this.iconResId.set(iconResId);
        return this;
    }
}
