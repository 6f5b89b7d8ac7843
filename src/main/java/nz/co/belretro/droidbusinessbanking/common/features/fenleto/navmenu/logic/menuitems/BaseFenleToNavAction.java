/*
 * Serializable base for navigation menu actions. Each subclass supplies a default label, and the
 * instance initializer sets that label and a None nav type before the subclass constructor runs.
 */
package nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems;

import androidx.annotation.NonNull;

import java.io.Serializable;

public abstract class BaseFenleToNavAction implements Serializable {

    public String label;

    public NavType navType;

    public enum NavType {
        ReplaceFragment,
        StartActivity,
        ShowFragmentDialog,
        Logoff,
        None
    }

    {
        // Default label string
        label = getDefaultLabel();

        // Default nav type
        navType = NavType.None;
    }

    @NonNull
    abstract public String getDefaultLabel();

    /**
     * Concatenating with "" turns a null label into the string "null" rather than returning null.
     */
    @NonNull
    public String getLabel() {
        return "" + label;
    }

}
