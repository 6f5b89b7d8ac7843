/*
 * Hosts the transfer-funds screen inside a collapsible-toolbar activity and serves as its
 * ActionBarHost. createContentFragment hands the launching intent's extras to a new
 * TransferFundsFragment. Most host callbacks either return views from the inherited binding or
 * toggle the inherited expanded flag and title model, and several are no-ops. restoreState ends
 * the flow by copying a status type and message into a result intent, setting RESULT_OK and
 * finishing the activity.
 */
package nz.co.belretro.droidbusinessbanking.features.transferfunds.ui;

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

import app.bank.business.mobile.common.features.fenleto.navmenu.config.NavMarker;
import app.ui.fenleto.header.ActionBarHost;
import app.transferfunds.fca.TransferFundsFragment;
import app.util.IntentBundleHelper;

import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.CollapsibleToolbarActivity;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public class TransferFundsWrapperActivity extends CollapsibleToolbarActivity implements ActionBarHost {

    @Override
    public void showStatusMessage(@NonNull StatusMessageView.StatusType statusType, @NonNull String message) {
        binding.statusMessage.showStatus(statusType, message);
    }

    @Override
    public void registerFragment(@NonNull NavMarker fragment) {
        this.navMarker = fragment;
    }

    /**
     * Clears whatever marker is held; the argument is not compared with it.
     */
    @Override
    public void unregisterFragment(@Nullable NavMarker type) {
        if (navMarker != null)
            navMarker = null;
    }

    @Override
    public void initActionBar() {
        super.configureActionBar();
    }

    @Override
    public void setupToolbarPanel() {
        //empty
    }

    @Override
    public void clearActionBar() {
        //empty
    }

    @NonNull
    @Override
    public FrameLayout getContentContainer() {
        return binding.container;
    }

    @NonNull
    @Override
    public TextView getTitleView() {
        return binding.title;
    }

    @NonNull
    @Override
    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    @Override
    public void hideActionBarOverlay() {
        //empty
    }

    @Override
    public void setActionBarTitle(@NonNull String message) {
        // The action bar is reconfigured before each title change, so this may be called without a
        // prior initActionBar.
        super.configureActionBar();
        binding.title.setText(message);
    }

    @NonNull
    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }

    @Override
    public final void refreshHeader() {
        // refreshHeader collapses the header, while trackScreen sets the title model and then
        // expands it.
        expanded.set(false);
    }

    @Override
    public final void trackScreen(@NonNull String name) {
        cellModel.title.set(name);
        expanded.set(true);
    }

    @NonNull
    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window draws no background of its own, leaving the content views to paint it.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void restoreState(@NonNull Bundle fragmentBundle) {
        Intent i = new Intent();

        // Same wrapper convention as the dialog arguments: the inner bundle replaces the outer one
        // when present.
        if (fragmentBundle.containsKey("BundleWrapperBundle")) {
            fragmentBundle = fragmentBundle.getBundle("BundleWrapperBundle");
        }

        Bundle intentBundle;

        if (i.hasExtra("BundleWrapperBundle")) {
            intentBundle = i.getBundleExtra("BundleWrapperBundle");
        } else {
            intentBundle = IntentBundleHelper.getOrCreateBundle(i, "BundleWrapperBundle");
        }

        // valueOf throws when the status key is missing or names no StatusType constant, so the
        // fragment bundle must always carry a valid type.
        intentBundle.putString("SMBWSMT", StatusMessageView.StatusType.valueOf(fragmentBundle.getString("SMBWSMT")).name());

        String messageText = fragmentBundle.getString("SMBWMESS");
        // A missing message becomes an empty string, so the receiver always finds a non-null
        // message.
        if (messageText == null)
            messageText = "";

        intentBundle.putString("SMBWMESS", messageText);

        // The result is set before finish() so the caller receives the status type and message
        // with RESULT_OK.
        setResult(RESULT_OK, i);
        finish();
    }

    @NonNull
    @Override
    public Fragment createContentFragment() {
        // The extras are passed on as they are, so the fragment gets null arguments when the
        // intent carried none.
        Bundle args = getIntent().getExtras();
        Fragment retVal = new TransferFundsFragment();
        retVal.setArguments(args);
        return retVal;
    }
}
