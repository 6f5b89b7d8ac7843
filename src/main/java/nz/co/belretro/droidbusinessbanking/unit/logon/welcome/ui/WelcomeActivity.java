/*
 * Shows the logon welcome screen. The constructor builds a LoginWelcomeViewModel from the app
 * component, and onCreate binds it to a layout without an action bar and gives it the delegate
 * navigator. The view model uses that navigator to finish the activity or start another screen.
 * Its busy flag records whether the screen view was tracked and is saved under "bsvl", so a
 * recreated screen does not track it again.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.welcome.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.di2.AppComponent;
import app.databinding.BorderlessButtonBinding;
import logon.welcome.LoginWelcomeViewModel;
import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity;

public final class WelcomeActivity extends VariantSpecificLoginActivity {

    /**
     * The navigator the view model drives once onCreate passes it to setTarget; it starts screens
     * with plain intents that carry no extras.
     */
    public final LoginWelcomeViewModel.LoginWelcomeNavigator delegate = new LoginWelcomeViewModel.LoginWelcomeNavigator() {

        @Override
        public void finish() {
            WelcomeActivity.this.finish();
        }

        @Override
        public void navigateTo(@NonNull final Class<? extends Activity> clazz) {
            Intent intent = new Intent(WelcomeActivity.this, clazz);
            startActivity(intent);
        }
    };

    public LoginWelcomeViewModel viewLogic;

    /**
     * Fills the inherited eventBus, interactionTimeout and navigationHelper fields and builds the
     * view model before onCreate binds it.
     */
    public WelcomeActivity() {
        final AppComponent appComponent = ((AppComponent) UiUtils.getAppComponent());
        eventBus = (appComponent.sessionStoreProvider.get());
        interactionTimeout = appComponent.cardApiProvider.get();
        navigationHelper = appComponent.getAccountSummary();
        viewLogic = new LoginWelcomeViewModel(
                appComponent.getFeatureStore.get(),
                appComponent.getEncryption.get(),
                appComponent.cardApiProvider.get(),
                appComponent.getPasswordStore.get()
        );
    }

    /**
     * Records the back action, then finishes through the view model's target, so it relies on
     * setTarget having run in onCreate.
     */
    @Override
    public void onBackPressed() {
        viewLogic.analytics.trackAction("LoginWelcome", "Back");
        viewLogic.target.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        final ViewDataBinding inflate = DataBindingUtil.inflate(getLayoutInflater(), R.layout.welcome_activity, null, false);
        BorderlessButtonBinding binding = (BorderlessButtonBinding) inflate;
        setContentView(binding.getRoot());
        binding.setViewModel(viewLogic);
        viewLogic.setTarget(delegate);
        // Here busy works as the screen-logged flag: it is false on first creation, so trackScreen
        // runs and sets it; a recreated activity restores true and skips tracking.
        viewLogic.busy = savedInstanceState != null && savedInstanceState.getBoolean("bsvl");
        if (!viewLogic.busy) {
            viewLogic.analytics.trackScreen("LoginWelcome");
            viewLogic.busy = true;
        }
        // No session exists before logon, so every onCreate, recreation included, clears the pool.
        viewLogic.interactionTimeout.clear();
    }

    /**
     * Stores whether the screen view was already logged
     * @param outState Bundle to hold the state
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same "bsvl" key that onCreate reads back.
        outState.putBoolean("bsvl", viewLogic.busy);
        super.onSaveInstanceState(outState);
    }

}
