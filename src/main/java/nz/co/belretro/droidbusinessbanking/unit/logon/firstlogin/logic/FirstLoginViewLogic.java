/*
 * Drives a three-field first-logon form and sends its values to a logon service, whose outcome
 * comes back through logonCallback. attemptLogon checks each field with its formatter, copies the
 * values into logonSessionData and starts slowLogonProvider.logon. The callback turns the response
 * into session data and stored preferences, then either moves to another screen or shows an error
 * on this one. On resume the callback is attached and the class joins the event bus; on pause both
 * are undone. An inactivity timeout keyed by timeoutId is armed while the form holds input, and
 * when it fires the form is cleared.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.logic;

import android.app.Activity;
import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Objects;

import app.payments.events.UserTimeoutEvent;
import app.banking.server.query.ResponseCallback;
import app.ui.dialog.TextChangeListener;
import app.session.timeout.pool.TimeoutPool;
import app.logon.LogonInputMachine;
import app.state.AppState;
import app.proxy.ServiceProxy;
import app.scheduler.api.DelayedScheduler;
import app.settings.provider.SharedConfiguration;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.payments.events.handler.EventHandler;
import analytics.tracking.LogSink;
import sollera.errors.SolleRaErrorLookup;
import firstlogin.slowlogon.SlowLogonView;
import firstlogin.slowlogon.SlowLogonPresenter.ErrorDetails;
import firstlogin.slowlogon.SlowLogonPresenter.LogonRequest;

import kotlin.text.Regex;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.features.sharedpreferences.logic.BusinessSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

import org.greenrobot.eventbus.Subscribe;

public final class FirstLoginViewLogic extends ServiceProxy<FirstLoginViewLogic.FirstLoginView> implements LifecycleObserver, EventHandler.Marker {
    // Alphanumeric text containing at least one letter and at least one digit
    public static final Regex MIXED_CHARS_PATTERN = new Regex("^([A-Za-z]+[0-9]|[0-9]+[A-Za-z])[A-Za-z0-9]*$");

    public final Context context;
    public final LogonInputMachine logonStateMapper;
    public final AppState sessionProvider;
    public final ILogonSessionData logonSessionData;
    public final SlowLogonView slowLogonProvider;
    public final DelayedScheduler delayedCallbackProvider;
    public final SolleRaErrorLookup solleRaErrorProvider;
    public final LogSink analyticsProvider;
    public final EventHandler eventBusProvider;
    public final TimeoutPool interactionTimeoutProvider;
    public final SharedConfiguration sharedConfigurationProvider;
    public final PreferenceStore sharedPreferencesProvider;

    public final int keyboardDelay;
    public final FormState formState = new FormState();
    /**
     * Holds the configured timeout seconds, and also serves as the key passed to addTimeout and
     * removeTimeout and matched against incoming timeout events.
     */
    public final int timeoutId;

    public boolean isLoading;
    /**
     * Set to true when validation runs and back to false by clearInputs.
     */
    public boolean submitting;

    public FirstLoginViewLogic(Context context, LogonInputMachine logonStateMapper, AppState sessionProvider,
                               ILogonSessionData logonSessionData, SlowLogonView slowLogonProvider,
                               DelayedScheduler delayedCallbackProvider,
                               SolleRaErrorLookup solleRaErrorProvider,
                               LogSink analyticsProvider, EventHandler eventBusProvider,
                               TimeoutPool interactionTimeoutProvider,
                               SharedConfiguration sharedConfigurationProvider,
                               PreferenceStore sharedPreferencesProvider) {
        super(FirstLoginView.class);

        this.context = context;
        this.logonStateMapper = logonStateMapper;
        this.sessionProvider = sessionProvider;
        this.logonSessionData = logonSessionData;
        this.slowLogonProvider = slowLogonProvider;
        this.delayedCallbackProvider = delayedCallbackProvider;
        this.solleRaErrorProvider = solleRaErrorProvider;
        this.analyticsProvider = analyticsProvider;
        this.eventBusProvider = eventBusProvider;
        this.interactionTimeoutProvider = interactionTimeoutProvider;
        this.sharedConfigurationProvider = sharedConfigurationProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;

        // Read once, from an integer resource, when the object is built.
        this.keyboardDelay = context.getResources().getInteger(R.integer.KeyboardDelayAfterScreenDisplayed);
        this.timeoutId = sharedConfigurationProvider.getTimeoutSeconds();
    }

    /**
     * Hides any earlier inline error first, so a new attempt never starts with a stale message on
     * screen.
     */
    public final void attemptLogon() {
        formState.showError.set(false);

        if (validateInputs()) {
            target.showProgress();
            formState.inProgress.set(true);

            // Null field values are stored as empty strings, so the session never holds null
            // credentials from this form.
            String lastUserName = formState.primaryCell.input.get();
            logonSessionData.setLastUserName(lastUserName == null ? "" : lastUserName);
            String userName = formState.secondaryCell.input.get();
            logonSessionData.setUserName(userName == null ? "" : userName);
            String password = formState.tertiaryCell.input.get();
            logonSessionData.setLogonPassword(password != null ? password : "");
            sessionProvider.finishLoading();
            // The credentials are read back through the session data getters, not from the form
            // cells.
            slowLogonProvider.logon(logonSessionData.getLastUserName(), logonSessionData.getUserName(), logonSessionData.getPassword());
        }

        // Runs whether or not validation passed, so a failed attempt with text still on screen
        // keeps the inactivity timeout armed.
        scheduleInteractionTimeout();
    }

    public final void scheduleInteractionTimeout() {
        // Nothing is scheduled for an empty form. This is called from attemptLogon, uiResumed and
        // both text watchers, so typing keeps re-arming the timeout.
        if (hasPendingInput()) {
            interactionTimeoutProvider.addTimeout(timeoutId);
        }
    }

    public final boolean validateInputs() {
        // Hides progress first, because attemptLogon shows it again only when validation succeeds.
        target.hideProgress();
        boolean valid = true;
        submitting = true;

        // All three formatters always run, because each call happens before its result is tested.
        // Only the first failing field triggers a view action.
        boolean completeCustomerNumber = formState.primaryCell.applyFormatter();
        if (!completeCustomerNumber) {
            target.resetErrors();
            valid = false;
        }

        boolean completeUserId = formState.secondaryCell.applyFormatter();
        // For example, if the first field is complete but the second and third are not, only
        // focusNextField is called and the method returns false.
        if (valid && !completeUserId) {
            target.focusNextField();
            valid = false;
        }

        boolean completePin = formState.tertiaryCell.applyFormatter();
        if (valid && !completePin) {
            target.showFieldError();
            valid = false;
        }

        return valid;
    }

    @Subscribe
    public final void onEvent(UserTimeoutEvent event) {
        // Events with any other seconds value are ignored, so timers registered under other keys
        // don't clear this form.
        if (event.timeoutSeconds == timeoutId) {
            interactionTimeoutProvider.removeTimeout(event.timeoutSeconds);
            // The form is cleared only if it still holds something. A timeout on an empty form
            // just removes the registration.
            if (hasPendingInput()) {
                target.hideProgress();
                clearInputs();
                formState.showError.set(false);
                target.resetErrors();
            }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public final void uiPaused() {
        // Detaching the delegate means logon results arriving while paused don't reach this
        // screen; uiResumed attaches it again.
        slowLogonProvider.clearDelegate();
        target.showProgress();
        // Paired with addListener in uiResumed, so timeout events are handled only between resume
        // and pause.
        eventBusProvider.removeListener(this);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public final void uiResumed() {
        slowLogonProvider.setDelegate(logonCallback);
        eventBusProvider.addListener(this);
        scheduleInteractionTimeout();
    }

    public final void handleBack() {
        analyticsProvider.logWarning("Login1FA", "Back");
        // The BACK target is resolved from this class and the input, and the current screen is
        // finished after navigating.
        target.navigateTo(logonStateMapper.resolve(FirstLoginViewLogic.class,
                LogonInput.BACK));
        target.finishScreen();
    }

    /**
     * Each cell loses both its input and its display text, so nothing entered stays on screen
     * after an error or timeout.
     */
    public final void clearInputs() {
        formState.primaryCell.input.set("");
        formState.primaryCell.clearDisplayText();
        formState.secondaryCell.input.set("");
        formState.secondaryCell.clearDisplayText();
        formState.tertiaryCell.input.set("");
        formState.tertiaryCell.clearDisplayText();

        submitting = false;
    }

    // True when any field holds text or an error, or the error panel is shown
    public final boolean hasPendingInput() {
        // Returns false only when every input is null or empty, every display text is null and the
        // error panel is hidden. For example, a single character in the third field makes it true.
        return !(
                (formState.primaryCell.input.get() == null ||
                         formState.primaryCell.input.get().length() == 0) &&
                formState.primaryCell.displayText.get() == null &&
                (formState.secondaryCell.input.get() == null ||
                         formState.secondaryCell.input.get().length() == 0) &&
                formState.secondaryCell.displayText.get() == null &&
                (formState.tertiaryCell.input.get() == null ||
                         formState.tertiaryCell.input.get().length() == 0) &&
                formState.tertiaryCell.displayText.get() == null &&
                 !formState.showError.get());
    }

    /**
     * Attached to slowLogonProvider in uiResumed and detached in uiPaused.
     */
    public final ResponseCallback logonCallback = new ResponseCallback() {
        @Override
        public void onError(int errorTypeCode, String errorMessage) {
            // Clears every field and shows a dialog with code 1001, then ends the in-progress
            // state so the form can be used again.
            clearInputs();
            target.resetErrors();

            analyticsProvider.logError("Login1FA", "Error", errorMessage);
            target.showErrorDialog(errorTypeCode, errorMessage, 1001);

            formState.inProgress.set(false);
        }

        @Override
        public void onSuccess(Object data) {
            LogonRequest logonResult = (LogonRequest) data;
            // A success with no data resets the session fields and goes through onError with code
            // -2, so the inputs are cleared as for any other error.
            if (logonResult == null) {
                logonSessionData.setChallenge("");
                logonSessionData.setDeviceStatus(ILogonSessionData.DeviceStatus.UNKNOWN);
                logonSessionData.setSessionId("");
                logonSessionData.setNonce("");
                logonSessionData.setCustomerNumber("");
                logonSessionData.setActivationDate(null);

                analyticsProvider.logEvent("FirstLogonQueryResponse", "Received a success response with no data.");

                String errorMessage = context.getString(R.string.general_fatal_error);
                onError(-2, errorMessage);
            } else {
                // The challenge is taken from the response's customerNumber field, with null
                // stored as an empty string.
                logonSessionData.setChallenge(logonResult.garvelixLogonDTO.customerNumber != null ? logonResult.garvelixLogonDTO.customerNumber : "");
                // The token serial "NONE", "PENDING" or "ACTIVE" maps to the matching status; null
                // or any other value gives UNKNOWN.
                logonSessionData.setDeviceStatus(logonResult.garvelixLogonDTO.tokenSerial != null ?
                                                         (Objects.equals(logonResult.garvelixLogonDTO.tokenSerial, "NONE") ?
                                                                  ILogonSessionData.DeviceStatus.NONE :
                                                                  (Objects.equals(logonResult.garvelixLogonDTO.tokenSerial, "PENDING") ?
                                                                           ILogonSessionData.DeviceStatus.PENDING :
                                                                           (Objects.equals(logonResult.garvelixLogonDTO.tokenSerial, "ACTIVE") ?
                                                                                    ILogonSessionData.DeviceStatus.ACTIVE :
                                                                                    ILogonSessionData.DeviceStatus.UNKNOWN)))
                                                         : ILogonSessionData.DeviceStatus.UNKNOWN);

                // This check runs after the token serial mapping, so an exemption value in
                // phoneNumber overrides whatever status that mapping chose.
                if (Objects.equals((logonResult.garvelixLogonDTO.phoneNumber != null ? logonResult.garvelixLogonDTO.phoneNumber : ""), "EXEMPT_IB4B_IMPAIRED_VISION")) {
                    logonSessionData.setDeviceStatus(ILogonSessionData.DeviceStatus.EXEMPT);
                }

                // The two phone number strings differ, so at most one of these two overrides
                // applies.
                if (Objects.equals((logonResult.garvelixLogonDTO.phoneNumber != null ? logonResult.garvelixLogonDTO.phoneNumber : ""), "EXEMPT_IB4B_GENERAL_MANAGER")) {
                    logonSessionData.setDeviceStatus(ILogonSessionData.DeviceStatus.EXEMPT_GENERAL);
                }

                logonSessionData.setSessionId(logonResult.garvelixLogonDTO.email != null ? logonResult.garvelixLogonDTO.email : "");
                logonSessionData.setNonce(logonResult.garvelixLogonDTO.activationCode != null ? logonResult.garvelixLogonDTO.activationCode : "");
                // The response's active flag is stored directly as the first-logon flag.
                logonSessionData.setFirstLogon(logonResult.garvelixLogonDTO.active);
                logonSessionData.setCustomerNumber(logonResult.garvelixLogonDTO.userId != null ? logonResult.garvelixLogonDTO.userId : "");
                logonSessionData.setActivationDate(logonResult.garvelixLogonDTO.expiryDate);

                // Stores whether a PIN is set as the authenticator-only flag. When it is set, the
                // setup panel flag is also reset to false.
                sharedPreferencesProvider.putBoolean(CommonSharedPreferenceKey.AUTHENTICATOR_ONLY_MODE, logonSessionData.isPinSet());

                if (logonSessionData.isPinSet()) {
                    sharedPreferencesProvider.putBoolean(BusinessSharedPreferenceKey.SHOWN_AUTHENTICATOR_MODE_SETUP_PANEL, false);
                }

                // The empty refresh token check comes before the device status check, so it routes
                // to the FAILURE target with result code 600636 even when the device status is
                // known.
                if (logonSessionData.getRefreshToken().length() == 0) {
                    target.navigateToResult(logonStateMapper.resolve(FirstLoginViewLogic.class, LogonInput.FAILURE), 600636);
                    target.finishScreen();
                } else if (logonSessionData.getDeviceStatus() == ILogonSessionData.DeviceStatus.UNKNOWN) {
                    analyticsProvider.logEvent("FirstLogonQueryResponse", "Received an unknown device state.");

                    String errorMessage = context.getString(R.string.general_fatal_error);
                    analyticsProvider.logError("Login1FA", "Error", errorMessage);
                    target.showErrorDialog(-1, errorMessage, 1001);

                    formState.inProgress.set(false);
                } else {
                    analyticsProvider.logWarning("Login1FA", "Succeeded");
                    target.navigateTo(logonStateMapper.resolve(FirstLoginViewLogic.class, LogonInput.SUCCESS));
                    target.finishScreen();
                }
            }
        }

        @Override
        public void onFailure(int errorTypeCode, String errorMessage, Object errorDetail) {
            // The cast is done before any branch, and errorDetails is only read in the 501706
            // branch, where a null value gives an empty customer number.
            ErrorDetails errorDetails = (ErrorDetails) errorDetail;

            // This failure code is treated as a successful logon: PIN setup is marked complete and
            // navigation goes to the SUCCESS target.
            if (errorTypeCode == 501706) {
                logonSessionData.setPinSetupComplete(true);

                logonSessionData.setCustomerNumber(errorDetails != null && errorDetails.detail != null ? errorDetails.detail : "");

                analyticsProvider.logWarning("Login1FA", "Succeeded");

                target.navigateTo(logonStateMapper.resolve(FirstLoginViewLogic.class, LogonInput.SUCCESS));
                target.finishScreen();
            } else if (solleRaErrorProvider.hasError(errorTypeCode)) {
                target.navigateToResult(logonStateMapper.resolve(FirstLoginViewLogic.class, LogonInput.FAILURE), errorTypeCode);
                target.finishScreen();
            } else {
                // Any other failure shows the message inline and keeps the entered values, so the
                // user can correct them and retry.
                target.hideProgress();
                analyticsProvider.logError("Login1FA", "Error", errorMessage);

                formState.errorMessage.set(errorMessage);
                formState.showError.set(true);

                formState.inProgress.set(false);
            }
        }
    };

    /**
     * Only re-arms the inactivity timeout; the text itself isn't inspected.
     */
    public final TextChangeListener usernameWatcher = new TextChangeListener() {
        @Override
        public void onTextChanged(String input) {
            scheduleInteractionTimeout();
        }
    };

    public final TextChangeListener lengthCheckWatcher = new TextChangeListener() {
        @Override
        public void onTextChanged(String input) {
            scheduleInteractionTimeout();
            // Focus moves only at exactly nine characters. Typing the ninth character triggers it,
            // but pasting ten characters at once does not.
            if (input.length() == 9) {
                target.focusNextField();
            }
        }
    };

    /**
     * Holds the observable state the view binds to, one form cell per input field plus the
     * progress and error panel flags.
     */
    public static final class FormState {
        public final SGCellFormModel primaryCell = new SGCellFormModel();
        public final SGCellFormModel secondaryCell = new SGCellFormModel();
        public final SGCellFormModel tertiaryCell = new SGCellFormModel();
        public final ObservableBoolean inProgress = new ObservableBoolean(false);
        public final ObservableBoolean enabled = new ObservableBoolean(true);
        public final ObservableField<String> hint = new ObservableField<>("");
        public final ObservableBoolean showError = new ObservableBoolean(false);
        public final ObservableField<String> errorMessage = new ObservableField<>("");
    }

    /**
     * Implemented by the screen this logic drives; it is reached through target for navigation,
     * progress, focus and error display.
     */
    public interface FirstLoginView {

        void navigateTo(Class<? extends Activity> activity);

        /**
         * The result code is passed along to the next screen, as with 600636 or a looked-up
         * failure code in the callback.
         */
        void navigateToResult(Class<? extends Activity> activity, int resultCode);

        void finishScreen();

        void showErrorDialog(int errorTypeCode, String errorMessage, int dialogCode);

        void hideProgress();

        void showKeyboard();

        void focusNextField();

        void showFieldError();

        void showMessage(String title, String message);

        void resetErrors();

        void showProgress();
    }
}
