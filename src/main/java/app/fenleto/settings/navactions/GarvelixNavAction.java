/*
 * Settings action for managing Garvelix registration. It is built with the StartActivity nav type
 * and targets ManageGarvelixRegistrationWrapperActivity. It is the only action here whose extras
 * are non-null.
 */
package app.fenleto.settings.navactions;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;
import nz.co.belretro.droidbusinessbanking.features.logon.netguardmobile.ui.ManageGarvelixRegistrationWrapperActivity;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

public class GarvelixNavAction extends ActivityNavAction {

    public GarvelixNavAction() {
        // Sets the inherited navType so this action starts an activity.
        navType = BaseFenleToNavAction.NavType.StartActivity;
    }

    @NonNull
    @Override
    public String getDefaultLabel() {
        // The default label is the fully qualified class name, not display text.
        return GarvelixNavAction.class.getName();
    }

    @NonNull
    @Override
    public Class<? extends BNZLoggedInActionBarActivity> getActivityClass() {
        return ManageGarvelixRegistrationWrapperActivity.class;
    }

    @Nullable
    @Override
    public Bundle getActivityExtras() {
        // Returns a fresh, empty bundle rather than null, so callers get a non-null value, unlike
        // the other settings actions.
        return new Bundle();
    }

}
