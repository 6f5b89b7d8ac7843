/*
 * Hosts the fingerprint logon activation screen. It builds FingerprintLoginActivationViewLogic
 * from the app component, inflates the data-bound layout and implements LoginView by turning the
 * logic's requests into intents, alert dialogs and system biometric prompts. In onCreate it sets
 * itself as the logic's target, restores dialog, error and tracking state, then adds the logic as
 * a lifecycle observer so the logic's resume and pause hooks run with a target in place.
 * onSaveInstanceState writes the same keys that onCreate reads back. The back key is sent through
 * the logic's target to showBackConfirmationDialog.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.fingerprint.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import app.di2.AppComponent;
import app.databinding.FingerprintLoginActivationBindingBase;
import app.proxy.WeakProxies;
import app.style.UiUtils;

import java.util.concurrent.Executor;

import app.util.IntentBundleHelper;

import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.fingerprint.logic.FingerprintLoginActivationViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

public final class FingerprintLoginActivationActivity extends VariantSpecificLoginActivity {
    public static final int DEFAULT_CODE = 0;
    
    public FingerprintLoginActivationViewLogic viewLogic;
    
    public SGMaterialAlertDialogFragment dialog;
    
    /**
     * LoginView passed to the logic through setTarget in onCreate; each call acts on this activity
     * instance.
     */
    public final FingerprintLoginActivationViewLogic.LoginView delegate;
    
    /**
     * Dependencies come from the app component at construction, before onCreate, so viewLogic
     * exists by the time the layout is bound to it.
     */
    public FingerprintLoginActivationActivity() {
        super();
        AppComponent integrationTest = (AppComponent) UiUtils.getAppComponent();
        this.eventBus = integrationTest.sessionStoreProvider.get();
        this.interactionTimeout = integrationTest.cardApiProvider.get();
        this.navigationHelper = integrationTest.getNavigationHelper();
        // Argument order follows the logic's constructor: context, logon mapper, authentication,
        // activation service, session data, event bus, timeout pool, configuration, analytics and
        // biometric view.
        this.viewLogic = new FingerprintLoginActivationViewLogic(integrationTest.contextProvider.get(), integrationTest.getFeatureStore.get(), integrationTest.getLogout(), integrationTest.getPaymentFactory.get(), integrationTest.logonSessionDataStore.get(), integrationTest.sessionStoreProvider.get(), integrationTest.cardApiProvider.get(), integrationTest.getPushToken.get(), integrationTest.getPasswordStore.get(), integrationTest.tokenStoreProvider.get());
        this.delegate = new FingerprintLoginActivationViewLogic.LoginView() {
            
            @Override
            public void finish() {
                FingerprintLoginActivationActivity.this.finish();
            }
            
            @Override
            public void navigateTo(Class<? extends Activity> clazz) {
                FingerprintLoginActivationActivity activity = FingerprintLoginActivationActivity.this;
                Intent intent = new Intent(activity, clazz);
                activity.startActivity(intent);
            }
            
            @Override
            public void navigateToWithError(Class<? extends Activity> clazz, String errorMessage) {
                FingerprintLoginActivationActivity activity = FingerprintLoginActivationActivity.this;
                Intent intent = new Intent(activity, clazz);
                // A new intent has no extras yet, so the wrapper bundle comes from
                // IntentBundleHelper; the message is stored there and again as a top-level HAEM
                // extra next to HAEL.
                Bundle bundleExtras = intent.hasExtra("BundleWrapperBundle") ? intent.getBundleExtra("BundleWrapperBundle") : IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
                bundleExtras.putString("HAEM", errorMessage);
                Bundle bundle = new Bundle();
                bundle.putInt("HAEL", 3);
                bundle.putString("HAEM", errorMessage);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
            
            @Override
            public void goBack() {
                FingerprintLoginActivationActivity.this.showBackConfirmationDialog();
            }
            
            @Override
            public void cancelDialog(int dialogId) {
            }
            
            @Override
            public void showDialog(int dialogId, SGMaterialAlertDialogFragment.DialogCallback callback) {
                FingerprintLoginActivationActivity activity = FingerprintLoginActivationActivity.this;
                // Creates no dialog: it finds the one already in the fragment manager under
                // dialogId and attaches callback, which is how the logic restores callbacks after
                // recreation; dialog is replaced with the lookup result.
                activity.dialog = SGMaterialAlertDialogFragment.findAndBindCallback(activity.getSupportFragmentManager(), dialogId, callback);
            }
            
            @Override
            public void showAlertDialog(String title, String message, String negativeActionTitle, String positiveActionTitle, int requestCode, SGMaterialAlertDialogFragment.DialogCallback callback) {
                // Any dialog still held is dismissed first, so only one alert is shown and
                // referenced at a time.
                SGMaterialAlertDialogFragment current = FingerprintLoginActivationActivity.this.dialog;
                if (current != null) {
                    current.dismiss();
                }
                // The callback is assigned before showFromActivity, so it is in place when the
                // dialog appears under requestCode.
                FingerprintLoginActivationActivity.this.dialog = SGMaterialAlertDialogFragment.newInstance(title, message, null, null, negativeActionTitle, null, R.drawable.fingerprint_black, false, false);
                current = FingerprintLoginActivationActivity.this.dialog;
                current.callback = callback;
                current = FingerprintLoginActivationActivity.this.dialog;
                current.showFromActivity(FingerprintLoginActivationActivity.this, requestCode);
            }
            
            @Override
            public void showBiometricPrompt(String title, String subtitle, String negativeText, BiometricPrompt.AuthenticationCallback biometricsSetupCallback, BiometricPrompt.CryptoObject crypto) {
                // The main executor makes the prompt's callbacks run on the UI thread, where the
                // logic updates its observable state.
                Executor executor = ContextCompat.getMainExecutor(FingerprintLoginActivationActivity.this.getApplicationContext());
                BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder().setTitle(title).setSubtitle(subtitle).setNegativeButtonText(negativeText).build();
                
                new BiometricPrompt(FingerprintLoginActivationActivity.this, executor, biometricsSetupCallback).authenticate(promptInfo, crypto);
            }
            
            @Override
            public void dismissDialog() {
                SGMaterialAlertDialogFragment fragment = FingerprintLoginActivationActivity.this.dialog;
                if (fragment != null) {
                    fragment.dismiss();
                }
            }
        };
    }
    
    @Override
    public void onBackPressed() {
        // Back is not handled here; it goes through the logic's target, which shows the
        // confirmation dialog.
        this.viewLogic.target.goBack();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(this.getString(R.string.FingerprintLogin));
        }
        Object binding = DataBindingUtil.inflate(this.getLayoutInflater(), R.layout.fingerprint_login_activation_activity, null, false);
        FingerprintLoginActivationBindingBase dataBinding = (FingerprintLoginActivationBindingBase) binding;
        this.setContentView(dataBinding.getRoot());
        FingerprintLoginActivationViewLogic viewLogic = this.viewLogic;
        dataBinding.setViewLogic(viewLogic);
        FingerprintLoginActivationViewLogic.LoginView delegate = this.delegate;
        // The target must be set before the lifecycle observer is added below, because uiResumed
        // calls target.showDialog.
        viewLogic.setTarget(delegate);
        // setupTracked comes back through the bsvl key, so the screen view is sent to analytics
        // once and not again after recreation.
        viewLogic.setupTracked = savedInstanceState != null ? savedInstanceState.getBoolean("bsvl") : false;
        if (!viewLogic.setupTracked) {
            viewLogic.analytics.trackScreen("LoginSetupBiometric");
            viewLogic.setupTracked = true;
        }
        viewLogic.viewState.enabled.set(true);
        if (savedInstanceState != null) {
            // Restores the dialog id so uiResumed can re-bind its callback; it stays -1 when
            // nothing was saved.
            viewLogic.pendingDialogId = savedInstanceState.getInt("bdibd", -1);
            viewLogic.viewState.errorMessage.set(savedInstanceState.getString("bret"));
            viewLogic.viewState.errorShown.set((savedInstanceState.getBoolean("brev")));
        }
        // busy follows fingerprintLogonActivation.isHandled() rather than saved state, so it
        // reflects the service's current status after recreation.
        if (viewLogic.fingerprintLogonActivation.isHandled()) {
            viewLogic.viewState.busy.set(true);
        } else {
            viewLogic.viewState.busy.set(false);
        }
        if (viewLogic.sharedConfiguration.isLoggingEnabled()) {
            delegate.cancelDialog(viewLogic.timeoutEventId);
        }
        Lifecycle lifecycle = this.getLifecycle();
        // Added last: from here the logic's uiResumed and uiPaused follow this activity's resume
        // and pause.
        lifecycle.addObserver(this.viewLogic);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        FingerprintLoginActivationViewLogic viewLogic = this.viewLogic;
        // These keys must stay identical to the ones read in onCreate.
        outState.putInt("bdibd", viewLogic.pendingDialogId);
        outState.putString("bret", viewLogic.viewState.errorMessage.get());
        outState.putBoolean("brev", viewLogic.viewState.errorShown.get());
        outState.putBoolean("bsvl", viewLogic.setupTracked);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onDialogPositive() {
        // The positive answer only logs Stay; the user remains on this screen.
        this.viewLogic.analytics.logError("LoginSetupBiometric", "Back", "Stay");
    }
    
    @Override
    public void onDialogNeutral() {
        // The neutral answer logs Leave, moves to the logon step resolved for BACK and finishes
        // this activity.
        FingerprintLoginActivationViewLogic viewLogic = this.viewLogic;
        viewLogic.analytics.logError("LoginSetupBiometric", "Back", "Leave");
        viewLogic.target.navigateTo(viewLogic.logonStateMapper.resolve(FingerprintLoginActivationViewLogic.class, LogonInput.BACK));
        viewLogic.target.finish();
    }
}
