/*
 * Hosts the setup guide screen. The constructor builds SetupGuideViewLogic from the app component.
 * onCreate binds the logic to the layout and points its target at an anonymous Navigator. It then
 * fills UiState from session data and from an optional error message in the intent, and registers
 * the logic as a lifecycle observer. The guide view and the error are each logged to analytics
 * once per screen: flags are saved under "bsvl" and "bel" and read back on recreation. Back
 * presses open a confirmation dialog whose positive button stays and whose neutral button leaves
 * for the activity the state mapper resolves for LogonInput.BACK.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.setupguide.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;

import app.di2.AppComponent;
import app.databinding.SetupGuideBinding;
import app.payments.MaskedPhoneNumber;
import app.proxy.WeakProxies;
import app.style.UiUtils;

import app.util.IntentBundleHelper;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;
import nz.co.belretro.droidbusinessbanking.unit.logon.setupguide.logic.SetupGuideViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

public final class SetupGuideActivity extends VariantSpecificLoginActivity {
    public final SetupGuideViewLogic.Navigator delegate;

    public SetupGuideViewLogic viewLogic;

    public SetupGuideActivity() {
        // Dependencies are fetched in the constructor, so viewLogic exists before onCreate binds
        // it.
        AppComponent appComponent2 = (AppComponent) UiUtils.getAppComponent();
        this.eventBus = appComponent2.sessionStoreProvider.get();
        this.interactionTimeout = appComponent2.cardApiProvider.get();
        this.navigationHelper = appComponent2.getAccountSummary();
        // The event handler and timeout pool come from the same providers that fill this
        // activity's own eventBus and interactionTimeout.
        this.viewLogic = new SetupGuideViewLogic(appComponent2.getFeatureStore.get(), appComponent2.logonSessionDataStore.get(), appComponent2.sessionStoreProvider.get(), appComponent2.cardApiProvider.get(), appComponent2.getPushToken.get(), appComponent2.getPasswordStore.get());
        // Maps each navigator call onto this activity.
        this.delegate = new SetupGuideViewLogic.Navigator() {

            @Override
            public void finish() {
                SetupGuideActivity.this.finish();
            }

            @Override
            public void navigateTo(Class<? extends Activity> clazz) {
                // Starts the given class with a plain Intent that carries no extras.
                SetupGuideActivity.this.startActivity(new Intent(SetupGuideActivity.this, clazz));
            }

            @Override
            public void navigateBack() {
                SetupGuideActivity.this.showBackConfirmationDialog();
            }

            @Override
            public void onCode(int code) {
                // Nothing to do on this screen.
            }
        };
    }

    @Override
    public void onBackPressed() {
        SetupGuideViewLogic setupGuideViewLogic = this.viewLogic;
        // Does not call super, so back never closes the screen directly; it goes through target,
        // which is only set in onCreate.
        setupGuideViewLogic.target.navigateBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setTitle(getString(R.string.SetupGuide_SetupHeading));
        }
        // Inflated without a parent and then made the content view, so the binding's root is the
        // whole screen.
        ViewDataBinding inflate = DataBindingUtil.inflate(getLayoutInflater(), R.layout.setup_guide_activity, null, false);
        SetupGuideBinding setupGuideBinding = (SetupGuideBinding) inflate;
        setContentView(setupGuideBinding.getRoot());
        SetupGuideViewLogic setupGuideViewLogic = this.viewLogic;
        setupGuideBinding.setViewLogic(setupGuideViewLogic);
        SetupGuideViewLogic setupGuideViewLogic2 = this.viewLogic;
        SetupGuideViewLogic.Navigator navigator = this.delegate;
        Intent intent = getIntent();
        // target must be assigned before the observer is added, because the resume, timeout and
        // dialog paths all call through it.
        setupGuideViewLogic2.target = WeakProxies.newProxy(navigator, setupGuideViewLogic2.targetClass);
        // savedInstanceState is null on first creation, so the flag is false and the guide view is
        // logged exactly once.
        boolean guideShown = savedInstanceState != null ? savedInstanceState.getBoolean("bsvl") : false;
        setupGuideViewLogic2.guideShown = guideShown;
        if (!guideShown) {
            setupGuideViewLogic2.analytics.logInfo("LoginGuide");
            setupGuideViewLogic2.guideShown = true;
        }
        SetupGuideViewLogic.UiState uiState = setupGuideViewLogic2.uiState;
        uiState.userName.set(setupGuideViewLogic2.sessionData.getUserName());
        // The customer number field shows the session's last user name.
        uiState.customerNumber.set(setupGuideViewLogic2.sessionData.getLastUserName());
        uiState.deviceActive.set(setupGuideViewLogic2.sessionData.getDeviceStatus() == ILogonSessionData.DeviceStatus.ACTIVE);
        boolean hasErrorMessage;
        if (intent != null) {
            // Reads "HAEM" from the "BundleWrapperBundle" extra, falling back to
            // IntentBundleHelper.getOrCreateBundle when that extra is absent; a missing key gives
            // null and no error.
            String errorMessage = (intent.hasExtra("BundleWrapperBundle") ? intent.getBundleExtra("BundleWrapperBundle")
                    : IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle")).getString("HAEM");
            if (errorMessage != null) {
                // Example: the first creation logs the error and sets the flag; after a rotation
                // the bundle holds bel=true, so nothing is logged but the message is still shown.
                boolean errorShown = savedInstanceState != null ? savedInstanceState.getBoolean("bel") : false;
                setupGuideViewLogic2.errorShown = errorShown;
                if (!errorShown) {
                    setupGuideViewLogic2.analytics.logError("LoginGuide", "Error", errorMessage);
                    setupGuideViewLogic2.errorShown = true;
                }
                uiState.errorMessage.set(errorMessage);
                hasErrorMessage = true;
            } else {
                hasErrorMessage = false;
            }
        } else {
            hasErrorMessage = false;
        }
        // hasError is true only when the intent exists and carries a non-null "HAEM" string.
        uiState.hasError.set(hasErrorMessage);
        if (setupGuideViewLogic2.configuration.isLoggingEnabled()) {
            // Calls the navigator directly rather than target; this activity's onCode does
            // nothing.
            navigator.onCode(setupGuideViewLogic2.eventId);
        }
        // getNonce must not return null here. A non-empty value shows the masked number; an empty
        // string sets hasNoCustomerNumber instead.
        if (setupGuideViewLogic2.sessionData.getNonce().length() > 0) {
            uiState.hasCustomerNumber.set(true);
            uiState.formattedNumber.set(new MaskedPhoneNumber(setupGuideViewLogic2.sessionData.getNonce()).maskPhoneNumber());
        } else {
            uiState.hasNoCustomerNumber.set(true);
        }
        Lifecycle lifecycle = getLifecycle();
        SetupGuideViewLogic setupGuideViewLogic3 = this.viewLogic;
        // Added last in onCreate; the observer then receives ON_RESUME and ON_PAUSE, which add and
        // remove it from the event handler.
        lifecycle.addObserver(setupGuideViewLogic3);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        SetupGuideViewLogic setupGuideViewLogic = this.viewLogic;
        // Keys must match those read back in onCreate.
        outState.putBoolean("bsvl", setupGuideViewLogic.guideShown);
        outState.putBoolean("bel", setupGuideViewLogic.errorShown);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDialogPositive() {
        SetupGuideViewLogic setupGuideViewLogic = this.viewLogic;
        // Staying only logs the choice; the screen remains open.
        setupGuideViewLogic.analytics.logError("LoginGuide", "Back", "Stay");
    }

    @Override
    public void onDialogNeutral() {
        SetupGuideViewLogic setupGuideViewLogic = this.viewLogic;
        setupGuideViewLogic.analytics.logError("LoginGuide", "Back", "Leave");
        // Leaving resolves the next activity for this logic class with BACK, starts it and then
        // finishes this screen.
        setupGuideViewLogic.target.navigateTo(setupGuideViewLogic.stateMapper.resolve(SetupGuideViewLogic.class, LogonInput.BACK));
        setupGuideViewLogic.target.finish();
    }

    @Override
    public boolean shouldShowErrorFromIntent() {
        // The intent's error is shown through uiState.hasError and errorMessage, which are set in
        // onCreate.
        return false;
    }
}
