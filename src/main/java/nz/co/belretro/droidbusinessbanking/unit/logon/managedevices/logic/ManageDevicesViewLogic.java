/*
 * Drives the manage devices screen by reacting to pause and resume, listening for interaction
 * timeouts on an event bus, and feeding the responses of a registration service and a
 * de-registration service into session data, observable view state and navigation. On resume it
 * subscribes, arms a timeout, attaches both response callbacks as delegates and shows a
 * confirmation dialog, and on pause it undoes the subscription and delegates. Confirming the
 * dialog de-registers the selected device id. A successful de-registration removes that device,
 * and once none remain a registration starts whose success stores the device list and token fields
 * before moving on. Errors either route to another screen by code or show an inline message.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.managedevices.logic;

import android.app.Activity;
import android.content.Context;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import analytics.tracking.LogSink;
import app.payments.events.handler.EventHandler;
import app.payments.events.UserTimeoutEvent;
import app.banking.server.query.ResponseCallback;
import app.settings.provider.SharedConfiguration;
import app.proxy.ServiceProxy;
import app.core.DateUtil;
import sollera.errors.SolleRaErrorLookup;
import app.garvelix.registration.logic.GarvelixRegistrationView;
import app.logon.LogonInputMachine;
import app.session.timeout.pool.TimeoutPool;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.logon.netguardmobile.logic.GarvelixMobileDeviceRegistration;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.Subscribe;

/**
 * Contains business, validation and mapping logic specific to the manage devices screen.
 */
public final class ManageDevicesViewLogic extends ServiceProxy<ManageDevicesViewLogic.ManageDevicesView> implements LifecycleObserver, EventHandler.Marker {

    /**
     * View features and actions.
     */
    public interface ManageDevicesView {
        void finish();
        void refresh();
        void showToast(int message);
        void navigateTo(Class<? extends Activity> target);
        /**
         * The positive button of this dialog invokes the given callback; uiResumed passes
         * deregisterConfirmListener here.
         */
        void showConfirmDialog(final int messageId, SGMaterialAlertDialogFragment.DialogCallback callback);
        void showAlertDialog(final int titleId, String title, String message, String positiveLabel, String negativeLabel, SGMaterialAlertDialogFragment.DialogCallback callback);
        /**
         * Used instead of navigateWithError when the error lookup recognises the code, so the next
         * screen receives the numeric code rather than a message.
         */
        void navigateWithErrorCode(final Class<? extends Activity> target, final int errorCode);
        void hideDialog();
        void navigateWithError(Class<? extends Activity> target, String errorMessage);
    }

    public final Context context;
    public final GarvelixRegistrationView garvelixRegistrationProvider;
    public final d.a.a.a.m.a.netguardregistration.GarvelixRegistrationView garvelixDeregisterProvider;
    public final LogSink analytics;
    public final ILogonSessionData logonSessionData;
    public final SolleRaErrorLookup solleRaErrorProvider;
    public final LogonInputMachine logonStateMapper;
    public final EventHandler eventBus;
    public final TimeoutPool interactionTimeoutProvider;
    public final SharedConfiguration sharedConfigurationProvider;
    /**
     * One instance for the lifetime of this object, so bindings to its observables stay valid
     * across pause and resume.
     */
    public final ViewState viewState = new ViewState();
    public boolean deregisterPending;
    /**
     * Id sent for de-registration on confirmation. It is reset to null after a matched
     * de-registration and after any de-registration error or failure, and a null or blank value
     * makes confirmation only log an event.
     */
    public String selectedDeviceId;
    /**
     * Holds the configured timeout seconds, read once in the constructor. It is both the value
     * armed in the timeout pool on resume and the key onEvent compares incoming events against.
     */
    public final int timeoutEventCode;

    @SuppressWarnings("unchecked")
    public ManageDevicesViewLogic(Context context,
                                  GarvelixRegistrationView garvelixMobileRegistrationProvider,
                                  d.a.a.a.m.a.netguardregistration.GarvelixRegistrationView garvelixMobileDeregisterProvider,
                                  LogSink analyticsProvider,
                                  ILogonSessionData logonSessionData,
                                  SolleRaErrorLookup solleRaErrorProvider,
                                  LogonInputMachine logonStateMapper,
                                  EventHandler eventBusProvider,
                                  TimeoutPool interactionTimeoutProvider,
                                  SharedConfiguration sharedConfigurationProvider) {
        // The view interface class goes to the superclass, which supplies the target field every
        // method here calls into.
        super(ManageDevicesView.class);

        this.context = context;
        this.garvelixRegistrationProvider = garvelixMobileRegistrationProvider;
        this.garvelixDeregisterProvider = garvelixMobileDeregisterProvider;
        this.analytics = analyticsProvider;
        this.logonSessionData = logonSessionData;
        this.solleRaErrorProvider = solleRaErrorProvider;
        this.logonStateMapper = logonStateMapper;
        this.eventBus = eventBusProvider;
        this.interactionTimeoutProvider = interactionTimeoutProvider;
        this.sharedConfigurationProvider = sharedConfigurationProvider;

        timeoutEventCode = sharedConfigurationProvider.getTimeoutSeconds();
    }

    /**
     * Handles interaction timeout events that belong to this screen.
     *
     * @param event The event to process.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public final void onEvent(UserTimeoutEvent event) {
        // Events carrying any other seconds value are ignored.
        if (event.timeoutSeconds == timeoutEventCode) {
            // The timeout is removed before leaving, so it is not left armed after this screen
            // finishes.
            interactionTimeoutProvider.removeTimeout(event.timeoutSeconds);
            target.navigateTo(logonStateMapper.getDefaultActivity());
            target.finish();
        }
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void uiPaused() {
        // Detaches this object from the bus and both services until uiResumed attaches it again.
        eventBus.removeListener(this);
        garvelixRegistrationProvider.clearDelegate();
        garvelixDeregisterProvider.clearDelegate();
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void uiResumed() {
        eventBus.addListener(this);
        interactionTimeoutProvider.addTimeout(timeoutEventCode);
        garvelixRegistrationProvider.setDelegate(registrationCallback);
        garvelixDeregisterProvider.setDelegate(deregisterCallback);
        target.showConfirmDialog(33455, deregisterConfirmListener);
        // Recomputes the progress overlay from whichever service reports itself handled.
        updateProgress(true);
    }

    /**
     * Handles service registration responses.
     */
    public final ResponseCallback<GarvelixRegistrationView.SuccessData, Void> registrationCallback = new ResponseCallback<GarvelixRegistrationView.SuccessData, Void>() {
        @Override
        public void onSuccess(final GarvelixRegistrationView.SuccessData successData) {
            // A null payload is treated as fatal. Stored token, id and name are emptied, the
            // attempt count is zeroed and the session is cleared before routing to the
            // fatal-failure target with a generic message.
            if (successData == null) {
                logonSessionData.setDeviceToken("");
                logonSessionData.setDeviceId("");
                logonSessionData.setDeviceName("");
                logonSessionData.setAttemptCount(0);
                logonSessionData.clearSession();
                target.navigateWithError(logonStateMapper.resolve(ManageDevicesViewLogic.class, LogonInput.FAILURE_FATAL), context.getString(R.string.general_fatal_error));
                target.finish();
                return;
            }

            logonSessionData.clearSession();

            if (successData.devices != null) {
                // Each returned registration is stored as a soft token device. A null customer
                // number or name becomes an empty string, an empty model name falls back to the OS
                // version, and a null registration date leaves the date part of the label empty.
                for (GarvelixMobileDeviceRegistration deviceDto : successData.devices) {
                    // Fall back to the device model when no name was given
                    final String deviceName = StringUtil.isEmpty(deviceDto.modelName) ? deviceDto.osVersion : deviceDto.modelName;
                    final Date activationDate = deviceDto.registrationDate;
                    final String activatedLabel = context.getString(R.string.ManageGarvelixRegistration_FirstActivated,
                            activationDate == null ? "" : DateUtil.displayDateFormat.format(activationDate));
                    logonSessionData.setSoftTokenDevice(
                            new ILogonSessionData.SoftTokenDevice(deviceDto.customerNumber == null ? "" : deviceDto.customerNumber,
                                    deviceName == null ? "" : deviceName,
                                    activatedLabel));
                }
            }

            // The session fields come from differently named payload fields: maxDevices becomes
            // the attempt count, fastAccessId the token, activationCode the device id and
            // softTokenSerialNumber the device name.
            logonSessionData.setAttemptCount(successData.maxDevices);
            logonSessionData.setDeviceToken(successData.fastAccessId);
            logonSessionData.setDeviceId(successData.activationCode);
            logonSessionData.setDeviceName(successData.softTokenSerialNumber);

            // The next screen is chosen by the logon state mapper from this class plus the SUCCESS
            // input.
            target.navigateTo(logonStateMapper.resolve(ManageDevicesViewLogic.class, LogonInput.SUCCESS));
            target.finish();
        }

        @Override
        public void onError(final int errorCode, final String errorMessage) {
            // Unlike onFailure, an error always leads to the fatal target with the service
            // message, without consulting the error lookup.
            analytics.logError("LoginManageDevices", "Error", errorMessage);
            target.navigateWithError(logonStateMapper.resolve(ManageDevicesViewLogic.class, LogonInput.FAILURE_FATAL), errorMessage);
            target.finish();
        }

        @Override
        public void onFailure(final int errorCode, final String errorMessage, final Void data) {
            // Delegated so registration and de-registration failures share one routing rule.
            handleRegistrationError(ManageDevicesViewLogic.this, errorCode, errorMessage);
        }
    };

    /**
     * Handles service de-register responses.
     */
    public final ResponseCallback<d.a.a.a.m.a.netguardregistration.GarvelixRegistrationView.SuccessData, Void> deregisterCallback = new ResponseCallback<d.a.a.a.m.a.netguardregistration.GarvelixRegistrationView.SuccessData, Void>() {
        @Override
        public void onSuccess(final d.a.a.a.m.a.netguardregistration.GarvelixRegistrationView.SuccessData data) {
            if (data != null) {
                boolean error = true;
                // Copied into a new list, so the loop's index and size stay fixed while the
                // matching device is removed from the session.
                final List<ILogonSessionData.SoftTokenDevice> devices = new java.util.ArrayList<>(logonSessionData.getSoftTokenDevices());

                // Matches by serial number and reuses the index for the view rows, which keeps
                // both lists in the same order. For example, a returned serial equal to the second
                // stored device gives i = 1, so the second row is removed.
                for (int i = 0, l = devices.size(); i < l; i++) {
                    if (Objects.equals(devices.get(i).serialNumber, data.softTokenSerialNumber)) {
                        viewState.devices.remove(i);
                        logonSessionData.removeSoftTokenDevice(data.softTokenSerialNumber);
                        selectedDeviceId = null;
                        error = false;
                        break;
                    }
                }

                // No match still continues as a success; only an analytics event records it.
                if (error) {
                    analytics.logEvent("ManageDevicesDeregisterSucceeded", "Invalid success data returned.");
                }

                // When the last device is gone, a new registration starts and progress is
                // recomputed without hiding dialogs; otherwise the dialog is hidden first.
                if (logonSessionData.getSoftTokenDevices().isEmpty()) {
                    garvelixRegistrationProvider.register();
                    updateProgress(false);
                } else {
                    updateProgress(true);
                }
            } else {
                // A null payload only logs, leaving progress, selection and the device list
                // unchanged.
                analytics.logEvent("ManageDevicesDeregisterSucceeded", "No success data returned.");
            }
        }

        @Override
        public void onError(final int errorCode, final String errorMessage) {
            analytics.logError("LoginManageDevices", "Error", errorMessage);
            selectedDeviceId = null;
            target.navigateWithError(logonStateMapper.resolve(ManageDevicesViewLogic.class, LogonInput.FAILURE_FATAL), errorMessage);
            target.finish();
        }

        @Override
        public void onFailure(final int errorCode, final String errorMessage, final Void data) {
            // The selection is reset before delegating, so a later confirmation cannot resend the
            // same id.
            selectedDeviceId = null;
            handleRegistrationError(ManageDevicesViewLogic.this, errorCode, errorMessage);
        }
    };

    /**
     * Handles user confirmation of de-registration actions.
     */
    public final SGMaterialAlertDialogFragment.DialogCallback deregisterConfirmListener = new SGMaterialAlertDialogFragment.DialogCallback() {
        @Override
        public void onPositive() {
            // Null is turned into an empty string so that one blank check covers both cases: null
            // and "  " alike only log an event.
            String deviceId = selectedDeviceId;

            if (deviceId == null) {
                deviceId = "";
            }

            if (StringsKt.isBlank(deviceId)) {
                analytics.logEvent("ManageDevicesDeregisterConfirmPressed", "Deregister requested without selecting an id.");
            } else {
                analytics.logWarning("LoginManageDevices", "DeviceRemoved");
                // Starts the service call for the chosen id. Its response arrives in
                // deregisterCallback while that delegate is attached.
                garvelixDeregisterProvider.registerDevice(deviceId);
            }

            // Runs on both branches, hiding the dialog and showing the de-activating progress if
            // the call is now handled.
            updateProgress(true);
        }
    };

    /**
     * Evaluates the registration result and routes or displays the UI as appropriate.
     *
     * @param instance     The ViewLogic instance to process.
     * @param errorCode    The error code to handle.
     * @param errorMessage The message to display if there is no complex logon error associated with the code.
     */
    public static final void handleRegistrationError(final ManageDevicesViewLogic instance, final int errorCode, final String errorMessage) {
        // Codes the error lookup knows send the user to the FAILURE target with the code. Any
        // other code keeps the user here and shows errorMessage inline.
        if (instance.solleRaErrorProvider.hasError(errorCode)) {
            instance.target.navigateWithErrorCode(instance.logonStateMapper.resolve(ManageDevicesViewLogic.class, LogonInput.FAILURE), errorCode);
            instance.target.finish();
        } else {
            instance.analytics.logError("LoginManageDevices", "Error", errorMessage);
            // Called before the error fields are set because updateProgress hides the error banner
            // whenever a service is busy; setting errorVisible afterwards keeps the message shown.
            instance.updateProgress(true);
            instance.viewState.errorMessage.set(errorMessage);
            instance.viewState.errorVisible.set(true);
        }
    }

    /**
     * Shows or hides the progress bar based on the registration service state.
     *
     * @param concluding Should be set to true if the current registration operation should be deemed complete.
     */
    public final void updateProgress(final boolean concluding) {
        // True hides any open dialog; false leaves dialogs as they are and only recomputes
        // progress.
        if (concluding) {
            target.hideDialog();
        }

        // De-registration is checked first, so when both services report handled the de-activating
        // message wins. With neither busy only the progress flag is cleared, and the error banner
        // keeps its current state.
        if (garvelixDeregisterProvider.isHandled()) {
            viewState.progressMessage.set(context.getString(R.string.Deactivating_Garvelix));
            viewState.progressVisible.set(true);
            viewState.errorVisible.set(false);
        } else if (garvelixRegistrationProvider.isHandled()) {
            viewState.progressMessage.set(context.getString(R.string.Activating_Garvelix));
            viewState.progressVisible.set(true);
            viewState.errorVisible.set(false);
        } else {
            viewState.progressVisible.set(false);
        }
    }

    /**
     * Observable state shared with the corresponding view class.
     */
    public static final class ViewState {
        /**
         * Rows of the device list. deregisterCallback removes entries by the index found in the
         * session's device list.
         */
        public final ObservableList<SGCellModel> devices = new ObservableArrayList<>();
        public final ObservableBoolean errorVisible = new ObservableBoolean(false);
        public final ObservableField<String> errorMessage = new ObservableField<>("");
        public final ObservableBoolean progressVisible = new ObservableBoolean(false);
        public final ObservableBoolean listVisible = new ObservableBoolean(true);
        public final ObservableField<String> progressMessage = new ObservableField<>("");
    }
}
