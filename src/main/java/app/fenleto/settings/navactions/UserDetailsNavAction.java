/*
 * Settings action for the user details screen. It is built with the StartActivity nav type,
 * targets MyDetailsWrapperActivity, sends no extras and uses its fully qualified class name as its
 * default label.
 */
package app.fenleto.settings.navactions;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;
import nz.co.belretro.droidbusinessbanking.features.fenleto.settingsmenu.ui.MyDetailsWrapperActivity;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

public class UserDetailsNavAction extends ActivityNavAction {

    public UserDetailsNavAction() {
        // Sets the inherited navType so every instance starts an activity.
        navType = BaseFenleToNavAction.NavType.StartActivity;
    }

    @NonNull
    @Override
    public String getDefaultLabel() {
        // Returns app.fenleto.settings.navactions.UserDetailsNavAction, a class name rather than
        // display text.
        return UserDetailsNavAction.class.getName();
    }

    @NonNull
    @Override
    public Class<? extends BNZLoggedInActionBarActivity> getActivityClass() {
        return MyDetailsWrapperActivity.class;
    }

    @Nullable
    @Override
    public Bundle getActivityExtras() {
        // No extras are passed, which the nullable contract allows.
        return null;
    }
}
