/*
 * Runs the logon screen that activates a soft token. It wires three server response callbacks into
 * their providers while the screen is resumed and turns each result into navigation chosen by the
 * logon state machine. A successful second-factor challenge starts device registration. A
 * successful registration copies the returned device data into the logon session and moves on. A
 * successful token challenge marks the device active and moves on. Recoverable failures either go
 * to a failure screen or show inline text, fatal ones go to a fatal-error screen, and a matching
 * user timeout returns to the default activity.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardtoken.logic;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import analytics.tracking.LogSink;
import app.settings.provider.SharedConfiguration;
import app.payments.events.handler.EventHandler;
import app.payments.events.UserTimeoutEvent;
import app.banking.server.query.ResponseCallback;
import app.scheduler.api.DelayedScheduler;
import app.state.AppState;
import app.proxy.ServiceProxy;
import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.core.DateUtil;
import app.session.timeout.pool.TimeoutPool;
import sollera.errors.SolleRaErrorLookup;
import app.logon.garvelix.ActivateGarvelixTokenDismissAction;
import app.logon.garvelix.BusinessSecondFactorChallengeTokenView;
import app.logon.garvelix.GarvelixTokenView;
import app.garvelix.registration.logic.GarvelixRegistrationView;
import app.logon.LogonInputMachine;

import java.util.Date;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.logon.netguardmobile.logic.GarvelixMobileDeviceRegistration;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

import org.greenrobot.eventbus.Subscribe;

/**
 * `target`, inherited from ServiceProxy and typed by the View.class passed to super, receives
 * every navigation call. As a LifecycleObserver, uiResumed and uiPaused run with the host's
 * lifecycle, so the callbacks are only attached between resume and pause.
 */
public final class ActivateGarvelixTokenViewLogic extends ServiceProxy<ActivateGarvelixTokenViewLogic.View> implements LifecycleObserver, EventHandler.Marker {

    public final Context context;
    public final LogonInputMachine logonStateMapper;
    public final BusinessSecondFactorChallengeTokenView secondFactorChallengeProvider;
    public final GarvelixRegistrationView garvelixMobileRegistrationProvider;
    public final GarvelixTokenView garvelixChallengeRequestProvider;
    public final ILogonSessionData logonSessionData;
    public final DelayedScheduler delayedCallbackProvider;
    public final SolleRaErrorLookup solleRaErrorProvider;
    public final LogSink analyticsProvider;
    public final EventHandler eventBusProvider;
    public final TimeoutPool interactionTimeoutProvider;
    public final SharedConfiguration sharedConfigurationProvider;
    public final AppState sessionProvider;
    /**
     * Delay passed to postDelayed before the dismiss action runs after an inline error. It is read
     * once from an integer resource at construction.
     */
    public final int keyboardDelay;
    /**
     * Holds the configured timeout in seconds, not an activity request code. It is the key used to
     * register the timeout on resume and to recognise the matching UserTimeoutEvent.
     */
    public final int requestCode;
    public final ResponseCallback<GarvelixRegistrationView.SuccessData, Void> registrationCallback;
    public final ResponseCallback<Void, Void> challengeCallback;
    public final ResponseCallback<Void, Void> secondFactorCallback;
    public final DeviceRegistrationStore garvelixMobileProvider;

    public final FormState formState;

    public boolean activated;
    /** Set by the activity from saved state, so the screen view is tracked once across recreation. */
    public boolean screenViewLogged;

    public ActivateGarvelixTokenViewLogic(final Context context,
                                          final LogonInputMachine logonStateMapper,
                                          final BusinessSecondFactorChallengeTokenView secondFactorChallengeProvider,
                                          final GarvelixRegistrationView garvelixMobileRegistrationProvider,
                                          final GarvelixTokenView garvelixChallengeRequestProvider,
                                          final ILogonSessionData logonSessionData,
                                          final DelayedScheduler delayedCallbackProvider,
                                          final SolleRaErrorLookup solleRaErrorProvider,
                                          final LogSink analyticsProvider,
                                          final EventHandler eventBusProvider,
                                          final TimeoutPool interactionTimeoutProvider,
                                          final SharedConfiguration sharedConfigurationProvider,
                                          final AppState sessionProvider,
                                          final DeviceRegistrationStore garvelixMobileProvider) {
        super(View.class);

        this.context = context;
        this.logonStateMapper = logonStateMapper;
        this.secondFactorChallengeProvider = secondFactorChallengeProvider;
        this.garvelixMobileRegistrationProvider = garvelixMobileRegistrationProvider;
        this.garvelixChallengeRequestProvider = garvelixChallengeRequestProvider;
        this.logonSessionData = logonSessionData;
        this.delayedCallbackProvider = delayedCallbackProvider;
        this.solleRaErrorProvider = solleRaErrorProvider;
        this.analyticsProvider = analyticsProvider;
        this.eventBusProvider = eventBusProvider;
        this.interactionTimeoutProvider = interactionTimeoutProvider;
        this.sharedConfigurationProvider = sharedConfigurationProvider;
        this.sessionProvider = sessionProvider;
        this.garvelixMobileProvider = garvelixMobileProvider;

        keyboardDelay = context.getResources().getInteger(R.integer.KeyboardDelayAfterScreenDisplayed);
        formState = new FormState();
        requestCode = sharedConfigurationProvider.getTimeoutSeconds();

        // The second-factor result chains into registration. Success calls register(), so the next
        // result arrives in registrationCallback. onError is always fatal, while onFailure may
        // stay on this screen.
        secondFactorCallback = new ResponseCallback<Void, Void>() {

            @Override
            public void onSuccess(@Nullable Void response) {
                garvelixMobileRegistrationProvider.register();
            }

            @Override
            public void onError(int statusCode, @NonNull String errorMessage) {
                // Qualified `this` is needed because inside the anonymous class a bare `this`
                // would be the callback, not the screen logic.
                handleFatalFailure(ActivateGarvelixTokenViewLogic.this, statusCode, errorMessage);
            }

            @Override
            public void onFailure(int statusCode, @NonNull String errorMessage, @Nullable Void code) {
                handleFailure(ActivateGarvelixTokenViewLogic.this, statusCode, errorMessage);
            }
        };

        // Final step of activation. Success sets the device to ACTIVE before navigating, so any
        // analyticsScreen() call after this point reports the confirm screen name.
        challengeCallback = new ResponseCallback<Void, Void>() {

            @Override
            public void onSuccess(@Nullable Void response) {
                logonSessionData.setDeviceStatus(ILogonSessionData.DeviceStatus.ACTIVE);
                sessionProvider.setLoading(false);
                // Navigation is started before close() so the next screen is launched while this
                // one is still the caller.
                target.navigateTo(logonStateMapper.resolve(ActivateGarvelixTokenViewLogic.class, LogonInput.SUCCESS));
                target.close();
            }

            @Override
            public void onError(int statusCode, @NonNull String errorMessage) {
                handleFatalFailure(ActivateGarvelixTokenViewLogic.this, statusCode, errorMessage);
            }

            @Override
            public void onFailure(int statusCode, @NonNull String errorMessage, @Nullable Void code) {
                // This status code resets the stored garvelix mobile registration
                if (statusCode == 501557) {
                    garvelixMobileProvider.resetRegistration();
                }
                // After the reset, normal failure routing still runs, so the user sees the same
                // failure or inline message as for any other code.
                handleFailure(ActivateGarvelixTokenViewLogic.this, statusCode, errorMessage);
            }
        };

        // Handles the registration result, which carries the device list and token details that
        // are copied into the session data.
        registrationCallback = new ResponseCallback<GarvelixRegistrationView.SuccessData, Void>() {

            @Override
            public void onSuccess(@Nullable GarvelixRegistrationView.SuccessData response) {
                // A success with no body is treated as fatal. Stored device token, id, name and
                // attempt count are blanked and the session cleared, then this callback's own
                // onError is called with -2 and the generic fatal message, which routes through
                // handleFatalFailure.
                if (response == null) {
                    logonSessionData.setDeviceToken("");
                    logonSessionData.setDeviceId("");
                    logonSessionData.setDeviceName("");
                    logonSessionData.setAttemptCount(0);
                    logonSessionData.clearSession();

                    analyticsProvider.logEvent("ConfirmGarvelixRegistrationQueryResponse", "Received a success response with no data.");
                    final String fatalError = context.getString(R.string.general_fatal_error);
                    onError(-2, fatalError);
                } else {
                    // The session is cleared first and then repopulated entirely from this
                    // response.
                    logonSessionData.clearSession();

                    if (response.devices != null) {
                        // Each returned device becomes one SoftTokenDevice with nulls mapped to
                        // empty strings. For example, an empty modelName with a null osVersion
                        // gives the display name "". A null registrationDate formats the
                        // first-activated text with "" in place of a date.
                        for (GarvelixMobileDeviceRegistration deviceDto : response.devices) {
                            final ILogonSessionData sessionData = logonSessionData;
                            // Prefer the nickname, falling back to the device name
                            final String displayName = StringUtil.isEmpty(deviceDto.modelName) ? deviceDto.osVersion : deviceDto.modelName;
                            final Date activationDate = deviceDto.registrationDate;
                            final String firstActivated = context.getString(R.string.ManageGarvelixRegistration_FirstActivated,
                                    activationDate == null ? "" : DateUtil.displayFormat.format(activationDate));
                            sessionData.setSoftTokenDevice(new ILogonSessionData.SoftTokenDevice(
                                    deviceDto.customerNumber == null ? "" : deviceDto.customerNumber,
                                    displayName == null ? "" : displayName,
                                    firstActivated));
                        }
                    }

                    // These four values are written after the device list and before the status
                    // change below.
                    logonSessionData.setAttemptCount(response.maxDevices);
                    logonSessionData.setDeviceToken(response.fastAccessId);
                    logonSessionData.setDeviceId(response.activationCode);
                    logonSessionData.setDeviceName(response.softTokenSerialNumber);

                    // The screen name is read here while the device status is still PENDING, so
                    // this event is logged under "LoginActivateGarveLix". Moving it below the
                    // status change would log it as "LoginConfirmGarveLix".
                    analyticsProvider.logWarning(analyticsScreen(), "Succeeded");

                    // Only PENDING is promoted to ACTIVE. Any other status is left as it is.
                    if (logonSessionData.getDeviceStatus() == ILogonSessionData.DeviceStatus.PENDING) {
                        logonSessionData.setDeviceStatus(ILogonSessionData.DeviceStatus.ACTIVE);
                    }

                    target.navigateTo(logonStateMapper.resolve(ActivateGarvelixTokenViewLogic.class, LogonInput.SUCCESS));
                    target.close();
                }
            }

            @Override
            public void onError(int statusCode, @NonNull String errorMessage) {
                handleFatalFailure(ActivateGarvelixTokenViewLogic.this, statusCode, errorMessage);
            }

            @Override
            public void onFailure(int statusCode, @NonNull String errorMessage, @Nullable Void code) {
                handleFailure(ActivateGarvelixTokenViewLogic.this, statusCode, errorMessage);
            }
        };
    }

    /**
     * Routes a recoverable failure. If the error lookup knows the status code, the user goes to
     * the FAILURE screen with that code and this screen closes. Otherwise the error is logged,
     * busy is cleared so the form can be used again, the dismiss action is scheduled after
     * keyboardDelay, and the message is shown through the form model's displayText.
     */
    public static final void handleFailure(final ActivateGarvelixTokenViewLogic $this, final int statusCode, final String errorMessage) {
        if ($this.solleRaErrorProvider.hasError(statusCode)) {
            $this.target.navigateToFailure($this.logonStateMapper.resolve(ActivateGarvelixTokenViewLogic.class, LogonInput.FAILURE), statusCode);
            $this.target.close();
        } else {
            $this.analyticsProvider.logError($this.analyticsScreen(), "Error", errorMessage);
            $this.formState.busy.set(false);
            $this.delayedCallbackProvider.postDelayed(new ActivateGarvelixTokenDismissAction($this), $this.keyboardDelay);
            $this.formState.formModel.displayText.set(errorMessage);
        }
    }

    /**
     * Always leaves the screen. The error is logged first, then the FAILURE_FATAL destination is
     * opened with the message text rather than a code.
     */
    public static final void handleFatalFailure(final ActivateGarvelixTokenViewLogic $this, final int statusCode, final String errorMessage) {
        $this.analyticsProvider.logError($this.analyticsScreen(), "Error", errorMessage);
        $this.target.navigateToFatalError($this.logonStateMapper.resolve(ActivateGarvelixTokenViewLogic.class, LogonInput.FAILURE_FATAL), errorMessage);
        $this.target.close();
    }

    /**
     * Picks the analytics name from the current device status. ACTIVE gives
     * "LoginConfirmGarveLix", and PENDING or any other status gives "LoginActivateGarveLix".
     */
    public final String analyticsScreen() {
        return logonSessionData.getDeviceStatus() == ILogonSessionData.DeviceStatus.ACTIVE ? "LoginConfirmGarveLix" : "LoginActivateGarveLix";
    }

    @Subscribe
    public final void onEvent(final UserTimeoutEvent event) {
        final int timeoutSeconds = event.timeoutSeconds;
        // Only the timeout this screen registered reacts. With a configured 120 seconds, an event
        // carrying 120 removes that timeout and returns to the default activity, while an event
        // carrying 60 is ignored.
        if (timeoutSeconds == requestCode) {
            interactionTimeoutProvider.removeTimeout(timeoutSeconds);
            target.navigateTo(logonStateMapper.getDefaultActivity());
            target.close();
        }
    }

    /**
     * Undoes what uiResumed set up, except the timeout, which stays in the pool. It also hides any
     * loading indicator.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void uiPaused() {
        eventBusProvider.removeListener(this);
        garvelixChallengeRequestProvider.clearDelegate();
        secondFactorChallengeProvider.clearDelegate();
        garvelixMobileRegistrationProvider.clearDelegate();
        target.hideLoading();
    }

    /**
     * Runs on every resume, so listener and delegates are attached again after each pause. The
     * timeout is added again each time as well.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void uiResumed() {
        eventBusProvider.addListener(this);
        interactionTimeoutProvider.addTimeout(requestCode);
        garvelixChallengeRequestProvider.setDelegate(challengeCallback);
        garvelixMobileRegistrationProvider.setDelegate(registrationCallback);
        secondFactorChallengeProvider.setDelegate(secondFactorCallback);
    }

    /**
     * Logs "Back" under the current screen name before resolving the BACK destination.
     */
    public final void goBack() {
        analyticsProvider.logWarning(analyticsScreen(), "Back");
        target.navigateTo(logonStateMapper.resolve(ActivateGarvelixTokenViewLogic.class, LogonInput.BACK));
        target.close();
    }

    /**
     * Observable values bound to the layout. handleFailure writes busy and formModel.displayText.
     */
    public static final class FormState {

        public final SGCellFormModel formModel = new SGCellFormModel();
        public final ObservableBoolean busy = new ObservableBoolean(false);
        public final ObservableBoolean enabled = new ObservableBoolean(true);
        public final ObservableField<String> errorText = new ObservableField<>("");
        public final ObservableBoolean showDetails = new ObservableBoolean(false);
        public final ObservableBoolean showRetry = new ObservableBoolean(false);
    }

    /**
     * Implemented by the host activity. Each navigation method takes the Activity class resolved
     * by the logon state machine.
     */
    public interface View {

        void navigateTo(Class<? extends Activity> clazz);

        void navigateToFailure(Class<? extends Activity> clazz, int errorCode);

        void hideLoading();

        void showLoading();

        void close();

        void showError(String message);

        void navigateToFatalError(Class<? extends Activity> clazz, String errorDescription);

        void showErrorResource(int messageID);
    }
}
