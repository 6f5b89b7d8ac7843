/*
 * Runs the bypass-and-register step of logon and reaches the screen only through the Navigator
 * held in target. On each resume it subscribes to the event bus, starts an interaction timeout and
 * attaches one callback to each provider, and on pause it detaches them again. A bypass success
 * starts registration. A registration success copies the returned device details into the logon
 * session data and navigates on. Every other outcome goes through the two shared failure handlers.
 * The responded flag is shared by both callbacks and keeps a later resume from starting the
 * request a second time.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardbypass.logic;

import android.app.Activity;
import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.payments.events.UserTimeoutEvent;
import app.payments.events.handler.EventHandler;
import app.banking.server.query.ResponseCallback;
import app.session.timeout.pool.TimeoutPool;
import app.logon.challenge.BusinessSecondFactorChallengeView;
import app.garvelix.registration.logic.GarvelixRegistrationView;
import sollera.errors.SolleRaErrorLookup;
import analytics.tracking.LogSink;
import app.settings.provider.SharedConfiguration;
import app.logon.LogonInputMachine;
import app.proxy.ServiceProxy;
import app.core.DateUtil;

import java.util.Date;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.logon.netguardmobile.logic.GarvelixMobileDeviceRegistration;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

import org.greenrobot.eventbus.Subscribe;

/**
 * Runs the bypass step of logon. A device that is not exempt first goes through the second-factor
 * bypass and then Garvelix registration. An exempt device goes straight to registration. Every
 * outcome ends by navigating through the logon state mapper and closing the screen.
 */
public final class ActivateGarvelixBypassViewLogic extends ServiceProxy<ActivateGarvelixBypassViewLogic.Navigator>
        implements LifecycleObserver, EventHandler.Marker {
    public final Context context;
    public final LogonInputMachine logonStateMapper;
    public final BusinessSecondFactorChallengeView secondFactorBypassProvider;
    public final GarvelixRegistrationView garvelixMobileRegistrationProvider;
    public final ILogonSessionData logonSessionData;
    public final SolleRaErrorLookup solleRaErrorProvider;
    public final LogSink analyticsProvider;
    public final EventHandler eventBusProvider;
    public final ViewState viewState = new ViewState();
    public final TimeoutPool interactionTimeoutProvider;
    public final SharedConfiguration sharedConfigurationProvider;
    /**
     * Read once in the constructor. The same value is registered as a timeout on every resume and
     * compared against incoming timeout events.
     */
    public final int timeoutSeconds;
    /**
     * Set by every callback method before it acts, so once any response has arrived, uiResumed no
     * longer starts a new bypass or registration request.
     */
    public boolean responded;
    /**
     * A bypass success does not navigate by itself. It starts registration, whose result arrives
     * on registrationDelegate.
     */
    public final ResponseCallback<Void, Void> bypassDelegate = new ResponseCallback<Void, Void>() {
        public void onSuccess(Void data) {
            responded = true;
            garvelixMobileRegistrationProvider.register();
        }

        // A failure reply goes through handleFailure, which may route back or to a failure screen.
        // An error always goes through handleFatalFailure.
        public void onFailure(int code, String errorMessage, Void data) {
            responded = true;
            handleFailure(code, errorMessage);
        }

        public void onError(int code, String errorMessage) {
            responded = true;
            handleFatalFailure(code, errorMessage);
        }
    };
    public final ResponseCallback<GarvelixRegistrationView.SuccessData, Void> registrationDelegate = new ResponseCallback<GarvelixRegistrationView.SuccessData, Void>() {
        public void onSuccess(GarvelixRegistrationView.SuccessData data) {
            responded = true;

            // A success with no data is handled as a malfunction. The session fields are blanked
            // and an analytics event is logged, then it is routed as a fatal error with code -2
            // and the general fatal error text.
            if (data == null) {
                onServiceMalfunction();
                onError(-2, context.getString(R.string.general_fatal_error));
            } else {
                // The session is cleared first, so the device entries and fields written below
                // land on an emptied session.
                logonSessionData.clearSession();

                // A null device list skips this loop. The four values copied further down are
                // still set.
                if (data.devices != null) {
                    for (GarvelixMobileDeviceRegistration deviceDto : data.devices) {
                        // Prefer the device's own name, fall back to its model
                        String deviceName = StringUtil.isEmpty(deviceDto.modelName)
                                ? deviceDto.osVersion
                                : deviceDto.modelName;
                        Date activationDate = deviceDto.registrationDate;
                        // A device with no registration date still gets the first-activated text,
                        // formatted with an empty string in place of the date.
                        String firstActivatedText = context.getString(R.string.ManageGarvelixRegistration_FirstActivated,
                                activationDate == null ? "" : DateUtil.DATE_FORMAT.format(activationDate));
                        // Nulls in the customer number and the chosen name are replaced by empty
                        // strings before the device entry is built.
                        logonSessionData.setSoftTokenDevice(
                                new ILogonSessionData.SoftTokenDevice(
                                        deviceDto.customerNumber == null ? "" : deviceDto.customerNumber,
                                        deviceName == null ? "" : deviceName,
                                        firstActivatedText));
                    }
                }

                // The remaining response fields are copied into the session as they stand.
                // Navigation to the next step only happens after all of them are stored.
                logonSessionData.setAttemptCount(data.maxDevices);
                logonSessionData.setDeviceToken(data.fastAccessId);
                logonSessionData.setDeviceId(data.activationCode);
                logonSessionData.setDeviceName(data.softTokenSerialNumber);

                // The next screen is resolved from this class with the SUCCESS input, and this
                // screen then closes.
                target.navigateTo(logonStateMapper.resolve(ActivateGarvelixBypassViewLogic.class, LogonInput.SUCCESS));
                target.close();
            }
        }

        public void onFailure(int code, String errorMessage, Void data) {
            responded = true;
            handleFailure(code, errorMessage);
        }

        public void onError(int code, String errorMessage) {
            responded = true;
            handleFatalFailure(code, errorMessage);
        }

        // Resets the device token, id and name to empty strings and the attempt count to 0, then
        // clears the session.
        private void onServiceMalfunction() {
            logonSessionData.setDeviceToken("");
            logonSessionData.setDeviceId("");
            logonSessionData.setDeviceName("");
            logonSessionData.setAttemptCount(0);
            logonSessionData.clearSession();

            analyticsProvider.logEvent("ActivateGarvelixBypassQueryResponse", "Received a success response with no data.");
        }
    };

    public ActivateGarvelixBypassViewLogic(
            Context context,
            LogonInputMachine logonStateMapper,
            BusinessSecondFactorChallengeView secondFactorBypassProvider,
            GarvelixRegistrationView garvelixMobileRegistrationProvider,
            ILogonSessionData logonSessionData,
            SolleRaErrorLookup solleRaErrorProvider,
            LogSink analyticsProvider,
            EventHandler eventBusProvider,
            TimeoutPool interactionTimeoutProvider,
            SharedConfiguration sharedConfigurationProvider) {
        // Passes Navigator.class to the base type. The activity later builds target from
        // viewLogic.targetClass.
        super(Navigator.class);

        this.context = context;
        this.logonStateMapper = logonStateMapper;
        this.secondFactorBypassProvider = secondFactorBypassProvider;
        this.garvelixMobileRegistrationProvider = garvelixMobileRegistrationProvider;
        this.logonSessionData = logonSessionData;
        this.solleRaErrorProvider = solleRaErrorProvider;
        this.analyticsProvider = analyticsProvider;
        this.eventBusProvider = eventBusProvider;
        this.interactionTimeoutProvider = interactionTimeoutProvider;
        this.sharedConfigurationProvider = sharedConfigurationProvider;

        timeoutSeconds = sharedConfigurationProvider.getTimeoutSeconds();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void uiResumed() {
        // Listener, timeout and both delegates are attached before any request starts, so a reply
        // that comes back quickly still reaches a callback.
        eventBusProvider.addListener(this);
        interactionTimeoutProvider.addTimeout(timeoutSeconds);

        garvelixMobileRegistrationProvider.setDelegate(registrationDelegate);
        secondFactorBypassProvider.setDelegate(bypassDelegate);

        // A request starts only when neither provider reports its work as handled and no callback
        // has fired yet. An EXEMPT device goes straight to register(). Any other status starts the
        // bypass, keyed by the session's customer number.
        if (!secondFactorBypassProvider.isHandled() && !garvelixMobileRegistrationProvider.isHandled()) {
            if (!responded) {
                ILogonSessionData.DeviceStatus status = logonSessionData.getDeviceStatus();
                if (status == ILogonSessionData.DeviceStatus.EXEMPT) {
                    garvelixMobileRegistrationProvider.register();
                } else {
                    secondFactorBypassProvider.onFlowExecutionKey(logonSessionData.getCustomerNumber());
                }
            }
        } else {
            secondFactorBypassProvider.isHandled();
            garvelixMobileRegistrationProvider.isHandled();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void uiPaused() {
        // Mirrors uiResumed, which reattaches the listener and delegates on the next resume before
        // deciding whether to start anything.
        eventBusProvider.removeListener(this);

        secondFactorBypassProvider.clearDelegate();
        garvelixMobileRegistrationProvider.clearDelegate();
    }

    @Subscribe
    public final void onEvent(UserTimeoutEvent event) {
        int timeoutSeconds = event.timeoutSeconds;
        // Only an event whose duration matches the one registered on resume counts. For example,
        // if this screen registered 300 seconds, an event carrying 60 is ignored, while one
        // carrying 300 removes that timeout and sends the user to the mapper's default activity.
        if (timeoutSeconds == this.timeoutSeconds) {
            interactionTimeoutProvider.removeTimeout(timeoutSeconds);

            target.navigateTo(logonStateMapper.getDefaultActivity());
            target.close();
        }
    }

    /**
     * A code known to the error lookup is routed with the FAILURE input and carries the code. Any
     * other code is routed with the BACK input and carries the message text instead.
     */
    private final void handleFailure(int code, String errorMessage) {
        if (solleRaErrorProvider.hasError(code)) {
            Class<? extends Activity> targetActivity = logonStateMapper.resolve(getClass(), LogonInput.FAILURE);
            target.navigateWithCode(targetActivity, code);
            target.close();
        } else {
            Class<? extends Activity> targetActivity = logonStateMapper.resolve(getClass(), LogonInput.BACK);
            target.navigateWithError(targetActivity, errorMessage);
            target.close();
        }
    }

    private final void handleFatalFailure(int code, String errorMessage) {
        // The code is not used here. Every fatal outcome goes to the FAILURE_FATAL target with the
        // message.
        Class<? extends Activity> targetActivity = logonStateMapper.resolve(getClass(), LogonInput.FAILURE_FATAL);
        target.navigateWithError(targetActivity, errorMessage);
        target.close();
    }
    /**
     * Implemented by the hosting activity. Each navigate method starts the given activity class,
     * and close ends the current screen.
     */
    public interface Navigator {
        void close();

        void navigateTo(Class<? extends Activity> clazz);

        void navigateWithCode(Class<? extends Activity> clazz, int code);

        void navigateWithError(Class<? extends Activity> clazz, String statusText);

        void ignore(int i);
    }

    /**
     * Bound to the layout. The panel starts visible, and the title starts empty until the activity
     * sets it.
     */
    public static final class ViewState {
        public final ObservableBoolean visible = new ObservableBoolean(true);
        public final ObservableField<String> title = new ObservableField<>("");
    }
}
