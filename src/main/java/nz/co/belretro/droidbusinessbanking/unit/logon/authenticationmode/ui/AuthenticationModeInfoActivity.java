/*
 * Shows the authentication-mode information screen and connects it to a ModeSetupLogic. The
 * constructor builds the logic from the app component and creates an anonymous listener. onCreate
 * inflates the layout, binds the logic as the view model and points the logic's target at that
 * listener through WeakProxies. Closing the screen, by Back or by the toolbar home item, logs a
 * "Close" warning and then calls the target's onCancelled, which finishes this activity. The
 * logic's analyticsTracked flag is saved under the "bsvl" key, so the screen-view event is logged
 * only once even when the activity is recreated.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.authenticationmode.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.di2.AppComponent;
import app.databinding.PrimaryButtonBinding;
import app.modesetup.logic.ModeSetupLogic;
import app.proxy.WeakProxies;
import app.style.UiUtils;

import java.util.Objects;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.ui.BNZActionBarActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AuthenticationModeInfoActivity extends BNZActionBarActivity {
    /**
     * Listener handed to the logic as its target; its callbacks finish this screen, start another
     * activity or finish the affinity stack.
     */
    public final ModeSetupLogic.ModeSetupListener delegate;
    public PrimaryButtonBinding binding;

    public ModeSetupLogic viewLogic;

    public AuthenticationModeInfoActivity() {
        // The logic and its listener are created at construction, before any lifecycle callback
        // runs, so onCreate and onBackPressed find them set.
        final AppComponent appContext = (AppComponent)UiUtils.getAppComponent();
        this.presenter = appContext.getSecureStorage();
        this.viewLogic = new ModeSetupLogic(appContext.getPasswordStore.get());
        this.delegate = new ModeSetupLogic.ModeSetupListener() {
            @Override
            public void onCancelled() {
                AuthenticationModeInfoActivity.this.finish();
            }

            @Override
            public void openActivity(final Class<? extends Activity> clazz) {
                Intrinsics.checkParameterIsNotNull((Object)clazz, "clazz");
                // Starts the requested class with an explicit intent from this activity, leaving
                // this screen on the back stack beneath it.
                AuthenticationModeInfoActivity.this.startActivity(new Intent((Context)AuthenticationModeInfoActivity.this, (Class)clazz));
            }

            @Override
            public void onSetupDone() {
                // finishAffinity closes this activity and every activity below it in the task that
                // shares its affinity, so completing setup does not return to earlier screens in
                // this task.
                AuthenticationModeInfoActivity.this.finishAffinity();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back is treated as a close, logged the same way as the toolbar home item. It relies on
        // onCreate having already set the logic's target.
        final ModeSetupLogic viewLogic = this.viewLogic;
        if (viewLogic != null) {
            viewLogic.analytics.logWarning("AuthenticatorInfo", "Close");
            viewLogic.target.onCancelled();
        }
        else {
            Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
            throw null;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background drawable, so only what the inflated layout draws is shown.
        this.getWindow().setBackgroundDrawable((Drawable)null);
        this.setToolbarTitle("");
        if (this.getSupportActionBar() != null) {
            final ActionBar supportActionBar = this.getSupportActionBar();
            Intrinsics.checkNotNull(supportActionBar);
            // Replaces the up arrow with a close icon, matching the cancel behaviour of the home
            // item below.
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_close_blue);
        }
        // Inflated with no parent and attached through setContentView below; the binding must
        // exist before the view model can be set on it.
        final ViewDataBinding inflate = DataBindingUtil.inflate(this.getLayoutInflater(), R.layout.authentication_mode_info_activity, (ViewGroup)null, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "DataBindingUtil.inflate(\u2026fo_activity, null, false)");
        this.binding = (PrimaryButtonBinding)inflate;
        final PrimaryButtonBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        this.setContentView(binding.getRoot());
        final PrimaryButtonBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        final ModeSetupLogic viewLogic = this.viewLogic;
        if (viewLogic != null) {
            binding2.setViewModel(viewLogic);
            final ModeSetupLogic.ModeSetupListener delegate = this.delegate;
            Objects.requireNonNull(viewLogic);
            Intrinsics.checkParameterIsNotNull((Object)delegate, "delegate");
            // The target is set before any analytics call or callback, so that onCancelled and
            // onSetupDone reach this activity's listener.
            viewLogic.target = WeakProxies.newProxy(delegate, viewLogic.targetClass);
            // On first creation there is no saved state, so the flag is false and the info event
            // is logged once. After recreation, the saved true value suppresses a second log.
            boolean analyticsTracked = false;
            if (savedInstanceState != null) {
                analyticsTracked = savedInstanceState.getBoolean("bsvl");
            }
            viewLogic.analyticsTracked = analyticsTracked;
            if (!analyticsTracked) {
                viewLogic.analytics.logInfo("AuthenticatorInfo");
                viewLogic.analyticsTracked = true;
            }
        }
        else {
            Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
            throw null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Intrinsics.checkParameterIsNotNull((Object)item, "item");
        // Only the home item closes the screen. Every item, home included, is still passed to the
        // superclass, and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            final ModeSetupLogic viewLogic = this.viewLogic;
            if (viewLogic != null) {
                viewLogic.analytics.logWarning("AuthenticatorInfo", "Close");
                viewLogic.target.onCancelled();
            }
            else {
                Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
                throw null;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        Intrinsics.checkParameterIsNotNull((Object)outState, "outState");
        final ModeSetupLogic viewLogic = this.viewLogic;
        if (viewLogic != null) {
            Objects.requireNonNull(viewLogic);
            // Stored under the same key that onCreate reads. If the keys differ, the screen view
            // would be logged again after recreation.
            outState.putBoolean("bsvl", viewLogic.analyticsTracked);
            super.onSaveInstanceState(outState);
        }
        else {
            Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
            throw null;
        }
    }
}
