/*
 * Drives the screen that turns on fingerprint logon. It receives biometric results from
 * BiometricView, sends the user name and fingerprint id to the activation service, and turns each
 * outcome into a stored enabled flag, an inline error, a failure dialog or navigation to the next
 * logon step chosen by LogonInputMachine. The screen is reached only through target, the LoginView
 * the activity sets before lifecycle events arrive. Listeners, the service delegate and the
 * inactivity timeout are registered in uiResumed, and the listeners and delegate are removed in
 * uiPaused. ViewState, pendingDialogId and setupTracked are saved and restored by the activity
 * across recreation.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.fingerprint.logic;

import android.app.Activity;
import android.content.Context;

import androidx.biometric.BiometricPrompt;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import org.greenrobot.eventbus.Subscribe;

import authentication.maintenance.AuthenticationMaintenanceView;
import app.logon.LogonInputMachine;
import app.auth.contract.AuthenticationContract;
import app.core.main.shared.modules.features.biometric.login.contract.BiometricView;
import analytics.tracking.LogSink;
import app.payments.events.handler.EventHandler;
import app.payments.events.UserTimeoutEvent;
import app.banking.server.query.ResponseCallback;
import app.proxy.ServiceProxy;
import app.settings.provider.SharedConfiguration;
import app.session.timeout.pool.TimeoutPool;

import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

/**
 * Extends ServiceProxy typed to LoginView; target, used throughout, is the LoginView instance the
 * activity passes to setTarget.
 */
public final class FingerprintLoginActivationViewLogic
        extends ServiceProxy<FingerprintLoginActivationViewLogic.LoginView>
        implements LifecycleObserver, EventHandler.Marker {
    public final Context context;
    public final LogonInputMachine logonStateMapper;
    public final AuthenticationContract authenticationMaintenance;
    public final AuthenticationMaintenanceView fingerprintLogonActivation;
    public final ILogonSessionData logonSessionData;
    public final EventHandler eventBus;
    public final TimeoutPool interactionTimeout;
    public final SharedConfiguration sharedConfiguration;
    public final LogSink analytics;
    public final BiometricView biometricManager;

    /**
     * True once the screen view has been sent to analytics; the activity saves it so a recreated
     * screen is not tracked again.
     */
    public boolean setupTracked;
    /**
     * Request code of the dialog that should be open, or -1 for none; uiResumed reads it to
     * re-bind that dialog's callback.
     */
    public int pendingDialogId;

    public final ViewState viewState = new ViewState();

    /**
     * Observable state bound into the layout through data binding; busy is set while an activation
     * request is outstanding, and errorShown with errorMessage drive the inline error.
     */
    public static final class ViewState {
        public final ObservableBoolean errorShown = new ObservableBoolean(false);
        public final ObservableField<String> errorMessage = new ObservableField<>("");
        public final ObservableBoolean enabled = new ObservableBoolean(true);
        public final ObservableBoolean busy = new ObservableBoolean(false);
    }

    /**
     * Used both to register the inactivity timeout in uiResumed and to match incoming
     * UserTimeoutEvents; it is read from the configured timeout seconds, so registration and
     * matching use the same number.
     */
    public final int timeoutEventId;

    public final NoOpDialogCallback noOpDialogCallback = new NoOpDialogCallback();
    
    /**
     * Attached to the failure dialog. showFailureDialog passes its Continue label as the negative
     * action, so pressing Continue calls onNegative, which moves to the FAILURE logon step and
     * closes this screen.
     */
    public final SGMaterialAlertDialogFragment.DialogCallback continueDialogCallback = new SGMaterialAlertDialogFragment.DialogCallback() {
        
        @Override
        public void onNegative() {
            FingerprintLoginActivationViewLogic.this.target.navigateTo(logonStateMapper.resolve(FingerprintLoginActivationViewLogic.class, LogonInput.FAILURE));
            FingerprintLoginActivationViewLogic.this.target.finish();
        }
    };

    /**
     * Delegate of fingerprintLogonActivation, set in uiResumed and cleared in uiPaused. onError
     * and onSuccess both leave the screen, to the FAILURE_FATAL or SUCCESS step, while onFailure
     * keeps the user here with the inline error and clears busy so the screen can be used again;
     * only onSuccess sets the enabled flag to true.
     */
    public final ResponseCallback biometricSetupCallback = new ResponseCallback() {
        
        @Override
        public void onError(int errorCode, String errorMessage) {
            analytics.logError("LoginSetupBiometric", "Error", errorMessage);
            authenticationMaintenance.setFingerprintEnabled(false);
            // The error text is carried to the next screen through navigateToWithError.
            FingerprintLoginActivationViewLogic.this.target.navigateToWithError(logonStateMapper.resolve(FingerprintLoginActivationViewLogic.class, LogonInput.FAILURE_FATAL), errorMessage);
            FingerprintLoginActivationViewLogic.this.target.finish();
        }
        
        @Override
        public void onSuccess(Object o) {
            analytics.logWarning("LoginSetupBiometric", "Succeeded");
            authenticationMaintenance.setFingerprintEnabled(true);
            FingerprintLoginActivationViewLogic.this.target.navigateTo(logonStateMapper.resolve(FingerprintLoginActivationViewLogic.class, LogonInput.SUCCESS));
            FingerprintLoginActivationViewLogic.this.target.finish();
        }
        
        @Override
        public void onFailure(int errorCode, String errorMessage, Object o) {
            analytics.logError("LoginSetupBiometric", "Error", errorMessage);
            authenticationMaintenance.setFingerprintEnabled(false);
            viewState.errorMessage.set(errorMessage);
            viewState.errorShown.set(true);
            viewState.busy.set(false);
        }
    };

    /**
     * Every branch except onAuthFailed switches fingerprint logon off first. Branches that show
     * the failure dialog leave the screen only when the user presses Continue; onLockout and
     * onSetupRequired just close any open dialog, and onAuthCancelled changes only the flag.
     */
    public final BiometricView.BiometricListener fingerprintCallback = new BiometricView.BiometricListener() {
        
        @Override
        public void onAuthStarted() {
            authenticationMaintenance.setFingerprintEnabled(false);
            String str = context.getString(R.string.You_must_set_up_Fingerprint_login_on_your_device_to_use_with_Mobile_Business_Banking__Go_to_Settings_on_your_phone_and_add_a_fingerprint);
            FingerprintLoginActivationViewLogic.showFailureDialog(FingerprintLoginActivationViewLogic.this, str);
        }
        
        @Override
        public void onAuthCancelled() {
            authenticationMaintenance.setFingerprintEnabled(false);
        }
        
        @Override
        public void onAuthSucceeded() {
            authenticationMaintenance.setFingerprintEnabled(false);
            String str = context.getString(R.string.Fingerprint_is_unable_to_be_processed_right_now_PIN_setup_is_required);
            FingerprintLoginActivationViewLogic.showFailureDialog(FingerprintLoginActivationViewLogic.this, str);
        }
        
        @Override
        public void onAuthFailed(String fingerprintId) {
            // Clears any open dialog and marks the screen busy before calling the service, which
            // registers the given fingerprint id against the session's user name;
            // biometricSetupCallback, the service's delegate, is where busy is cleared or the
            // screen is left.
            FingerprintLoginActivationViewLogic.resetDialog(FingerprintLoginActivationViewLogic.this);
            viewState.busy.set(true);
            fingerprintLogonActivation.changePasswordAndFingerprint(logonSessionData.getUserName(), fingerprintId);
        }
        
        @Override
        public void onLockout() {
            authenticationMaintenance.setFingerprintEnabled(false);
            FingerprintLoginActivationViewLogic.resetDialog(FingerprintLoginActivationViewLogic.this);
        }
        
        @Override
        public void onNotEnrolled() {
            authenticationMaintenance.setFingerprintEnabled(false);
            String str = context.getString(R.string.Fingerprint_is_unable_to_be_processed_right_now_PIN_setup_is_required);
            FingerprintLoginActivationViewLogic.showFailureDialog(FingerprintLoginActivationViewLogic.this, str);
        }
        
        @Override
        public void onNotRecognized() {
            authenticationMaintenance.setFingerprintEnabled(false);
            String str = context.getString(R.string.There_were_too_many_failed_attempts_PIN_setup_is_required);
            FingerprintLoginActivationViewLogic.showFailureDialog(FingerprintLoginActivationViewLogic.this, str);
        }
        
        @Override
        public void onSetupRequired() {
            authenticationMaintenance.setFingerprintEnabled(false);
            FingerprintLoginActivationViewLogic.resetDialog(FingerprintLoginActivationViewLogic.this);
        }
    };
    
    /**
     * Requests the logic makes of its screen; the activity implements each one with intents,
     * dialogs and the system biometric prompt.
     */
    public interface LoginView {
        void finish();
        
        void navigateTo(Class<? extends Activity> clazz);
        
        void navigateToWithError(Class<? extends Activity> clazz, String errorMessage);
        
        void goBack();
        
        void cancelDialog(int dialogId);
        
        void showDialog(int dialogId, SGMaterialAlertDialogFragment.DialogCallback callback);
        
        void showAlertDialog(String title, String message, String negativeActionTitle, String positiveActionTitle, int requestCode, SGMaterialAlertDialogFragment.DialogCallback callback);
        
        void showBiometricPrompt(String title, String subtitle, String negativeText, BiometricPrompt.AuthenticationCallback biometricsSetupCallback, BiometricPrompt.CryptoObject crypto);
        
        void dismissDialog();
    }
    
    public FingerprintLoginActivationViewLogic(Context context, LogonInputMachine logonStateMapper, AuthenticationContract authenticationMaintenanceProvider, AuthenticationMaintenanceView fingerprintLogonActivationProvider, ILogonSessionData logonSessionData, EventHandler eventBusProvider, TimeoutPool interactionTimeoutProvider, SharedConfiguration sharedConfigurationProvider, LogSink analyticsProvider, BiometricView biometricManagerProvider) {
        super(FingerprintLoginActivationViewLogic.LoginView.class);
        this.context = context;
        this.logonStateMapper = logonStateMapper;
        this.authenticationMaintenance = authenticationMaintenanceProvider;
        this.fingerprintLogonActivation = fingerprintLogonActivationProvider;
        this.logonSessionData = logonSessionData;
        this.eventBus = eventBusProvider;
        this.interactionTimeout = interactionTimeoutProvider;
        this.sharedConfiguration = sharedConfigurationProvider;
        this.analytics = analyticsProvider;
        this.biometricManager = biometricManagerProvider;
        // -1 marks that no dialog is pending.
        this.pendingDialogId = -1;
        this.timeoutEventId = sharedConfigurationProvider.getTimeoutSeconds();
    }

    /**
     * Dismisses whatever dialog the view holds and forgets its id, so a later uiResumed will not
     * re-bind it.
     */
    public static final void resetDialog(FingerprintLoginActivationViewLogic logic) {
        logic.target.dismissDialog();
        logic.pendingDialogId = -1;
    }

    /**
     * Records 7022 before showing the dialog, so after a pause and resume uiResumed gives that
     * dialog continueDialogCallback again. The title and Continue label come from string resources
     * and Continue is passed as the negative action.
     */
    public static final void showFailureDialog(FingerprintLoginActivationViewLogic logic, String message) {
        logic.pendingDialogId = 7022;
        LoginView loginView = logic.target;
        String title = logic.context.getString(R.string.FingerprintLogin);
        String continueTitle = logic.context.getString(R.string.Continue);
        loginView.showAlertDialog(title, message, continueTitle, null, 7022, logic.continueDialogCallback);
    }
    
    /**
     * Reacts only to the timeout this screen registered: an event whose timeoutSeconds differs
     * from timeoutEventId is ignored. On a match it drops that timeout, opens the default logon
     * activity and closes this screen.
     */
    @Subscribe
    public final void onEvent(UserTimeoutEvent event) {
        int timeoutSeconds = event.timeoutSeconds;
        if (timeoutSeconds == this.timeoutEventId) {
            this.interactionTimeout.removeTimeout(timeoutSeconds);
            this.target.navigateTo(this.logonStateMapper.getDefaultActivity());
            this.target.finish();
        }
    }
    
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void uiPaused() {
        // Undoes the event bus, biometric listener and service delegate registrations made in
        // uiResumed.
        this.eventBus.removeListener(this);
        this.biometricManager.removeListener(this.fingerprintCallback);
        this.fingerprintLogonActivation.clearDelegate();
    }
    
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void uiResumed() {
        this.eventBus.addListener(this);
        this.interactionTimeout.addTimeout(this.timeoutEventId);
        this.biometricManager.setListener(this.fingerprintCallback);
        this.fingerprintLogonActivation.setDelegate(this.biometricSetupCallback);
        // Re-attach the callback of a dialog that was open before the pause.
        int i = this.pendingDialogId;
        // pendingDialogId 7021 gets the no-op callback, 7022 the Continue callback, and any other
        // value, including -1, re-binds nothing.
        if (i != 7021) {
            if (i == 7022) {
                this.target.showDialog(7022, this.continueDialogCallback);
            }
        } else {
            this.target.showDialog(7021, this.noOpDialogCallback);
        }
    }
}
