/*
 * Runs the SMS code step of logon. The constructor builds a VerifySMSViewLogic from the app
 * component, and onCreate binds it to the layout and hands it the delegate navigator. Through that
 * navigator the logic finishes the screen, navigates, shows or hides the keyboard and registers
 * its SMS broadcast receiver. Form state lives in the logic's observable fields:
 * onSaveInstanceState writes it under short keys and onCreate reads the same keys back before
 * deciding whether to schedule a delayed check. The receiver registered in onCreate is
 * unregistered in onDestroy, and back presses go through a confirmation dialog whose positive
 * answer leaves through the logon state mapper.
 */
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

public final class VerifySMSActivity extends VariantSpecificLoginActivity {

    /**
     * Set in onCreate; refreshView reaches the code field through binding.form, so the delegate
     * must not be asked to refresh before onCreate has run.
     */
    public VerifySMSBinding binding;

    /**
     * Created in the constructor, so it already exists when onCreate binds it, and it holds the
     * screen state used by every callback below.
     */
    public VerifySMSViewLogic viewLogic;

    /**
     * The navigator the view logic drives; onCreate wraps it with WeakProxies.create and stores
     * the result in viewLogic.target, and the logic reaches the activity through that target.
     */
    public final VerifySMSViewLogic.ScreenNavigator delegate = new VerifySMSViewLogic.ScreenNavigator() {

        @Override
        public void finish() {
            VerifySMSActivity.this.finish();
        }

        // Opens the given screen with the message stored under "HAEM" inside a bundle kept under
        // "BundleWrapperBundle"; navigateToWithCode uses the same layout with an int under "HAEC".
        @Override
        public void navigateToWithError(@NonNull final Class<? extends Activity> clazz, @NonNull final String errorMessage) {
            Intent intent = new Intent(VerifySMSActivity.this, clazz);
            Bundle bundle;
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
        public void navigateTo(@NonNull final Class<? extends Activity> clazz) {
            Intent intent = new Intent(VerifySMSActivity.this, clazz);
            startActivity(intent);
        }

        // Hiding progress only dismisses the keyboard on this screen, by delegating to
        // hideKeyboard.
        @Override
        public void hideProgress() {
            hideKeyboard();
        }

        @Override
        public void showErrorCode(final int i) {
            // nothing is shown for the error code on this screen
        }

        @Override
        public void hideKeyboard() {
            UiHelper.hideKeyboard(VerifySMSActivity.this);
        }

        // The form is focused before the keyboard is raised, so the keyboard opens for the code
        // field.
        @Override
        public void refreshView() {
            binding.form.requestFocus();
            binding.form.binding.inputField.requestFocus();
            UiHelper.showKeyboard(VerifySMSActivity.this);
        }

        // Same wrapper-bundle layout as navigateToWithError, but it carries the int code under
        // "HAEC" instead of a message.
        @Override
        public void navigateToWithCode(@NonNull final Class<? extends Activity> clazz, final int i) {
            Intent intent = new Intent(VerifySMSActivity.this, clazz);
            Bundle bundle;
            if (intent.hasExtra("BundleWrapperBundle")) {
                bundle = intent.getBundleExtra("BundleWrapperBundle");
            } else {
                // the wrapper bundle is attached to the intent before it is filled
                bundle = new Bundle();
                intent.putExtra("BundleWrapperBundle", bundle);
            }
            bundle.putInt("HAEC", i);
            startActivity(intent);
        }

        // Uses this activity's unregisterReceiver; onDestroy passes the same instance that
        // onCreate registered.
        @Override
        public void unregisterBroadcastReceiver(@NonNull final BroadcastReceiver broadcastReceiver) {
            unregisterReceiver(broadcastReceiver);
        }

        // Registers for exactly one action, the one onCreate gets from the receiver factory.
        @Override
        public void registerBroadcastReceiver(@NonNull final BroadcastReceiver broadcastReceiver, @NonNull final String filterAction) {
            registerReceiver(broadcastReceiver, new IntentFilter(filterAction));
        }
    };

    public static final int NO_RESULT = Activity.RESULT_CANCELED;

    /**
     * Runs before onCreate: fills the inherited eventBus, interactionTimeout and navigationHelper
     * fields and builds the view logic from the app component's providers, so the logic is ready
     * to bind when the layout is inflated.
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
        // Back does not close the screen here. The outcome arrives through onDialogPositive (leave)
        // or onDialogNeutral (stay), as on the e-mail screen.
        showBackConfirmationDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the up arrow, so leaving by back goes through onBackPressed and its dialog;
        // each step checks separately for a missing action bar.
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
        // The target must be set here, before the receiver registration below, which calls through
        // it.
        viewLogic.target = WeakProxies.create(delegate, viewLogic.targetClass);
        // Restored from "bsvl" so that the screen view is tracked only once: on first creation
        // there is no bundle, the flag is false and trackScreen runs; after a rotation the saved
        // true skips it.
        viewLogic.screenViewLogged = savedInstanceState != null && savedInstanceState.getBoolean("bsvl");
        if (!viewLogic.screenViewLogged) {
            viewLogic.analyticsProvider.trackScreen("LoginSMSVerification");
            viewLogic.screenViewLogged = true;
        }
        // A new receiver is created on each onCreate; onDestroy unregisters this same instance.
        viewLogic.broadcastReceiver = viewLogic.smsReceiverFactory.createReceiver();
        viewLogic.target.registerBroadcastReceiver(viewLogic.broadcastReceiver, viewLogic.smsReceiverFactory.getIntentAction());
        // Restores what onSaveInstanceState wrote, under the same keys; this has to come before
        // the isVerifying and showForm checks below, which read the restored values.
        if (savedInstanceState != null) {
            viewLogic.state.smsCodeCell.input.set(savedInstanceState.getString("bvc"));
            viewLogic.state.smsCodeCell.displayText.set(savedInstanceState.getString("bet"));
            viewLogic.state.errorText.set(savedInstanceState.getString("bret"));
            viewLogic.state.canResend.set(savedInstanceState.getBoolean("brev"));
            viewLogic.state.isVerifying.set(savedInstanceState.getBoolean("bhrvcs"));
            viewLogic.state.isCodeAutoFilled.set(savedInstanceState.getBoolean("bhapsc"));
            viewLogic.state.showForm.set(savedInstanceState.getBoolean("biscc"));
        }
        // These cell settings come from resources and constants and are reapplied on each onCreate
        // rather than saved.
        viewLogic.state.smsCodeCell.hint.set(viewLogic.context.getString(R.string.EnterSMSCode));
        // Filters are built from the digits-only character set with a limit of 6.
        viewLogic.state.smsCodeCell.inputFilters.set(UiUtils.createInputFilters(viewLogic.context.getString(R.string.DigitsOnlyCharacterSet), 6));
        // numeric input; "done" IME action without the extracted text UI
        viewLogic.state.smsCodeCell.inputType.set(8194);
        viewLogic.state.smsCodeCell.imeAction.set(268435462);
        viewLogic.state.smsCodeCell.textWatcher.set(new VerifySmsActionListener(viewLogic));
        // The displayed smsCode is the nonce from the logon session data, masked by
        // MaskedPhoneNumber.
        viewLogic.state.smsCode.set(new MaskedPhoneNumber(viewLogic.logonSessionData.getNonce()).maskPhoneNumber());
        viewLogic.state.statusText.set(viewLogic.context.getString(R.string.sms_code_auto_populated));
        // Three cases. A verification in progress disables the input, shows resend and marks the
        // code as auto-filled. A hidden form enables input, shows the initial-check help and
        // schedules a VerifySmsCompleteListener with 4000 through delayedCallbackProvider, keeping
        // the handle in pendingCallback. A shown form that is not verifying gets neither.
        if (viewLogic.state.isVerifying.get()) {
            viewLogic.state.smsCodeCell.enabled.set(false);
            viewLogic.state.isResendVisible.set(true);
            viewLogic.state.isCodeAutoFilled.set(true);
        } else if (!viewLogic.state.showForm.get()) {
            viewLogic.state.isInputEnabled.set(true);
            viewLogic.state.helpText.set(viewLogic.context.getString(R.string.sms_initial_check));
            viewLogic.pendingCallback = viewLogic.delayedCallbackProvider.schedule(new VerifySmsCompleteListener(viewLogic), 4000);
        }
        // The view logic observes the lifecycle from here until onDestroy removes it.
        Lifecycle lifecycle = getLifecycle();
        lifecycle.addObserver(viewLogic);
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in onCreate: the lifecycle observer and the SMS receiver.
        super.onDestroy();
        Lifecycle lifecycle = getLifecycle();
        lifecycle.removeObserver(viewLogic);
        viewLogic.target.unregisterBroadcastReceiver(viewLogic.broadcastReceiver);
    }

    /**
     * Stores the state of the view logic
     * @param outState Bundle to hold the state
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys must match those read in onCreate; "bsvl" carries screenViewLogged, so the
        // screen view is not tracked again after recreation.
        outState.putString("bet", viewLogic.state.smsCodeCell.displayText.get());
        outState.putString("bvc", viewLogic.state.smsCodeCell.input.get());
        outState.putString("bret", viewLogic.state.errorText.get());
        outState.putBoolean("brev", viewLogic.state.canResend.get());
        outState.putBoolean("bsvl", viewLogic.screenViewLogged);
        outState.putBoolean("bhrvcs", viewLogic.state.isVerifying.get());
        outState.putBoolean("bhapsc", viewLogic.state.isCodeAutoFilled.get());
        outState.putBoolean("biscc", viewLogic.state.showForm.get());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDialogNeutral() {
        // Staying only records the analytics event; the screen state is left as it was.
        viewLogic.analyticsProvider.trackEvent("LoginSMSVerification", "Back", "Stay");
    }

    @Override
    public void onDialogPositive() {
        viewLogic.analyticsProvider.trackEvent("LoginSMSVerification", "Back", "Leave");
        // The next screen comes from the logon state mapper for the BACK input of this view logic;
        // finishing after starting it removes this screen from the back stack.
        viewLogic.target.navigateTo(viewLogic.logonStateMapper.resolve(VerifySMSViewLogic.class, LogonInput.BACK));
        viewLogic.target.finish();
    }

}
