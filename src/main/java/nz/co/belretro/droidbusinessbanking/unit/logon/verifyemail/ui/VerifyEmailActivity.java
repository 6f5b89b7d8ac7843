/*
 * Hosts the e-mail verification screen. It builds VerifyEmailViewLogic from the app component,
 * implements its ViewDelegate with activity navigation, focus and keyboard actions, and binds its
 * ViewState to the layout. onCreate wraps the delegate as the logic's target and configures the
 * code field before registering the logic as a lifecycle observer, so uiResumed finds everything
 * set. Form text, message, error state and the logged flag travel through the saved-state Bundle
 * across recreation. A back press opens a confirmation dialog: the positive answer leaves through
 * the BACK transition and the neutral answer only logs.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.verifyemail.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;

import app.di2.AppComponent;
import app.databinding.VerifyEmailBinding;
import app.logon.verifyemail.logic.listener.VerifyEmailCodeWatcher;
import app.proxy.WeakProxies;
import app.style.UiUtils;
import app.ui.UiHelper;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;
import nz.co.belretro.droidbusinessbanking.unit.logon.verifyemail.logic.VerifyEmailViewLogic;

import app.util.IntentBundleHelper;

public final class VerifyEmailActivity extends VariantSpecificLoginActivity {
    public static final int NO_VALUE = 0;
    public VerifyEmailBinding binding;
    public final VerifyEmailViewLogic.ViewDelegate viewDelegate;
    public VerifyEmailViewLogic viewLogic;

    /**
     * All dependencies come from the app component in the constructor, before onCreate; the
     * argument order must match the parameters of VerifyEmailViewLogic's constructor.
     */
    public VerifyEmailActivity() {
        AppComponent daggerApp = (AppComponent) UiUtils.getAppComponent();
        this.eventBus = daggerApp.sessionStoreProvider.get();
        this.interactionTimeout = daggerApp.cardApiProvider.get();
        this.navigationHelper = daggerApp.getNavigationHelper();
        this.viewLogic = new VerifyEmailViewLogic(daggerApp.context.get(),
                daggerApp.getFeatureStore.get(),
                daggerApp.currencyStore.get(),
                daggerApp.pushNotification.get(),
                daggerApp.logonSessionDataStore.get(),
                daggerApp.featureToggleProvider.get(),
                daggerApp.sessionStoreProvider.get(),
                daggerApp.cardApiProvider.get(),
                daggerApp.getPushToken.get(),
                daggerApp.passwordStore.get()
        );
        // This object is never handed to the logic directly; onCreate wraps it with WeakProxies
        // and stores the result as the logic's target.
        this.viewDelegate = new VerifyEmailViewLogic.ViewDelegate() {

            @Override
            public void goBack() {
                showBackConfirmationDialog();
            }

            @Override
            public void close() {
                VerifyEmailActivity.this.finish();
            }

            @Override
            public void navigateTo(Class<? extends Activity> cls) {
                VerifyEmailActivity.this.startActivity(new Intent(VerifyEmailActivity.this, cls));
            }

            @Override
            public void navigateToWithError(Class<? extends Activity> cls, String errorMessage) {

                // The error message is stored under "HAEM" inside a nested bundle kept in the
                // intent under "BundleWrapperBundle".
                Intent intent = new Intent(VerifyEmailActivity.this, cls);

                Bundle bundle = intent.hasExtra("BundleWrapperBundle") ? intent.getBundleExtra("BundleWrapperBundle")
                        : IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
                bundle.putString("HAEM", errorMessage);

                VerifyEmailActivity.this.startActivity(intent);
            }

            @Override
            public void handleStatus(int timeoutSeconds) {
                // No status handling on this screen.
            }

            @Override
            public void hideKeyboard() {
                UiHelper.hideKeyboard(VerifyEmailActivity.this);
            }

            @Override
            public void showKeyboard() {
                // Focus moves first to the cell and then to its inner input field, so the keyboard
                // opens on the field where the code is typed.
                binding.emailCell.requestFocus();
                binding.emailCell.binding.inputField.requestFocus();

                UiHelper.showKeyboard(VerifyEmailActivity.this);
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the target so it reaches goBack, which shows the confirmation
        // dialog instead of closing the screen.
        this.viewLogic.target.goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar can be absent, so each use checks for null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.EmailVerification));
        }
        ViewDataBinding inflate = DataBindingUtil.inflate(getLayoutInflater(), R.layout.verify_email_activity, null, false);
        this.binding = (VerifyEmailBinding) inflate;
        setContentView(this.binding.getRoot());
        this.binding.setViewLogic(this.viewLogic);
        VerifyEmailViewLogic verifyEmailViewLogic = this.viewLogic;
        VerifyEmailViewLogic.ViewDelegate delegate = this.viewDelegate;
        // The target is assigned before anything below or any lifecycle callback can call back
        // into the activity.
        verifyEmailViewLogic.target = WeakProxies.create(delegate, verifyEmailViewLogic.targetClass);
        boolean screenViewLogged = false;
        if (savedInstanceState != null) {
            // Recreation restores the flag from "bsvl"; a first start leaves it false, so the
            // screen view is logged once and the flag is set.
            screenViewLogged = savedInstanceState.getBoolean("bsvl");
        }
        verifyEmailViewLogic.screenViewLogged = screenViewLogged;
        // Log the screen view only once, not again after a configuration change
        if (!screenViewLogged) {
            verifyEmailViewLogic.analyticsProvider.logInfo("LoginEmailVerification");
            verifyEmailViewLogic.screenViewLogged = true;
        }
        verifyEmailViewLogic.viewState.formVisible.set(true);
        // Restored values overwrite the ViewState fields only after recreation; on a first start
        // they keep their defaults.
        if (savedInstanceState != null) {
            verifyEmailViewLogic.viewState.form.text.set(savedInstanceState.getString("bvc"));
            verifyEmailViewLogic.viewState.form.displayText.set(savedInstanceState.getString("bet"));
            verifyEmailViewLogic.viewState.errorText.set(savedInstanceState.getString("bret"));
            verifyEmailViewLogic.viewState.hasError.set(savedInstanceState.getBoolean("brev"));
        }
        verifyEmailViewLogic.viewState.form.hint.set(verifyEmailViewLogic.context.getString(R.string.EnterCode));
        verifyEmailViewLogic.viewState.form.inputFilters.set(
                UiUtils.createInputFilters(verifyEmailViewLogic.context.getString(R.string.DigitsOnlyCharacterSet), 4));
        // TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL
        verifyEmailViewLogic.viewState.form.inputType.set(8194);
        // IME_FLAG_NO_EXTRACT_UI | IME_ACTION_DONE
        verifyEmailViewLogic.viewState.form.imeAction.set(268435462);
        // Text changes in the code field go to a watcher that holds the view logic.
        verifyEmailViewLogic.viewState.form.textWatcher.set(new VerifyEmailCodeWatcher(verifyEmailViewLogic));
        verifyEmailViewLogic.viewState.email.set(verifyEmailViewLogic.logonSessionData.getEmail());
        if (verifyEmailViewLogic.sharedConfigurationProvider.isLoggingEnabled()) {
            // The call runs only when logging is enabled, and this screen's handleStatus does
            // nothing.
            delegate.handleStatus(verifyEmailViewLogic.screenTimeoutSeconds);
        }
        // Registered last, so uiResumed runs on ON_RESUME after the target and form are
        // configured; onDestroy removes it again.
        getLifecycle().addObserver(this.viewLogic);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Lifecycle lifecycle = getLifecycle();
        lifecycle.removeObserver(this.viewLogic);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        VerifyEmailViewLogic verifyEmailViewLogic = this.viewLogic;
        // These keys must match the ones onCreate reads back when the activity is recreated.
        outState.putString("bet", verifyEmailViewLogic.viewState.form.displayText.get());
        outState.putString("bvc", verifyEmailViewLogic.viewState.form.text.get());
        outState.putString("bret", verifyEmailViewLogic.viewState.errorText.get());
        outState.putBoolean("brev", verifyEmailViewLogic.viewState.hasError.get());
        outState.putBoolean("bsvl", verifyEmailViewLogic.screenViewLogged);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDialogPositive() {
        VerifyEmailViewLogic verifyEmailViewLogic = this.viewLogic;
        verifyEmailViewLogic.analyticsProvider.logError("LoginEmailVerification", "Back", "Leave");
        // Leaving starts the screen for the BACK transition and then finishes this activity.
        verifyEmailViewLogic.target.navigateTo(verifyEmailViewLogic.logonStateMapper.resolve(VerifyEmailViewLogic.class, LogonInput.BACK));
        verifyEmailViewLogic.target.close();
    }

    @Override
    public void onDialogNeutral() {
        VerifyEmailViewLogic verifyEmailViewLogic = this.viewLogic;
        verifyEmailViewLogic.analyticsProvider.logError("LoginEmailVerification", "Back", "Stay");
    }
}
