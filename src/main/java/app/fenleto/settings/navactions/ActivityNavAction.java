/*
 * Abstract menu action for opening a logged-in screen: each subclass must supply the activity
 * class, which may not be null, and an optional extras bundle that may be null.
 */
package app.fenleto.settings.navactions;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

public abstract class ActivityNavAction extends BaseFenleToNavAction {

    /**
     * Used by the settings actions to name the wrapper activity that their StartActivity nav type
     * refers to.
     */
    @NonNull
    public abstract Class<? extends BNZLoggedInActionBarActivity> getActivityClass();

    @Nullable
    public abstract Bundle getActivityExtras();
}
