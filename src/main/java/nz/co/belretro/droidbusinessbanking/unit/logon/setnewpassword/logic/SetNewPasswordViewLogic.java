/*
 * Runs the logic behind a set-new-password screen. submitPassword validates the three password
 * cells and sends the old and new passwords through setNetPasswordProvider. setNetPasswordCallback
 * copies the returned logon fields into the shared logonSessionData, then either navigates or, for
 * an expanded session, asks for device confirmation, which garvelixDevicesCallback finishes. Each
 * outcome is turned into a next screen by logonStateMapper and passed to the navigator target. The
 * callback delegates, the event-bus listener and the interaction timeout are attached in
 * uiResumed, and uiPaused detaches the delegates and the listener, so responses and timeouts reach
 * this object only while the screen is resumed.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.setnewpassword.logic;

import android.app.Activity;
import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.logon.garvelix.registration.DeviceRegistrationStore;
import analytics.tracking.LogSink;
import app.settings.provider.SharedConfiguration;
import app.payments.events.handler.EventHandler;
import app.payments.events.UserTimeoutEvent;
import app.banking.server.query.ResponseCallback;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.scheduler.api.DelayedScheduler;
import app.state.AppState;
import app.proxy.ServiceProxy;
import app.garvelix.model.GarvelixDevices;
import app.session.timeout.pool.TimeoutPool;
import sollera.errors.SolleRaErrorLookup;
import app.logon.everydaypassword.GarvelixDeviceView;
import logon.setpassword.SetNewPasswordContract;
import app.logon.LogonInputMachine;

import kotlin.text.Regex;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.features.sharedpreferences.logic.BusinessSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

import org.joda.time.LocalDate;

import org.greenrobot.eventbus.Subscribe;

public final class SetNewPasswordViewLogic extends ServiceProxy<SetNewPasswordViewLogic.Navigator>
        implements LifecycleObserver, EventHandler.Marker {

    /**
     * The whole string may hold only ASCII letters and digits, and it must open with a run of
     * letters then a digit, or a run of digits then a letter, so it holds at least one of each.
     * For example, "abc1xy" matches through "abc" then "1", while "abcdef" and "abc-1" fail.
     */
    public static final Regex PASSWORD_PATTERN = new Regex("^([A-Za-z]+[0-9]|[0-9]+[A-Za-z])[A-Za-z0-9]*$");
    /**
     * Matches any string with at least one ASCII letter anywhere in it, e.g. "12a34".
     */
    public static final Regex LETTERS_PATTERN = new Regex(".*[A-Za-z]+.*");
    /**
     * Matches any string with at least one ASCII digit anywhere in it, e.g. "ab3cd".
     */
    public static final Regex DIGITS_PATTERN = new Regex(".*[0-9]+.*");

    /**
     * Read once from an integer resource in the constructor.
     */
    public final int keyboardDelay;
    public final Context context;
    public final PreferenceStore sharedPreferencesProvider;
    public final LogonInputMachine logonStateMapper;
    public final ILogonSessionData logonSessionData;
    public final DelayedScheduler delayedCallbackProvider;
    /**
     * Sends the change-password request; its results go to setNetPasswordCallback only while that
     * delegate is set, between uiResumed and uiPaused.
     */
    public final SetNewPasswordContract setNetPasswordProvider;
    public final LogSink analyticsProvider;
    public final SolleRaErrorLookup solleRaErrorProvider;
    public final EventHandler eventBusProvider;
    public final TimeoutPool interactionTimeoutProvider;
    public final SharedConfiguration sharedConfigurationProvider;
    public final DeviceRegistrationStore garvelixMobileProvider;
    /**
     * Issues the device confirmation request; its results go to garvelixDevicesCallback under the
     * same resume/pause rule.
     */
    public final GarvelixDeviceView garvelixDevicesRequestProvider;
    public final AppState sessionProvider;

    public final ViewState viewState;

    /**
     * Set to true by every validateInputs call and not cleared anywhere in this class.
     */
    public boolean validationRequested;
    /**
     * Holds the new password between submitPassword and the change-password response. It is reset
     * to "" at the end of onSuccess and at the start of onFailure.
     */
    public String pendingNewPassword = "";
    /**
     * Cleared on each submit; set only to the inline message for error code 600282 while the
     * current-password cell is editable.
     */
    public String lastError;
    public boolean hasPendingRequest;
    /**
     * Fixed at construction; the same value is registered as the interaction timeout in uiResumed
     * and matched against incoming UserTimeoutEvents.
     */
    public final int timeoutSeconds;

    /**
     * Handles the device confirmation that setNetPasswordCallback requests only when the session
     * is expanded; its success is the final step of that path.
     */
    public final ResponseCallback garvelixDevicesCallback = new ResponseCallback() {
        @Override
        public void onSuccess(Object data) {
            GarvelixDeviceView.GarvelixDeviceHolder holder = (GarvelixDeviceView.GarvelixDeviceHolder) data;
            // A null payload goes through this callback's own onError with code -2 and the generic
            // fatal message, so it ends on the fatal-failure screen.
            if (holder == null) {
                analyticsProvider.logEvent("GarvelixDevicesQueryResponse", "Received a success response with no data.");
                String fatalErrorMessage = context.getString(R.string.general_fatal_error);
                onError(-2, fatalErrorMessage);
            } else {
                final GarvelixDevices.GarvelixDevice device = holder.garvelixDevice;
                logonSessionData.setDeviceName(device.deviceId);
                logonSessionData.setChallenge(device.serialNumber);
                ILogonSessionData.DeviceStatus status;
                // Matching is exact and case-sensitive. For example, "ACTIVE" maps to ACTIVE,
                // while "active" or any other text maps to UNKNOWN.
                switch (device.deviceStatus) {
                    case "ACTIVE":
                        status = ILogonSessionData.DeviceStatus.ACTIVE;
                        break;
                    case "PENDING":
                        status = ILogonSessionData.DeviceStatus.PENDING;
                        break;
                    case "NONE":
                        status = ILogonSessionData.DeviceStatus.NONE;
                        break;
                    default:
                        status = ILogonSessionData.DeviceStatus.UNKNOWN;
                        break;
                }
                logonSessionData.setDeviceStatus(status);
                // A missing initial PIN is stored as "" rather than null.
                logonSessionData.setPinCode(device.initialPin != null ? device.initialPin : "");
                logonSessionData.setActivationDate(StringUtil.parseDate(device.bypassDate));
                // Reads the text cell rather than pendingNewPassword, because setNetPasswordCallback resets pendingNewPassword
                // to "" at the end of its onSuccess.
                String newPassword = viewState.newPasswordCell.input.get();
                logonSessionData.setLogonPassword(newPassword != null ? newPassword : "");
                // A null last-login date gives a null start date; otherwise the java.util.Date is
                // reduced to a Joda LocalDate.
                sessionProvider.setStartDate(logonSessionData.getLastLoginDate() == null ? (LocalDate) null : LocalDate.fromDateFields(logonSessionData.getLastLoginDate()));
                // Navigates to success whatever status was mapped above; this handler makes no
                // UNKNOWN check.
                navigateToSuccess(SetNewPasswordViewLogic.this);
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            analyticsProvider.logError("LoginChangePassword", "Error", errorMessage);
            failWithMessage(SetNewPasswordViewLogic.this, errorMessage);
        }

        @Override
        public void onFailure(int errorCode, String errorMessage, Object error) {
            // This is a non-fatal failure, so the screen stays open: progress is hidden, the error
            // banner is shown and loading is cleared so the user can submit again.
            target.hideProgress();
            showError(SetNewPasswordViewLogic.this, errorMessage);
            viewState.loading.set(false);
        }
    };

    /**
     * Handles the change-password response. Success fills the session data and picks the next
     * screen, onError ends on the fatal screen, and onFailure picks between a failure screen, an
     * inline error and a banner.
     */
    public final ResponseCallback setNetPasswordCallback = new ResponseCallback() {
        @Override
        public void onSuccess(Object data) {
            SetNewPasswordContract.Request2 response = (SetNewPasswordContract.Request2) data;

            // A null payload first blanks the session's challenge, session id, nonce, customer
            // number and activation date and sets the status to UNKNOWN. It then takes the fatal
            // path through onError with code -2.
            if (response == null) {
                logonSessionData.setChallenge("");
                logonSessionData.setDeviceStatus(ILogonSessionData.DeviceStatus.UNKNOWN);
                logonSessionData.setSessionId("");
                logonSessionData.setNonce("");
                logonSessionData.setCustomerNumber("");
                logonSessionData.setActivationDate(null);

                analyticsProvider.logEvent("SetNetPasswordQueryResponse", "Received a success response with no data.");
                String fatalErrorMessage = context.getString(R.string.general_fatal_error);
                onError(-2, fatalErrorMessage);
            } else {
                // The response fields are stored under different session names as they stand:
                // customerNumber as challenge, tokenSerial as status, email as session id,
                // activationCode as nonce and userId as customer number. Null strings become "".
                String challenge = response.garvelixLogon.customerNumber;
                logonSessionData.setChallenge(challenge != null ? challenge : "");

                String deviceStatus = response.garvelixLogon.tokenSerial;
                // Starts as UNKNOWN so that a null tokenSerial skips the switch and stays UNKNOWN.
                ILogonSessionData.DeviceStatus status = ILogonSessionData.DeviceStatus.UNKNOWN;
                if (deviceStatus != null) {
                    switch (deviceStatus) {
                        case "ACTIVE":
                            status = ILogonSessionData.DeviceStatus.ACTIVE;
                            break;
                        case "PENDING":
                            status = ILogonSessionData.DeviceStatus.PENDING;
                            break;
                        case "NONE":
                            status = ILogonSessionData.DeviceStatus.NONE;
                            break;
                        default:
                            status = ILogonSessionData.DeviceStatus.UNKNOWN;
                            break;
                    }
                }
                logonSessionData.setDeviceStatus(status);
                // The two phoneNumber values override the mapped status because they are checked
                // after it. Calling equals on the literal tolerates null, so the second check's
                // null guard gives the same result.
                if ("EXEMPT_IB4B_IMPAIRED_VISION".equals(response.garvelixLogon.phoneNumber)) {
                    logonSessionData.setDeviceStatus(ILogonSessionData.DeviceStatus.EXEMPT);
                }
                String deviceType = response.garvelixLogon.phoneNumber;
                if ("EXEMPT_IB4B_GENERAL_MANAGER".equals(deviceType != null ? deviceType : "")) {
                    logonSessionData.setDeviceStatus(ILogonSessionData.DeviceStatus.EXEMPT_GENERAL);
                }

                String sessionId = response.garvelixLogon.email;
                logonSessionData.setSessionId(sessionId != null ? sessionId : "");

                String nonce = response.garvelixLogon.activationCode;
                logonSessionData.setNonce(nonce != null ? nonce : "");

                logonSessionData.setFirstLogon(response.garvelixLogon.active);

                String customerNumber = response.garvelixLogon.userId;
                logonSessionData.setCustomerNumber(customerNumber != null ? customerNumber : "");

                logonSessionData.setActivationDate(response.garvelixLogon.expiryDate);
                // PIN setup is marked incomplete on every successful password change.
                logonSessionData.setPinSetupComplete(false);

                // AUTHENTICATOR_ONLY_MODE is stored as the current isPinSet value. When a PIN is
                // set, the setup-panel-shown flag is also reset to false.
                sharedPreferencesProvider.putBoolean(CommonSharedPreferenceKey.AUTHENTICATOR_ONLY_MODE, logonSessionData.isPinSet());
                if (logonSessionData.isPinSet()) {
                    sharedPreferencesProvider.putBoolean(BusinessSharedPreferenceKey.SHOWN_AUTHENTICATOR_MODE_SETUP_PANEL, false);
                }

                sessionProvider.setStartDate(logonSessionData.getLastLoginDate() != null ? LocalDate.fromDateFields(logonSessionData.getLastLoginDate()) : null);

                // Copies the password captured in submitPassword, which must still be set here.
                logonSessionData.setLogonPassword(pendingNewPassword);

                // When the session is expanded, the status becomes PENDING and the final
                // navigation happens in garvelixDevicesCallback. Otherwise, a registered mobile
                // forces ACTIVE. An unregistered one goes to the failure state if the refresh
                // token is empty, to the fatal error if the status is UNKNOWN, and to success in
                // every other case.
                if (sessionProvider.isExpanded()) {
                    logonSessionData.setDeviceStatus(ILogonSessionData.DeviceStatus.PENDING);
                    // No navigation happens on this branch; the screen stays open until
                    // garvelixDevicesCallback answers, which it can only do while its delegate is
                    // set.
                    garvelixDevicesRequestProvider.confirmGarvelixDevice();
                } else {
                    if (garvelixMobileProvider.isRegistered()) {
                        // A registered mobile overrides every status set above, including the
                        // exempt ones.
                        logonSessionData.setDeviceStatus(ILogonSessionData.DeviceStatus.ACTIVE);
                        navigateToSuccess(SetNewPasswordViewLogic.this);
                    } else {
                        // The empty-refresh-token test runs before the UNKNOWN test. So a response
                        // with an empty token and an UNKNOWN status goes to the FAILURE screen
                        // with error code 600636, not to the fatal screen.
                        if (logonSessionData.getRefreshToken().length() == 0) {
                            target.navigateWithErrorCode(logonStateMapper.resolve(SetNewPasswordViewLogic.class, LogonInput.FAILURE), 600636);
                            target.close();
                        } else if (logonSessionData.getDeviceStatus() == ILogonSessionData.DeviceStatus.UNKNOWN) {
                            analyticsProvider.logEvent("SetNetPasswordQueryResponse", "Received an unknown device state.");

                            String fatalErrorMessage = context.getString(R.string.general_fatal_error);
                            failWithMessage(SetNewPasswordViewLogic.this, fatalErrorMessage);
                        } else {
                            // Reached by ACTIVE, PENDING, NONE and both exempt statuses when the
                            // mobile is not registered and a refresh token exists.
                            navigateToSuccess(SetNewPasswordViewLogic.this);
                        }
                    }
                }
            }

            // Runs after every branch above, including the null-payload branch that went through
            // onError.
            pendingNewPassword = "";
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            analyticsProvider.logError("LoginChangePassword", "Error", errorMessage);
            // A server-reported error always ends on the fatal-failure screen and closes this one.
            failWithMessage(SetNewPasswordViewLogic.this, errorMessage);
        }

        @Override
        public void onFailure(int errorCode, String errorMessage, Object error) {
            pendingNewPassword = "";
            // Error codes known to solleRaErrorProvider go to the FAILURE screen, which receives
            // the same code.
            if (solleRaErrorProvider.hasError(errorCode)) {
                target.navigateWithErrorCode(logonStateMapper.resolve(SetNewPasswordViewLogic.class, LogonInput.FAILURE), errorCode);
                target.close();
            } else if (errorCode == 600282 && viewState.currentPasswordCell.editable.get()) {
                target.hideProgress();
                viewState.loading.set(false);
                viewState.currentPasswordCell.displayText.set(errorMessage);
                lastError = errorMessage;
            } else {
                target.hideProgress();
                showError(SetNewPasswordViewLogic.this, errorMessage);
                viewState.loading.set(false);
            }
        }
    };

    /**
     * Static and given the instance explicitly, so the anonymous callbacks can pass
     * SetNewPasswordViewLogic.this. It resolves the FAILURE_FATAL screen, shows it with the
     * message and closes this screen.
     */
    public static final void failWithMessage(SetNewPasswordViewLogic logic, String message) {
        logic.target.showFatalError(logic.logonStateMapper.resolve(SetNewPasswordViewLogic.class, LogonInput.FAILURE_FATAL), message);
        logic.target.close();
    }

    /**
     * Logs success at warning level, then navigates to the screen resolved for SUCCESS and closes
     * this one.
     */
    public static final void navigateToSuccess(SetNewPasswordViewLogic logic) {
        logic.analyticsProvider.logWarning("LoginChangePassword", "Succeeded");
        logic.target.navigateTo(logic.logonStateMapper.resolve(SetNewPasswordViewLogic.class, LogonInput.SUCCESS));
        logic.target.close();
    }

    /**
     * Logs the error and shows the banner; it leaves progress and loading alone, so its callers
     * hide progress and clear loading themselves.
     */
    public static final void showError(SetNewPasswordViewLogic logic, String message) {
        logic.analyticsProvider.logError("LoginChangePassword", "Error", message);
        logic.viewState.errorMessage.set(message);
        logic.viewState.errorVisible.set(true);
    }


    /**
     * Only stores collaborators and reads two settings; delegates and listeners are not attached
     * until uiResumed. Because the keyboard delay and timeout are read here, later configuration
     * changes are not seen by this instance.
     */
    public SetNewPasswordViewLogic(Context context, LogonInputMachine logonStateMapper,
                                   ILogonSessionData logonSessionData, DelayedScheduler delayedCallbackProvider,
                                   SetNewPasswordContract setNetPasswordProvider, LogSink analyticsProvider,
                                   SolleRaErrorLookup solleRaErrorProvider, EventHandler eventBusProvider,
                                   TimeoutPool interactionTimeoutProvider, SharedConfiguration sharedConfigurationProvider,
                                   DeviceRegistrationStore garvelixMobileProvider, AppState sessionProvider,
                                   GarvelixDeviceView garvelixDevicesRequestProvider, PreferenceStore sharedPreferencesProvider) {
        super(Navigator.class);

        this.context = context;
        this.logonStateMapper = logonStateMapper;
        this.logonSessionData = logonSessionData;
        this.delayedCallbackProvider = delayedCallbackProvider;
        this.setNetPasswordProvider = setNetPasswordProvider;
        this.analyticsProvider = analyticsProvider;
        this.solleRaErrorProvider = solleRaErrorProvider;
        this.eventBusProvider = eventBusProvider;
        this.interactionTimeoutProvider = interactionTimeoutProvider;
        this.sharedConfigurationProvider = sharedConfigurationProvider;
        this.garvelixMobileProvider = garvelixMobileProvider;
        this.sessionProvider = sessionProvider;
        this.garvelixDevicesRequestProvider = garvelixDevicesRequestProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;

        this.keyboardDelay = context.getResources().getInteger(R.integer.KeyboardDelayAfterScreenDisplayed);
        this.timeoutSeconds = sharedConfigurationProvider.getTimeoutSeconds();

        this.viewState = new ViewState();
    }

    /**
     * Resets PIN setup to incomplete before leaving through the screen resolved for BACK.
     */
    public final void onBack() {
        analyticsProvider.logWarning("LoginChangePassword", "Back");
        logonSessionData.setPinSetupComplete(false);
        target.navigateTo(logonStateMapper.resolve(SetNewPasswordViewLogic.class, LogonInput.BACK));
        target.close();
    }

    /**
     * The first parameter is the cell being configured. It becomes a masked password field with
     * the given hint and IME action, and starts disabled and unchecked.
     */
    public final void configurePasswordCell(SGCellFormModel $this$configurePasswordCell, String label, int imeAction) {
        $this$configurePasswordCell.hint.set(label);
        // Text input, password variation, no suggestions
        $this$configurePasswordCell.inputType.set(524417);
        $this$configurePasswordCell.secure.set(true);
        $this$configurePasswordCell.imeAction.set(imeAction);
        $this$configurePasswordCell.enabled.set(false);
        $this$configurePasswordCell.checked.set(false);
    }

    /**
     * The banner and lastError are cleared before validation. When validation fails, no request is
     * sent and loading is left unchanged.
     */
    public final void submitPassword() {
        viewState.errorVisible.set(false);
        lastError = null;
        if (validateInputs()) {
            target.showProgress();
            viewState.loading.set(true);
            String newPassword;
            String oldPassword;

            // An editable current-password cell supplies the old password, with null read as "".
            if (viewState.currentPasswordCell.editable.get()) {
                String currentPassword = viewState.currentPasswordCell.input.get();
                oldPassword = currentPassword != null ? currentPassword : "";
            } else {
                // When the current-password cell is not editable, the stored password is sent in the
                // old-password slot.
                oldPassword = logonSessionData.getPassword();
            }

            String newPassword2 = viewState.newPasswordCell.input.get();
            newPassword = newPassword2 != null ? newPassword2 : "";

            // Must be set before the request, because the success handler copies pendingNewPassword into the
            // session data.
            pendingNewPassword = newPassword;
            // The customer number comes from the session; the answer arrives on
            // setNetPasswordCallback.
            setNetPasswordProvider.changePassword(oldPassword, newPassword, logonSessionData.getCustomerNumber());
        }

    }

    /**
     * Hides progress first, then runs each cell's formatter, which decides validity, and reports
     * at most one error.
     */
    public final boolean validateInputs() {
        target.hideProgress();

        validationRequested = true;

        boolean isValid = true;

        // The current-password check is skipped entirely, formatter included, when the cell is not
        // editable.
        if (viewState.currentPasswordCell.editable.get() && !viewState.currentPasswordCell.applyFormatter()) {
            target.showCurrentPasswordError();
            isValid = false;
        }

        // The new and confirm cells are always validated, only the first error is reported
        boolean newPasswordValid = viewState.newPasswordCell.applyFormatter();
        if (isValid && !newPasswordValid) {
            target.showNewPasswordError();
            isValid = false;
        }

        boolean confirmPasswordValid = viewState.confirmPasswordCell.applyFormatter();
        if (isValid && !confirmPasswordValid) {
            target.showConfirmPasswordError();
            isValid = false;
        }

        // Example: with the current cell valid and both the new and confirm cells invalid, only
        // showNewPasswordError is called and false is returned.
        return isValid;
    }

    /**
     * Events arrive only between uiResumed and uiPaused, because the listener is added and removed
     * there. A timeout with a different seconds value is ignored; a matching one is unregistered
     * so it fires once, and the app returns to the default screen.
     */
    @Subscribe
    public final void onEvent(UserTimeoutEvent event) {
        if (event.timeoutSeconds == timeoutSeconds) {
            interactionTimeoutProvider.removeTimeout(event.timeoutSeconds);
            target.navigateTo(logonStateMapper.getDefaultActivity());
            target.close();
        }
    }

    /**
     * Detaches both response delegates and the event listener, so responses and timeout events are
     * not delivered to this object while paused; progress is also shown. The interaction timeout
     * added on resume is not removed here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void uiPaused() {
        setNetPasswordProvider.clearDelegate();
        garvelixDevicesRequestProvider.clearDelegate();
        target.showProgress();
        eventBusProvider.removeListener(this);
    }

    /**
     * The counterpart to uiPaused: it reattaches both delegates and the listener and registers the
     * interaction timeout again on every resume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void uiResumed() {
        setNetPasswordProvider.setDelegate(setNetPasswordCallback);
        garvelixDevicesRequestProvider.setDelegate(garvelixDevicesCallback);
        eventBusProvider.addListener(this);
        interactionTimeoutProvider.addTimeout(timeoutSeconds);
    }

    /**
     * Observable state bound by the screen; the loading flag and the error banner fields are set
     * by the handlers above, and submitEnabled starts true.
     */
    public static final class ViewState {
        public final SGCellFormModel currentPasswordCell = new SGCellFormModel();
        public final ObservableBoolean passwordVisible = new ObservableBoolean(false);
        public final SGCellFormModel newPasswordCell = new SGCellFormModel();
        public final SGCellFormModel confirmPasswordCell = new SGCellFormModel();
        public final SGCellToggleModel firstRuleToggle = new SGCellToggleModel(SGCellToggleModel.ToggleIcon.TickLeftWithOffImage);
        public final SGCellToggleModel secondRuleToggle = new SGCellToggleModel(SGCellToggleModel.ToggleIcon.TickLeftWithOffImage);
        public final SGCellToggleModel thirdRuleToggle = new SGCellToggleModel(SGCellToggleModel.ToggleIcon.TickLeftWithOffImage);
        public final ObservableBoolean loading = new ObservableBoolean(false);
        public final ObservableBoolean submitEnabled = new ObservableBoolean(true);
        public final ObservableField<String> subtitle = new ObservableField<>("");
        public final ObservableBoolean errorVisible = new ObservableBoolean(false);
        public final ObservableField<String> errorMessage = new ObservableField<>("");
    }

    /**
     * Screen-side operations driven by this logic; every navigation made from this class is
     * followed by close().
     */
    public interface Navigator {
        void navigateTo(Class<? extends Activity> nextState);

        void navigateWithErrorCode(Class<? extends Activity> nextState, int errorCode);

        void showFatalError(Class<? extends Activity> nextState, String message);

        void showProgress();

        void hideProgress();

        void reset();

        void showCurrentPasswordError();

        void showNewPasswordError();

        void showConfirmPasswordError();

        void close();
    }
}
