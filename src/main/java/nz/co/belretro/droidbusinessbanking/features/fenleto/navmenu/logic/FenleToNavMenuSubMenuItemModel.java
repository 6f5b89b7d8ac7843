/*
 * Sub-menu cell model holding an activity nav action, with two builder methods that set the
 * subtitle and divider colour from an enabled flag and return the same instance for chaining.
 */
package nz.co.belretro.droidbusinessbanking.features.fenleto.navmenu.logic;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fenleto.settings.navactions.ActivityNavAction;

import nz.co.belretro.droidbanking.styleguide.cells.menu.SGCellMenuSubMenuModel;
import nz.co.belretro.droidbusinessbanking.R;

public class FenleToNavMenuSubMenuItemModel extends SGCellMenuSubMenuModel {
    public ActivityNavAction detail;

    @NonNull
    public FenleToNavMenuSubMenuItemModel withOnOffText(@NonNull Context context, boolean enabled) {
        // Enabled shows the On string with the SG_Midblue divider, and disabled shows Off with
        // SG_Blue_Alpha30; the checked holder is set to true in both branches.
        if (enabled) {
            String text = context.getString(R.string.SettingsMenu_On);
            subtitle.set(text);
            dividerColor.set(R.color.SG_Midblue);
            checked.set(true);
        } else {
            String text = context.getString(R.string.SettingsMenu_Off);
            subtitle.set(text);
            dividerColor.set(R.color.SG_Blue_Alpha30);
            checked.set(true);
        }
        return this;
    }

    @NonNull
    public FenleToNavMenuSubMenuItemModel withStatusText(@Nullable String value, boolean enabled) {
        // The subtitle is the given value in both branches, null included; only the divider colour
        // differs, with SG_Blue_Alpha70 when disabled.
        if (enabled) {
            subtitle.set(value);
            dividerColor.set(R.color.SG_Midblue);
            checked.set(true);
        } else {
            subtitle.set(value);
            dividerColor.set(R.color.SG_Blue_Alpha70);
            checked.set(true);
        }
        return this;
    }

}
