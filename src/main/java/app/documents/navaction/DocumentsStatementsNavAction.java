/*
 * Nav action for the statements screen, built the same way as the CalveVia action but hosting
 * StatementsFragment. The documents menu offers it only while the session token is valid.
 */
package app.documents.navaction;

import android.os.Bundle;

import app.fenleto.settings.navactions.ActivityNavAction;
import app.statements.ui.StatementsFragment;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;
import nz.co.belretro.droidbusinessbanking.framework.ui.BNZFragmentWrapperActivity;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentsStatementsNavAction extends ActivityNavAction {

    public DocumentsStatementsNavAction() {
        // With StartActivity, FenleToPresenter.applyNavAction does not create a fragment for this
        // action.
        navType = BaseFenleToNavAction.NavType.StartActivity;
    }

    @Override
    public String getDefaultLabel() {
        // The label equals the fully qualified class name of this action.
        String name = DocumentsStatementsNavAction.class.getName();
        Intrinsics.checkNotNullExpressionValue(name, "javaClass.name");
        return name;
    }

    @Override
    public Class<? extends BNZLoggedInActionBarActivity> getActivityClass() {
        return BNZFragmentWrapperActivity.class;
    }

    @Override
    public Bundle getActivityExtras() {
        Bundle bundle = new Bundle();
        Bundle bundleWrapperBundle;
        // This is never true for a new bundle, so both values are written at the top level.
        if (bundle.containsKey("BundleWrapperBundle")) {
            bundleWrapperBundle = bundle.getBundle("BundleWrapperBundle");
        } else {
            bundleWrapperBundle = bundle;
        }

        // The fragment goes in as a Serializable class object, paired with the AppTheme style
        // resource.
        bundleWrapperBundle.putSerializable("BZFBW_CI", StatementsFragment.class);
        bundleWrapperBundle.putInt("BZFBW_T", R.style.AppTheme);

        return bundle;
    }
}
