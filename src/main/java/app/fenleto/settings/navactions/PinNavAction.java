/*
 * Settings action for PIN configuration. It is built with the StartActivity nav type, targets
 * PinConfigurationActivity directly rather than a wrapper, sends no extras and uses its class name
 * as its default label.
 */
package app.fenleto.settings.navactions;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;
import nz.co.belretro.droidbusinessbanking.features.authentication.settings.ui.PinConfigurationActivity;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

public class PinNavAction extends ActivityNavAction {

    public PinNavAction() {
        // Sets the inherited navType so the action is an activity start.
        navType = BaseFenleToNavAction.NavType.StartActivity;
    }

    @NonNull
    @Override
    public String getDefaultLabel() {
        // The label is the fully qualified class name, not localised text.
        return PinNavAction.class.getName();
    }

    @NonNull
    @Override
    public Class<? extends BNZLoggedInActionBarActivity> getActivityClass() {
        return PinConfigurationActivity.class;
    }

    @Nullable
    @Override
    public Bundle getActivityExtras() {
        // Null extras, permitted by the nullable contract.
        return null;
    }
}
