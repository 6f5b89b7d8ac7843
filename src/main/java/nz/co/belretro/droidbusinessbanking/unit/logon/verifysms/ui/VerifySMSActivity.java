package nz.co.belretro.droidbusinessbanking.unit.logon.verifysms.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;

import app.di2.AppComponent;
import app.proxy.WeakProxies;
import app.ui.UiHelper;
import app.databinding.VerifySMSBinding;
import app.payments.MaskedPhoneNumber;
import app.logon.verifysms.flow.VerifySmsActionListener;
import app.logon.verifysms.flow.VerifySmsCompleteListener;
import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;
import nz.co.belretro.droidbusinessbanking.unit.logon.verifysms.logic.VerifySMSViewLogic;

/**
 * Logon screen that verifies the SMS code. The view logic is built in the constructor, and the
 * screen state is restored from the saved bundle in onCreate.
 */
public final class VerifySMSActivity extends VariantSpecificLoginActivity {

    public VerifySMSBinding binding;

    public VerifySMSViewLogic viewLogic;

    /**
     * This field keeps the navigator referenced for the activity's lifetime. The view logic only
     * gets the proxy made from it in onCreate.
     */
    public final VerifySMSViewLogic.ScreenNavigator delegate = new VerifySMSViewLogic.ScreenNavigator() {

        @Override
        public void closeScreen() {
            finish();
        }

        @Override
        public void startScreenWithErrorMessage(@NonNull final Class<? extends Activity> clazz, @NonNull final String errorMessage) {
            Intent intent = new Intent(VerifySMSActivity.this, clazz);
            Bundle bundle;
            // The message is nested in the wrapper bundle under "HAEM", not put as a top-level
            // extra.
            if (intent.hasExtra("BundleWrapperBundle")) {
                bundle = intent.getBundleExtra("BundleWrapperBundle");
            } else {
                // the wrapper bundle is attached to the intent before it is filled
                bundle = new Bundle();
                intent.putExtra("BundleWrapperBundle", bundle);
            }
            bundle.putString("HAEM", errorMessage);
            startActivity(intent);
        }

        @Override
        public void startScreen(@NonNull final Class<? extends Activity> clazz) {
            Intent intent = new Intent(VerifySMSActivity.this, clazz);
            startActivity(intent);
        }

        @Override
        public void showBackConfirmation() {
            VerifySMSActivity.this.showBackConfirmationDialog();
        }

        @Override
        public void onErrorCode(final int i) {
            // nothing is shown for the error code on this screen
        }

        @Override
        public void hideKeyboard() {
            UiHelper.hideKeyboard(VerifySMSActivity.this);
        }

        // The form is focused and shown before the keyboard is raised, so the keyboard opens for
        // the code field.
        @Override
        public void focusCodeInput() {
            binding.form.requestFocus();
            binding.form.show();
            UiHelper.showKeyboard(VerifySMSActivity.this);
        }

        @Override
        public void startScreenWithErrorCode(@NonNull final Class<? extends Activity> clazz, final int i) {
            Intent intent = new Intent(VerifySMSActivity.this, clazz);
            Bundle bundle;
            if (intent.hasExtra("BundleWrapperBundle")) {
                bundle = intent.getBundleExtra("BundleWrapperBundle");
            } else {
                // the wrapper bundle is attached to the intent before it is filled
                bundle = new Bundle();
                intent.putExtra("BundleWrapperBundle", bundle);
            }
            // The code is nested in the wrapper bundle under "HAEC", alongside where "HAEM" would
            // go.
            bundle.putInt("HAEC", i);
            startActivity(intent);
        }

        @Override
        public void unregisterBroadcastReceiver(@NonNull final BroadcastReceiver broadcastReceiver) {
            unregisterReceiver(broadcastReceiver);
        }

        @Override
        public void registerBroadcastReceiver(@NonNull final BroadcastReceiver broadcastReceiver, @NonNull final String filterAction) {
            // Every registration here must be matched by one unregister call. onDestroy makes that
            // call for the receiver created in onCreate.
            registerReceiver(broadcastReceiver, new IntentFilter(filterAction));
        }
    };

    public static final int NO_RESULT = Activity.RESULT_CANCELED;

    /**
     * Dependencies come from the app component at construction, so the view logic exists before
     * any lifecycle callback runs.
     */
    public VerifySMSActivity() {
        final AppComponent appComponent = ((AppComponent) UiUtils.getAppComponent());
        eventBus = (appComponent.sessionStoreProvider.get());
        interactionTimeout = appComponent.cardApiProvider.get();
        navigationHelper = appComponent.getAccountSummary();
        viewLogic = new VerifySMSViewLogic(
                appComponent.contextProvider.get(),
                appComponent.getPasswordStore.get(),
                appComponent.getFeatureStore.get(),
                appComponent.getSessionIdWorkerProvider.get(),
                appComponent.featureStoreProvider.get(),
                appComponent.getSecurity.get(),
                appComponent.getSessionIdWorkerStoreProvider.get(),
                appComponent.getSessionIdWorkerRepositoryProvider.get(),
                appComponent.loginFormStore.get(),
                appComponent.logonSessionDataStore.get(),
                appComponent.featureToggleProvider.get(),
                appComponent.sessionStoreProvider.get(),
                appComponent.cardApiProvider.get(),
                appComponent.getPushToken.get(),
                appComponent.getSessionIdWorkerLogic.get(),
                appComponent.getSessionIdWorkerViewModel.get()
        );
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen here. The outcome arrives through onStaySelected or
        // onDialogNeutral.
        viewLogic.target.showBackConfirmation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }
        final ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setTitle(getString(R.string.SMSVerification));
        }
        final ViewDataBinding inflate = DataBindingUtil.inflate(getLayoutInflater(), R.layout.verify_sms_activity, null, false);
        binding = (VerifySMSBinding) inflate;
        setContentView(binding.getRoot());
        binding.setViewLogic(viewLogic);
        // The delegate must be assigned before the receiver registration below goes through it.
        viewLogic.target = WeakProxies.create(delegate, viewLogic.targetClass);
        // A saved bundle carries the logged flag, so recreation does not track the screen again. A
        // first launch has a null bundle, giving false.
        viewLogic.screenViewLogged = savedInstanceState != null && savedInstanceState.getBoolean("bsvl");
        if (!viewLogic.screenViewLogged) {
            viewLogic.analytics.trackScreen("LoginSMSVerification");
            viewLogic.screenViewLogged = true;
        }
        // A new receiver is created and registered on every onCreate, so each activity instance
        // holds exactly one registration.
        viewLogic.broadcastReceiver = viewLogic.smsReceiverFactory.createReceiver();
        viewLogic.target.registerBroadcastReceiver(viewLogic.broadcastReceiver, viewLogic.smsReceiverFactory.getIntentAction());
        viewLogic.state.started.set(true);
        // These keys must match onSaveInstanceState. A missing string key yields null, and a
        // missing boolean yields false.
        if (savedInstanceState != null) {
            viewLogic.state.codeInput.text.set(savedInstanceState.getString("bvc"));
            viewLogic.state.codeInput.errorText.set(savedInstanceState.getString("bet"));
            viewLogic.state.resendErrorText.set(savedInstanceState.getString("bret"));
            viewLogic.state.resendEnabled.set(savedInstanceState.getBoolean("brev"));
            viewLogic.state.hasReceivedCode.set(savedInstanceState.getBoolean("bhrvcs"));
            viewLogic.state.hasAutoPopulatedSmsCode.set(savedInstanceState.getBoolean("bhapsc"));
            viewLogic.state.initialCheckComplete.set(savedInstanceState.getBoolean("biscc"));
        }
        viewLogic.state.codeInput.hint.set(viewLogic.context.getString(R.string.EnterSMSCode));
        // Input is limited to the digit character set, with at most 6 characters.
        viewLogic.state.codeInput.filters.set(UiUtils.createInputFilters(viewLogic.context.getString(R.string.DigitsOnlyCharacterSet), 6));
        // numeric input; "done" IME action without the extracted text UI
        viewLogic.state.codeInput.inputType.set(8194);
        viewLogic.state.codeInput.imeOptions.set(268435462);
        viewLogic.state.codeInput.editorActionListener.set(new VerifySmsActionListener(viewLogic));
        viewLogic.state.phoneNumber.set(new MaskedPhoneNumber(viewLogic.logonData.getPhoneNumber()).mask());
        viewLogic.state.autoPopulatedText.set(viewLogic.context.getString(R.string.sms_code_auto_populated));
        // A received code disables input and shows the received message. Otherwise, until the
        // first check completes, a "checking" state is shown and the listener is scheduled after
        // 4000. A restored completed check is not rescheduled.
        if (viewLogic.state.hasReceivedCode.get()) {
            viewLogic.state.codeInput.enabled.set(false);
            viewLogic.state.manualEntryVisible.set(true);
            viewLogic.state.codeReceivedVisible.set(true);
        } else if (!viewLogic.state.initialCheckComplete.get()) {
            viewLogic.state.checkingVisible.set(true);
            viewLogic.state.checkingText.set(viewLogic.context.getString(R.string.sms_initial_check));
            viewLogic.pendingCheck = viewLogic.scheduler.schedule(new VerifySmsCompleteListener(viewLogic), 4000);
        }
        // With the feature off, manual entry is opened and focused only once the initial check
        // finished without a code.
        if (viewLogic.featureFlags.isActive()) {
            viewLogic.state.featureActive.set(true);
        } else {
            viewLogic.state.featureActive.set(false);
            if (viewLogic.state.initialCheckComplete.get() && !viewLogic.state.hasReceivedCode.get()) {
                viewLogic.state.manualEntryVisible.set(true);
                viewLogic.showCodeEntry();
                viewLogic.requestCodeEntryFocus();
            }
        }
        // On this screen onErrorCode does nothing, so a stored error shows no message here.
        if (viewLogic.errorStore.hasError()) {
            delegate.onErrorCode(viewLogic.errorCode);
        }
        // The observer is added last, after all state is set.
        Lifecycle lifecycle = getLifecycle();
        lifecycle.addObserver(viewLogic);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Lifecycle lifecycle = getLifecycle();
        lifecycle.removeObserver(viewLogic);
        // This undoes the registration made in onCreate, so the receiver does not outlive the
        // activity.
        viewLogic.target.unregisterBroadcastReceiver(viewLogic.broadcastReceiver);
    }

    /**
     * Stores the state of the view logic
     * @param outState Bundle to hold the state
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys here must match the ones read back in onCreate.
        outState.putString("bet", viewLogic.state.codeInput.errorText.get());
        outState.putString("bvc", viewLogic.state.codeInput.text.get());
        outState.putString("bret", viewLogic.state.resendErrorText.get());
        outState.putBoolean("brev", viewLogic.state.resendEnabled.get());
        outState.putBoolean("bsvl", viewLogic.screenViewLogged);
        outState.putBoolean("bhrvcs", viewLogic.state.hasReceivedCode.get());
        outState.putBoolean("bhapsc", viewLogic.state.hasAutoPopulatedSmsCode.get());
        outState.putBoolean("biscc", viewLogic.state.initialCheckComplete.get());
        // Values are put before calling super.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStaySelected() {
        // Staying is only tracked; the screen is left as it is.
        viewLogic.analytics.trackEvent("LoginSMSVerification", "Back", "Stay");
    }

    @Override
    public void onDialogNeutral() {
        viewLogic.analytics.trackEvent("LoginSMSVerification", "Back", "Leave");
        // The next screen comes from the state machine for the BACK input. It is started before
        // this one is closed.
        viewLogic.target.startScreen(viewLogic.logonStateMachine.resolve(VerifySMSViewLogic.class, LogonInput.BACK));
        viewLogic.target.closeScreen();
    }

}
