/*
 * Final settings action for language configuration. It is built with the StartActivity nav type,
 * targets LanguageConfigurationWrapperActivity, returns no extras and uses its class name as the
 * default label.
 */
package app.fenleto.settings.navactions;

import android.os.Bundle;

import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;
import nz.co.belretro.droidbusinessbanking.features.language.ui.LanguageConfigurationWrapperActivity;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

public final class LanguageNavAction extends ActivityNavAction {

    public LanguageNavAction() {
        // Sets the inherited navType so this action is an activity start.
        navType = BaseFenleToNavAction.NavType.StartActivity;
    }

    @Override
    public String getDefaultLabel() {
        // No non-null annotation is repeated here, but the value is never null: it is the fully
        // qualified class name.
        return LanguageNavAction.class.getName();
    }

    @Override
    public Class<? extends BNZLoggedInActionBarActivity> getActivityClass() {
        return LanguageConfigurationWrapperActivity.class;
    }

    @Override
    public Bundle getActivityExtras() {
        // Returns null, which the base method declares nullable, even though this override carries
        // no annotation.
        return null;
    }
}
