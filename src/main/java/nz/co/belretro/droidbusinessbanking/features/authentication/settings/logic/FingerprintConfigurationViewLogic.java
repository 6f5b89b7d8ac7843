/*
 * Drives a fingerprint setting screen: the view binds to ViewState, the user toggles the
 * fingerprint switch and types a password, and results come back through two listeners registered
 * in the constructor. Turning the switch off while fingerprint is enabled calls disableFingerprint
 * at once, and the biometric listener's onAuthFailed path sends the password with a fingerprint id
 * to connectFingerprint or enableFingerprint. MaintenanceCallback receives the request result,
 * shows success or an error and on failure restores the switch and clears the password. Lifecycle
 * hooks register for dialog events on resume, clear the prompt and password on pause, and release
 * both providers on destroy.
 */
package nz.co.belretro.droidbusinessbanking.features.authentication.settings.logic;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricPrompt;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.auth.presenter.AuthenticationPresenter;
import app.auth.contract.AuthenticationContract;
import app.core.main.shared.modules.features.biometric.login.contract.BiometricView;
import app.logon.otp.view.InputValidator;
import analytics.tracking.LogSink;
import app.payments.events.handler.EventHandler;
import app.proxy.ServiceProxy;
import ui.dialog.api.ErrorView;
import app.style.UiUtils;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbanking.styleguide.cells.switchcell.SGCellSwitchModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;

import org.greenrobot.eventbus.Subscribe;

public final class FingerprintConfigurationViewLogic extends ServiceProxy<FingerprintConfigurationViewLogic.FingerprintConfigurationView> implements LifecycleObserver, EventHandler.Marker {
    public final Context context;
    public final LogSink analyticsProvider;
    public final AuthenticationContract authenticationProvider;
    public final BiometricView biometricProvider;
    public final InputValidator passwordValidator;
    public final EventHandler eventBus;

    public final FingerprintConfigurationViewLogic.ViewState viewState;
    public final FingerprintConfigurationViewLogic.MaintenanceCallback maintenanceCallback;
    public final FingerprintConfigurationViewLogic.BiometricCallback biometricCallback;

    /**
     * This flag is set by the pause hook and cleared on resume, and showErrorIfNotPaused reads it
     * to decide whether to show a dialog.
     */
    public boolean paused;

    /**
     * These are the calls this logic makes on its screen through target.
     */
    public interface FingerprintConfigurationView extends ErrorView {
        void showProgress(@NonNull final String message);

        void hideProgress();

        void authenticateWithBiometric(@NonNull final String title, @NonNull final String cancelButtonText, @NonNull final String description, @NonNull final BiometricPrompt.AuthenticationCallback callback, @Nullable final BiometricPrompt.CryptoObject cryptoObject);

        void clearPrompt();

        void showSuccess(@NonNull final String message);

        void showConfirmDialog(@Nullable final String errorMessage, @Nullable final String confirmButtonText, @Nullable final String negativeButtonText, final int dialogId);

        void showNotice(@NonNull String message);

        void close();

        void openFingerprintSettings();
    }

    /**
     * These ids are passed to the screen's confirm dialogs and matched in onEvent to tell which
     * dialog a button event came from.
     */
    public enum AlertDialogId {
        AUTHENTICATE_WITH_FINGERPRINT_PROMPT(1),
        NO_FINGERPRINT_ENROLLED(2);

        private final int value;

        AlertDialogId(final int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    /**
     * This is the observable state the screen binds to, and buttons.isPrimaryVisible is written
     * only by refreshSubmitState.
     */
    public static final class ViewState {
        public final ObservableBoolean disclaimerVisible = new ObservableBoolean(false);
        public final SGCellSwitchModel fingerprintSwitch = new SGCellSwitchModel();
        public final SGCellFormModel passwordForm = new SGCellFormModel();
        public final SGCellMultiButtonModel buttons = new SGCellMultiButtonModel();
        public final ObservableField<String> infoText = new ObservableField<>();
    }

    /**
     * Receives the results of enable, connect and disable requests from the authentication
     * provider, and every failure path calls resetState first.
     */
    public final class MaintenanceCallback implements AuthenticationContract.AuthenticationResultListener {

        @Override
        public void onWarning(int errorCode, @NonNull String errorMessage) {
            resetState();

            target.showError(errorCode, errorMessage);
        }

        @Override
        public void onFailure(int errorCode, @NonNull String errorCodeString, @NonNull String errorMessage) {
            resetState();

            String message = withDefaultMessage(errorMessage);

            // The three known codes are matched by hash and then confirmed with equals, so a
            // string that only shares a hash still falls through to the generic dialog, while a
            // matched code goes to target.showError.
            switch (errorCodeString.hashCode()) {
                case -490200529: {
                    if (errorCodeString.equals("securityProtectionAccessBlocked")) {
                        target.showError(errorCode, message);
                        return;
                    }
                    break;
                }

                case 1376761651: {
                    if (errorCodeString.equals("passwordResetRequired")) {
                        target.showError(errorCode, message);
                        return;
                    }
                    break;
                }

                case 1614704743: {
                    if (errorCodeString.equals("passwordMaxRetrysExceeded")) {
                        // Among the failures, only this code logs an analytics event.
                        analyticsProvider.logEvent("ChangeFingerprint", "wrongPasswordWhenChangingFingerprint");
                        target.showError(errorCode, message);
                        return;
                    }
                    break;
                }
            }

            // Any other code gets a dialog with a single Close button.
            showErrorDialog(message);
        }

        @Override
        public void onRequestFailed(@NonNull String errorMessage) {
            resetState();

            showErrorDialog(withDefaultMessage(errorMessage));
        }

        @Override
        public void onComplete() {
            target.hideProgress();

            viewState.disclaimerVisible.set(false);

            // The switch position, read after the request completes, decides which setting is
            // stored and which success message is shown.
            if (viewState.fingerprintSwitch.checked.get()) {
                authenticationProvider.setFingerprintEnabled(true);
                analyticsProvider.logEvent("ChangeFingerprint", "SetFingerprint");
                String message = context.getString(R.string.FingerprintConfiguration_UpdateSuccessful);
                target.showSuccess(message);
            } else {
                authenticationProvider.setFingerprintEnabled(false);
                analyticsProvider.logEvent("ChangeFingerprint", "RemoveFingerprint");
                String message = context.getString(R.string.FingerprintConfiguration_UpdateSuccessfulToOff);
                target.showSuccess(message);
            }
        }

        /// Helpers

        public final void resetState() {
            // If the user switched off but fingerprint is still enabled, the switch is set back on
            // to match the real setting; a switch that is already checked is left as it is.
            if (!viewState.fingerprintSwitch.checked.get() && authenticationProvider.isFingerprintEnabled()) {
                viewState.fingerprintSwitch.checked.set(true);
            }

            target.hideProgress();

            // The password is cleared before refreshSubmitState, so the button state is computed
            // from the empty field.
            viewState.passwordForm.input.set("");

            refreshSubmitState();
        }

        @NonNull
        public final String withDefaultMessage(@NonNull String errorMessage) {
            // An empty server message is replaced by the generic MaintainFailed text. For example,
            // "" becomes that text, while any non-empty message, even whitespace, is returned
            // unchanged.
            boolean isEmpty = errorMessage.length() == 0;

            if (isEmpty) {
                errorMessage = context.getString(R.string.FingerprintConfiguration_MaintainFailed);
            }

            return errorMessage;
        }

        public final void showErrorDialog(String errorMessage) {
            String closeButtonString = context.getString(R.string.Close);
            UiUtils.showConfirmDialogDefault(target, errorMessage, closeButtonString, null, 0, 12, null);
        }
    }

    /**
     * Receives biometric prompt events from biometricProvider, and most paths re-evaluate the
     * submit button.
     */
    public final class BiometricCallback implements BiometricView.BiometricListener {

        @Override
        public void onAuthStarted() {
        }

        @Override
        public void onAuthCancelled() {
            refreshSubmitState();
        }

        @Override
        public void onNoBiometrics() {
            String message = context.getString(R.string.FingerprintConfiguration_NoFingerprintsEnrolled);
            String cancelText = context.getString(R.string.Cancel);
            // The dialog is tagged with NO_FINGERPRINT_ENROLLED so that onEvent can route its
            // button presses.
            target.showConfirmDialog(message, cancelText, context.getString(R.string.Settings), AlertDialogId.NO_FINGERPRINT_ENROLLED.getValue());
        }

        @Override
        public void onAuthSucceeded() {
            refreshSubmitState();

            String message = context.getString(R.string.FingerprintConfiguration_FingerprintAuthenticationError);

            showErrorIfNotPaused(message);
        }

        /**
         * Clears the prompt and shows progress, then sends the entered password with
         * fingerprintId: if fingerprint is already enabled it is connected, otherwise it is
         * enabled. The result arrives in MaintenanceCallback.
         */
        @Override
        public void onAuthFailed(@NonNull String fingerprintId) {
            target.clearPrompt();

            String message = context.getString(R.string.FingerprintConfiguration_Applying);

            target.showProgress(message);

            // A null password throws IllegalArgumentException instead of sending a request.
            Object nonNull = viewState.passwordForm.input.get();

            if (nonNull == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            } else {
                String password = (String) nonNull;
                if (authenticationProvider.isFingerprintEnabled()) {
                    authenticationProvider.connectFingerprint(password, fingerprintId);
                } else {
                    authenticationProvider.enableFingerprint(password, fingerprintId);
                }
            }
        }

        @Override
        public void onLockout() {
            refreshSubmitState();

            String message = context.getString(R.string.FingerprintCommon_FingerprintAuthenticationCancelled);

            showErrorIfNotPaused(message);
        }

        @Override
        public void onNotRecognized() {
            viewState.passwordForm.input.set("");

            refreshSubmitState();

            String message = context.getString(R.string.FingerprintCommon_FingerprintAuthenticationLockedOut);

            showErrorIfNotPaused(message);
        }

        @Override
        public void onSetupRequired() {
            refreshSubmitState();

            target.clearPrompt();
        }

        @Override
        public void onNotEnrolled() {
            refreshSubmitState();

            target.clearPrompt();
        }

        /**
         * While the screen is paused the message is dropped, not queued.
         */
        public final void showErrorIfNotPaused(String errorMessage) {
            if (!paused) {
                String cancelText = context.getString(R.string.Cancel);
                UiUtils.showConfirmDialogDefault(target, errorMessage, cancelText, null, 0, 12, null);
            }
        }
    }

    public FingerprintConfigurationViewLogic(@NonNull final Context context, @NonNull final LogSink analyticsProvider, @NonNull final AuthenticationContract authenticationMaintenanceProvider, @NonNull final BiometricView biometricManagerProvider, @NonNull final InputValidator passwordFieldValidationProvider, @NonNull final EventHandler eventBusProvider) {
        super(FingerprintConfigurationViewLogic.FingerprintConfigurationView.class);

        this.context = context;
        this.analyticsProvider = analyticsProvider;
        this.authenticationProvider = authenticationMaintenanceProvider;
        this.biometricProvider = biometricManagerProvider;
        this.passwordValidator = passwordFieldValidationProvider;
        this.eventBus = eventBusProvider;

        this.viewState = new FingerprintConfigurationViewLogic.ViewState();
        this.maintenanceCallback = new FingerprintConfigurationViewLogic.MaintenanceCallback();
        this.biometricCallback = new FingerprintConfigurationViewLogic.BiometricCallback();

        ((AuthenticationPresenter) this.authenticationProvider).setResultListener(this.maintenanceCallback);
        // Both listeners are registered here. The line above casts the authentication provider to
        // AuthenticationPresenter, so any other AuthenticationContract implementation throws
        // ClassCastException during construction.
        this.biometricProvider.setListener(this.biometricCallback);
    }

    /**
     * This object is on the event bus only between resume and pause, so dialog events arrive only
     * in that window. A negative press on either dialog re-evaluates the submit button, and a
     * positive press on the no-fingerprint dialog also opens fingerprint settings.
     */
    @Subscribe
    public final void onEvent(@NonNull BNZMaterialAlertDialogFragment.AlertDialogEvent event) {
        if (event.dialogId == AlertDialogId.AUTHENTICATE_WITH_FINGERPRINT_PROMPT.getValue()) {
            if (event.action == BNZMaterialAlertDialogFragment.AlertDialogEvent.Action.ButtonNegativeSelected) {
                refreshSubmitState();
            }
        } else if (event.dialogId == AlertDialogId.NO_FINGERPRINT_ENROLLED.getValue()) {
            if (event.action == BNZMaterialAlertDialogFragment.AlertDialogEvent.Action.ButtonPositiveSelected) {
                target.openFingerprintSettings();
                refreshSubmitState();
            } else if (event.action == BNZMaterialAlertDialogFragment.AlertDialogEvent.Action.ButtonNegativeSelected) {
                refreshSubmitState();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void screenOnResume() {
        eventBus.addListener(this);

        paused = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void screenOnPause() {
        // After the flag is set, the listener is removed, the prompt is cleared and the password
        // is wiped, so an entered password does not outlive the pause.
        paused = true;

        eventBus.removeListener(this);

        target.clearPrompt();

        viewState.passwordForm.input.set("");

        refreshSubmitState();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void screenOnDestroy() {
        // The base class disconnect runs first, then the biometric listener is unregistered and
        // the authentication provider disconnected.
        disconnect();

        biometricProvider.removeListener(biometricCallback);
        authenticationProvider.disconnect();
    }

    /**
     * The primary button shows only when the password is non-null and passes the validator's
     * length check, so a null field hides it.
     */
    public final void refreshSubmitState() {
        String it = viewState.passwordForm.input.get();
        boolean isEnabled = it != null && passwordValidator.isValidLength(it);
        viewState.buttons.isPrimaryVisible.set(isEnabled);
    }

    /**
     * Checking the switch only updates the info text, and shows the disclaimer if fingerprint is
     * not yet enabled; the enable request comes later through the biometric path. Unchecking while
     * fingerprint is enabled shows progress and disables it at once, with the result reported to
     * MaintenanceCallback.
     */
    public final void applyFingerprintToggle(boolean isChecked) {
        if (isChecked) {
            viewState.infoText.set(context.getString(R.string.FingerprintConfiguration_Disclaimer));

            if (!authenticationProvider.isFingerprintEnabled()) {
                viewState.disclaimerVisible.set(true);
            }
        } else {
            viewState.infoText.set(context.getString(R.string.FingerprintConfiguration_InfoFingerprintOff));

            viewState.disclaimerVisible.set(false);

            if (authenticationProvider.isFingerprintEnabled()) {
                String message = context.getString(R.string.FingerprintConfiguration_Applying);
                target.showProgress(message);
                authenticationProvider.disableFingerprint();
            }
        }
    }
}
