/*
 * Hosts the payment screen inside a collapsible-toolbar activity and lets that screen drive the
 * activity's header, status banner and result. createContentFragment passes the launching intent's
 * extras directly to the payment fragment. The fragment then calls back through the ActionBarHost
 * methods to set the title, expand or collapse the header, show status messages and register its
 * nav marker. restoreState ends the activity by copying a status type and message from the given
 * bundle into a result intent, returning RESULT_OK and finishing. setupToolbarPanel,
 * hideActionBarOverlay and clearActionBar do nothing here.
 */
package nz.co.belretro.droidbusinessbanking.features.makeapayment.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;

import app.makepayment.ui.MakePaymentFragment;
import app.ui.fenleto.header.ActionBarHost;
import app.bank.business.mobile.common.features.fenleto.navmenu.config.NavMarker;
import app.util.IntentBundleHelper;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.CollapsibleToolbarActivity;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public class MakeAPaymentWrapperActivity extends CollapsibleToolbarActivity implements ActionBarHost {

    @NonNull
    @Override
    public Fragment createContentFragment() {
        // getExtras returns null when the activity was started without extras, and that null
        // becomes the fragment's arguments; otherwise the payment fragment reads whatever keys the
        // launcher set.
        final Bundle extras = getIntent().getExtras();
        final Fragment fragment = new MakePaymentFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void setActionBarTitle(@NonNull String title) {
        // Re-runs the base action bar setup before every title change, so the title is always
        // written into a configured bar.
        super.configureActionBar();

        binding.title.setText(title);
    }

    @Override
    public void initActionBar() {
        super.configureActionBar();
    }

    @Override
    public final void trackScreen(@NonNull String screenName) {
        // Uses the screen name as the header cell's title, enables the cell with an orange title
        // and expands the header; refreshHeader is the call that collapses it again.
        cellModel.title.set(screenName);
        cellModel.enabled.set(true);
        cellModel.titleColor.set(R.color.SG_Orange);
        expanded.set(true);
    }

    @NonNull
    @Override
    public TextView getTitleView() {
        return binding.title;
    }

    @Override
    public void setupToolbarPanel() {
    }

    @Override
    public void hideActionBarOverlay() {
    }

    @Override
    public void clearActionBar() {
    }

    @Override
    public final void refreshHeader() {
        expanded.set(false);
    }

    @Override
    public void showStatusMessage(@NonNull StatusMessageView.StatusType type, @NonNull String message) {
        binding.statusMessage.showStatus(type, message);
    }

    @Override
    public void registerFragment(@NonNull NavMarker navMarker) {
        // Only one marker is kept, so a later registration replaces the earlier one.
        this.navMarker = navMarker;
    }

    @Override
    public void unregisterFragment(@Nullable NavMarker navMarker) {
        // The argument is never compared with the stored marker, so any unregister call clears
        // whichever marker is held, and a null argument is accepted.
        if(this.navMarker != null)
            this.navMarker = null;
    }

    @NonNull
    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }

    @NonNull
    @Override
    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    @NonNull
    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    @NonNull
    @Override
    public FrameLayout getContentContainer() {
        return binding.topContainer;
    }

    @Override
    public void restoreState(@NonNull Bundle bundle) {
        final Intent cancelIntent = new Intent();
        Bundle intentBundle;

        // A bundle nested under the wrapper key takes precedence; without that key the given
        // bundle is read directly.
        if (bundle.containsKey("BundleWrapperBundle")) {
            bundle = bundle.getBundle("BundleWrapperBundle");
        }

        // intentBundle is where the status type and message are written before cancelIntent is
        // returned as the result.
        if (cancelIntent.hasExtra("BundleWrapperBundle")) {
            intentBundle = cancelIntent.getBundleExtra("BundleWrapperBundle");
        } else {
            intentBundle = IntentBundleHelper.getOrCreateBundle(cancelIntent, "BundleWrapperBundle");
        }

        String statusMessage = bundle.getString("SMBWSMT");
        // valueOf accepts only the exact name of a StatusType constant. A missing key gives null,
        // and valueOf then throws NullPointerException; an unknown name throws
        // IllegalArgumentException. In both cases the method exits before setResult and finish.
        StatusMessageView.StatusType s = StatusMessageView.StatusType.valueOf(statusMessage);

        intentBundle.putString("SMBWSMT", s.name());
        statusMessage = bundle.getString("SMBWMESS");

        // A missing message becomes an empty string, so the result always carries the message key.
        if (statusMessage == null) {
            statusMessage = "";
        }

        intentBundle.putString("SMBWMESS", statusMessage);
        // The result code is always RESULT_OK, and finish follows in the same call, so this method
        // closes the screen and hands the status back to the caller.
        setResult(Activity.RESULT_OK, cancelIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove the window background.
        getWindow().setBackgroundDrawable(null);
    }
}
