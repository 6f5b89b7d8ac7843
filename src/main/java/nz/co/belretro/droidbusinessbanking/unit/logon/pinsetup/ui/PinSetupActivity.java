/*
 * Runs the PIN setup screen. The constructor builds PinSetupViewLogic from app component
 * providers. onCreate inflates the binding, attaches the navigator delegate, restores saved state,
 * and wires the pin pad listener and slide animator. onSaveInstanceState writes the same four keys
 * that onCreate reads back. A back press goes through the view logic's target, which opens a
 * confirmation dialog here. The dialog's neutral choice records analytics, starts the activity the
 * state mapper resolves for BACK, and then finishes this screen.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.pinsetup.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import app.di2.AppComponent;
import app.proxy.WeakProxies;
import app.databinding.PinSetupBinding;
import app.accounts.pinsetup.ui.PinSlideAnimator;
import d.a.a.a.m.a.authmaintenance.PinSetupPinPadListener;
import app.style.UiUtils;

import app.pinsetup.banner.PinBannerImpl;
import d.a.a.a.m.a.authmaintenance.AuthMaintenancePresenter;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.pinsetup.logic.PinSetupViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

public final class PinSetupActivity extends VariantSpecificLoginActivity {

    public PinSetupViewLogic viewLogic;

    public final PinSlideAnimator pinTextHelper = new PinSlideAnimator();

    /**
     * Navigator the view logic calls through its target; each callback maps onto an activity
     * operation such as starting an intent, finishing, or running a slide animation.
     */
    public final PinSetupViewLogic.PinSetupNavigator viewLogicDelegate = new PinSetupViewLogic.PinSetupNavigator() {

        @Override public void finishScreen() {
            finish();
        }

        @Override public void navigateTo(Class<? extends Activity> clazz) {
            startActivity(new Intent(PinSetupActivity.this, clazz));
        }

        @Override public void navigateToWithError(
                Class<? extends Activity> clazz,
                String errorMessage
        ) {
            Intent intent = new Intent(PinSetupActivity.this, clazz);
            Bundle bundle;
            if (intent.hasExtra("BundleWrapperBundle")) {
                bundle = intent.getBundleExtra("BundleWrapperBundle");
            } else {
                bundle = new Bundle();
                intent.putExtra("BundleWrapperBundle", bundle);
            }
            // The error message goes into the wrapper bundle under HAEM, and is added again as a
            // top-level extra next to an integer HAEL of 3.
            bundle.putString("HAEM", errorMessage);
            // The error message is also passed as plain extras.
            Bundle extras = new Bundle();
            extras.putInt("HAEL", 3);
            extras.putString("HAEM", errorMessage);
            intent.putExtras(extras);
            startActivity(intent);
        }

        @Override public void closeKeyboard() {
            // Opens the back-confirmation dialog; onBackPressed reaches this same path through
            // viewLogic.target.
            showBackConfirmationDialog();
        }

        @Override public void showErrorCode(int errorCode) {
            // Intentionally empty.
        }

        @Override public void showReenterPinKeyboard() {
            // Slides left when moving to the re-enter step and right when going back to the create
            // step; the prompt text is refreshed by the slide-out callback registered in onCreate.
            pinTextHelper.startSlideToLeft();

        }

        @Override public void showCreatePinKeyboard() {
            pinTextHelper.startSlideToRight();
        }
    };

    @Override public void onBackPressed() {
        // Depends on setTarget having run in onCreate, so target is the delegate above.
        viewLogic.target.closeKeyboard();
    }

    public PinSetupBinding binding;

    /**
     * Dependencies are pulled in the constructor so that viewLogic is already set when onCreate
     * first uses it.
     */
    public PinSetupActivity() {
        // Also fills the superclass's eventBus, interactionTimeout and navigationHelper before any
        // lifecycle method runs.
        AppComponent component = (AppComponent) UiUtils.getAppComponent();
        eventBus = component.eventHandlerProvider.get();
        interactionTimeout = component.cardApiProvider.get();
        navigationHelper = component.getBuildHelper();
        // authenticationProvider.get() is called separately for the presenter, the view logic and
        // the banner; whether they share one instance depends on the provider.
        viewLogic = new PinSetupViewLogic(component.contextProvider.get(), component.getFeatureStore.get(),
                new AuthMaintenancePresenter(component.authenticationProvider.get()), component.logonSessionDataStore.get(),
                component.authenticationProvider.get(), component.delayedCallbackProvider.get(), component.eventHandlerProvider.get(),
                component.cardApiProvider.get(), component.sharedConfigurationProvider.get(), component.analyticsProvider.get(),
                new PinBannerImpl(component.getBuildHelper(), component.sessionStateProvider.get(), component.logonSessionDataStore.get(),
                        component.authenticationProvider.get()));
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.SetAPin));
        }
        // Inflated with no parent and then set as the content view, so the binding's root becomes
        // the whole screen.
        binding = DataBindingUtil.inflate(
                getLayoutInflater(), R.layout.pin_setup_activity,
                null, false
        );
        setContentView(binding.getRoot());

        binding.setViewLogic(viewLogic);

        // Set before the state restore and pin pad wiring, so any callback into target reaches
        // this activity.
        viewLogic.setTarget(viewLogicDelegate);
        boolean screenTracked;
        // A fresh launch gives false, so "LoginSetupPIN" is tracked once and the flag set to true;
        // after recreation the saved "bsvl" is true and the screen is not tracked again.
        if (savedInstanceState != null) {
            screenTracked = savedInstanceState.getBoolean("bsvl");
        } else {
            screenTracked = false;
        }
        viewLogic.screenTracked = screenTracked;
        if (!screenTracked) {
            viewLogic.analytics.trackScreen("LoginSetupPIN");
            viewLogic.screenTracked = true;
        }
        viewLogic.viewState.inputEnabled.set(true);
        if (savedInstanceState != null) {
            viewLogic.viewState.errorText.set(savedInstanceState.getString("bret"));
            viewLogic.viewState.pinSubmitted.set(savedInstanceState.getBoolean("brev"));
            // The default keeps the view logic's current value when the key is absent.
            viewLogic.creatingPin = savedInstanceState.getBoolean("biefp", viewLogic.creatingPin);
        }
        // The pin pad starts hidden on every create, whatever the restored state.
        viewLogic.viewState.pinPadModel.observables.visible.set(false);
        PinSetupPinPadListener pinPadListener = new PinSetupPinPadListener(viewLogic);
        viewLogic.viewState.pinPadModel.listener = pinPadListener;
        // Runs after creatingPin is restored, so the prompt matches the restored create or
        // re-enter step.
        viewLogic.updatePinPrompt();
        if (viewLogic.sharedConfiguration.isLoggingEnabled()) {
            viewLogicDelegate.showErrorCode(viewLogic.timeoutEventId);
        }

        // Lets the view logic react to this activity's lifecycle events.
        getLifecycle().addObserver(viewLogic);

        // The prompt is updated when the slide-out ends, so the text changes while the container
        // is off screen.
        pinTextHelper.initAnimations(this, binding.container, new PinSlideAnimator.Listener() {
            @Override public void onSlideOutFinished() {
                viewLogic.updatePinPrompt();
            }
        });
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in onCreate: "biefp", "bret", "brev", "bsvl".
        outState.putBoolean("biefp", viewLogic.creatingPin);
        outState.putString("bret", viewLogic.viewState.errorText.get());
        outState.putBoolean("brev", viewLogic.viewState.pinSubmitted.get());
        outState.putBoolean("bsvl", viewLogic.screenTracked);
    }

    @Override public void onDialogPositive() {
        // Staying only records analytics; no navigation happens.
        viewLogic.analytics.trackEvent("LoginSetupPIN", "Back", "Stay");
    }

    @Override public void onDialogNeutral() {
        viewLogic.analytics.trackEvent("LoginSetupPIN", "Back", "Leave");

        // Starts the screen mapped for a BACK input from this step, then finishes this one so it
        // leaves the back stack.
        viewLogic.target.navigateTo(viewLogic.logonStateMapper.resolve(PinSetupViewLogic.class, LogonInput.BACK));
        viewLogic.target.finishScreen();
    }


}
