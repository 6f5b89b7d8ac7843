/*
 * Settings action for fingerprint configuration. It is built with the StartActivity nav type,
 * targets FingerprintConfigurationWrapperActivity, passes no extras and uses its fully qualified
 * class name as its default label.
 */
package app.fenleto.settings.navactions;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;
import nz.co.belretro.droidbusinessbanking.features.authentication.settings.ui.FingerprintConfigurationWrapperActivity;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

public class FingerprintNavAction extends ActivityNavAction {

    public FingerprintNavAction() {
        // Marks every instance as an activity start by setting the inherited navType.
        navType = BaseFenleToNavAction.NavType.StartActivity;
    }

    @NonNull
    @Override
    public String getDefaultLabel() {
        // Returns app.fenleto.settings.navactions.FingerprintNavAction. This is a class name, not
        // a localised title.
        return FingerprintNavAction.class.getName();
    }

    @NonNull
    @Override
    public Class<? extends BNZLoggedInActionBarActivity> getActivityClass() {
        return FingerprintConfigurationWrapperActivity.class;
    }

    @Nullable
    @Override
    public Bundle getActivityExtras() {
        // No extras are sent, which the nullable contract permits.
        return null;
    }
}
