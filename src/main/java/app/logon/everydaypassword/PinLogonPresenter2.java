/*
 * Drives the PIN logon panel by holding observable view state that the UI binds to, taking pad
 * input through PinEntryListener and handling the submission reply in serverCallback. Outcomes
 * become event-bus posts: dismiss, error display, navigation to success, failure or fatal failure,
 * or a device-data request that completes later in onGarvelixDeviceDataLoadedEvent. Subscribed
 * handlers react to user timeouts, fingerprint logon and panel transitions. The delegate must be
 * assigned before input or events arrive, since many paths call it without a null check.
 */
package app.logon.everydaypassword;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import analytics.tracking.LogSink;
import app.settings.provider.SharedConfiguration;
import app.payments.events.handler.EventHandler;
import app.payments.events.UserTimeoutEvent;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.scheduler.api.DelayedScheduler;
import app.banking.server.query.ResponseCallback;
import app.state.AppState;
import app.auth.contract.AuthenticationContract;
import app.core.main.shared.modules.features.biometric.login.contract.BiometricView;
import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.session.timeout.pool.TimeoutPool;
import sollera.errors.SolleRaErrorLookup;
import dralato.events.FingerprintAvailabilityChangedEvent;
import dralato.events.DismissEvent;
import dralato.events.ErrorMessageEvent;
import dralato.events.FingerprintLoginFinishedEvent;
import dralato.events.FingerprintLoginStartedEvent;
import dralato.events.MessageEvent;
import dralato.events.GarvelixDeviceDataLoadedEvent;
import dralato.events.GarvelixDeviceDataRequiredEvent;
import dralato.events.PanelNavigationEvent;
import dralato.events.PanelTransitionFinishedEvent;
import dralato.events.ResetEvent;
import dralato.events.ShowErrorEvent;
import app.logon.LogonInputMachine;
import app.ui.pinpad.PinPadListener;
import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPadModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic.DralaToViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic.events.Panel;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;
import org.greenrobot.eventbus.Subscribe;

/**
 * To handle user input and view updates for the PIN panel of the Everyday Login logic unit.
 */

public final class PinLogonPresenter2 implements EventHandler.Marker {
    /**
     * Used only to resolve the localized deactivation message for two fatal codes.
     */
    public final Context context;
    public final LogSink analytics;
    public final TimeoutPool interactionTimeout;
    public final EventHandler eventBus;
    public final AuthenticationContract authenticationMaintenance;
    public final ILogonSessionData logonSessionData;
    public final EverydayPinProvider everydayLogonPin;
    public final LogonInputMachine logonStateMapper;
    public final SolleRaErrorLookup solleRaErrorProvider;
    public final DeviceRegistrationStore garvelixMobileProvider;
    public final AppState sessionProvider;
    public final PreferenceStore sharedPreferencesProvider;
    public final DelayedScheduler delayedCallbackProvider;
    public final BiometricView biometricProvider;
    /**
     * Timeout length in seconds from shared configuration; it also picks out this presenter's own
     * timeout among UserTimeoutEvents.
     */
    public final int configuredTimeout;
    /**
     * Built once in the constructor; it resets the pad on errors and turns each reply into
     * dismiss, error or navigation events.
     */
    public final ResponseCallback<Void, EverydayPinProvider.EverydayPinResult> serverCallback;

    public final PinViewState viewState;
    /**
     * Current pad value, written by PinEntryListener and reset to empty after errors and lockout.
     */
    public String enteredPin;

    public PinPadListener pinPadListener;
    /**
     * Assigned by the owner after construction; it is dereferenced unchecked in the server
     * callback and in most event handlers.
     */
    public PinLogonDelegate delegate;

    public PinLogonPresenter2(final Context context,
                       final LogSink analytics,
                       final TimeoutPool interactionTimeout,
                       final SharedConfiguration sharedConfiguration,
                       final EventHandler eventBus,
                       final AuthenticationContract authenticationMaintenance,
                       final ILogonSessionData logonSessionData,
                       final EverydayPinProvider everydayLogonPin,
                       final LogonInputMachine logonStateMapper,
                       final SolleRaErrorLookup solleRaErrorProvider,
                       final DeviceRegistrationStore garvelixMobileProvider,
                       final AppState sessionProvider,
                       final PreferenceStore sharedPreferencesProvider,
                       final DelayedScheduler delayedCallbackProvider,
                       final BiometricView biometricProvider) {
        this.context = context;
        this.analytics = analytics;
        this.interactionTimeout = interactionTimeout;
        this.eventBus = eventBus;
        this.authenticationMaintenance = authenticationMaintenance;
        this.logonSessionData = logonSessionData;
        this.everydayLogonPin = everydayLogonPin;
        this.logonStateMapper = logonStateMapper;
        this.solleRaErrorProvider = solleRaErrorProvider;
        this.garvelixMobileProvider = garvelixMobileProvider;
        this.sessionProvider = sessionProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.delayedCallbackProvider = delayedCallbackProvider;
        this.biometricProvider = biometricProvider;

        viewState = new PinViewState();
        // Read once, so a later change to the shared configuration does not affect this presenter.
        configuredTimeout = sharedConfiguration.getTimeoutSeconds();
        // Starts empty rather than null because hasEnteredPin calls length() on it.
        enteredPin = "";

        serverCallback = new ResponseCallback<Void, EverydayPinProvider.EverydayPinResult>() {
            @Override public void onError(int errorCode, @NonNull String errorMessage) {
                eventBus.onEventCompleted(new DismissEvent());
                delegate.hideLoading();
                analytics.logError("PINLogon", "Error", errorMessage);
                // The error is shown through a ShowErrorEvent, and the inline hasError flag is
                // left unchanged.
                eventBus.onEventCompleted(new ShowErrorEvent(errorMessage));
                enteredPin = "";
                viewState.isLoading.set(false);
                viewState.pinPadModel.resetAndShake.setValue(null);
            }

            @Override public void onSuccess(@NonNull Void response) {
                analytics.logWarning("PINLogon", "Succeeded");

                // Only for a session whose PIN is already set, firstLogon is copied from the
                // authenticator-only preference, defaulting to false; otherwise it is left
                // unchanged.
                if (logonSessionData.isPinSet()) {
                    logonSessionData.setFirstLogon(sharedPreferencesProvider.getBooleanPreference(CommonSharedPreferenceKey.AUTHENTICATOR_ONLY_MODE, false));
                }
                // Expanded sessions must load device data first. The login then completes in
                // onGarvelixDeviceDataLoadedEvent once the PIN panel owns the load. Otherwise the
                // device is marked active and success is posted at once.
                if (sessionProvider.isExpanded()) {
                    logonSessionData.setDeviceStatus(ILogonSessionData.DeviceStatus.PENDING);
                    eventBus.onEventCompleted(new GarvelixDeviceDataRequiredEvent(Panel.PIN));
                } else {
                    logonSessionData.setDeviceStatus(ILogonSessionData.DeviceStatus.ACTIVE);
                    postLoginSuccess();
                }
            }

            @Override public void onFailure(int errorCode,
                                            @NonNull String errorMessage,
                                            final EverydayPinProvider.EverydayPinResult everydayPinResult) {
                // The token from the failure result, when present, is stored as the customer
                // number before any branching.
                if (everydayPinResult != null && everydayPinResult.authToken != null) {
                    logonSessionData.setCustomerNumber(everydayPinResult.authToken);
                }

                // Dismiss is posted for each failure code, before the code is examined.
                eventBus.onEventCompleted(new DismissEvent());

                // 501706 is kept out of error analytics because it is treated as a success below.
                if (errorCode != 501706) {
                    analytics.logError("PINLogon", "Error", errorMessage);
                }

                // 501706 marks PIN setup complete, clears the logon password and navigates as a success.
                // Unlike onSuccess, it sets no device status.
                if (errorCode == 501706) {
                    logonSessionData.setPinSetupComplete(true);
                    logonSessionData.setLogonPassword("");

                    sessionProvider.finishLoading();
                    analytics.logWarning("PINLogon", "Succeeded");
                    eventBus.onEventCompleted(new PanelNavigationEvent(Panel.PIN, logonStateMapper.resolve(DralaToViewLogic.class, LogonInput.SUCCESS), null, null, 12));
                } else if (solleRaErrorProvider.hasError(errorCode)) {
                    if (errorCode == 600321) {
                        sharedPreferencesProvider.putBooleanPreference(CommonSharedPreferenceKey.AUTHENTICATOR_ONLY_MODE, true);
                        logonSessionData.setFirstLogon(true);
                    }

                    eventBus.onEventCompleted(new PanelNavigationEvent(
                            Panel.PIN, logonStateMapper.resolve(DralaToViewLogic.class, LogonInput.FAILURE), errorCode, null, 8));
                } else {
                    // Map specific error codes before post error.
                    switch (errorCode) {
                        // Example: 600605 falls through with 600541 and 600555 to postLockedOut,
                        // while 600245 and 600257 replace the server message with the localized
                        // deactivation text.
                        case 600541:
                            // fallthrough
                        case 600555:
                            // fallthrough
                        case 600605:
                            postLockedOut(PinLogonPresenter2.this, errorMessage);
                            break;
                        case 600261:
                            postFatalFailure(PinLogonPresenter2.this, errorMessage);
                            break;
                        case 600245:
                            // fallthrough
                        case 600257:
                            postFatalFailure(PinLogonPresenter2.this, context.getString(R.string.Your_BNZ_app_has_been_deactivated_please_set_it_up_again));
                            break;
                        default:
                            // Any other code resets the pad. 600338 is shown through an
                            // ErrorMessageEvent, with the result's message as its second argument;
                            // the rest are shown inline.
                            delegate.hideLoading();
                            enteredPin = "";
                            viewState.isLoading.set(false);
                            viewState.pinPadModel.resetAndShake.setValue(null);

                            if (errorCode == 600338) {
                                eventBus.onEventCompleted(new ErrorMessageEvent(errorMessage, everydayPinResult != null ? everydayPinResult.message : null));
                            } else {
                                viewState.errorMessage.set(errorMessage);
                                // With hasError true, the next completed entry clears the error
                                // and waits longer before submitting, and hasEnteredPin stays true
                                // even with an empty PIN.
                                viewState.hasError.set(true);
                            }

                            break;
                    }
                }
            }
        };
    }

    /**
     * Called from serverCallback with the outer instance. It ends loading, empties the PIN,
     * disables PIN logon and posts the server message, without shaking the pad.
     */
    public static void postLockedOut(final PinLogonPresenter2 presenter, final String errorMessage) {
        presenter.delegate.hideLoading();
        presenter.viewState.isLoading.set(false);
        presenter.enteredPin = "";

        presenter.authenticationMaintenance.setPinEnabled(false);

        presenter.eventBus.onEventCompleted(new MessageEvent(errorMessage));
    }

    /**
     * Resets the device registration before navigating on FAILURE_FATAL; the message is passed in
     * the fourth argument and the error code slot is null.
     */
    public static void postFatalFailure(final PinLogonPresenter2 presenter, final String errorMessage) {
        presenter.garvelixMobileProvider.resetRegistration();
        presenter.eventBus.onEventCompleted(new PanelNavigationEvent(Panel.PIN, presenter.logonStateMapper.resolve(DralaToViewLogic.class, LogonInput.FAILURE_FATAL), null, errorMessage, 4));
    }

    /**
     * Example: an enteredPin of "" with hasError true still returns true, so a timeout still
     * clears the showing error.
     */
    public boolean hasEnteredPin() {
        return enteredPin.length() > 0 || viewState.hasError.get();
    }

    /**
     * Shared by the non-expanded onSuccess path and the device-data-loaded handler; it dismisses
     * before navigating with the SUCCESS input.
     */
    public void postLoginSuccess() {
        eventBus.onEventCompleted(new DismissEvent());
        eventBus.onEventCompleted(new PanelNavigationEvent(Panel.PIN, logonStateMapper.resolve(DralaToViewLogic.class, LogonInput.SUCCESS), null, null, 12));
    }

    public void clearPinError() {
        viewState.hasError.set(false);
    }

    /**
     * Requires both the fingerprint setting and available hardware; the availability handler
     * additionally requires that the event is not locked out.
     */
    public boolean canUseFingerprint() {
        return authenticationMaintenance.isFingerprintEnabled() && biometricProvider.isHardwareAvailable();
    }

    /**
     * Adds the configured timeout only while digits are held or an error is showing, so an idle
     * empty pad never starts it.
     */
    public void restartInactivityTimer() {
        if (hasEnteredPin()) {
            interactionTimeout.addTimeout(configuredTimeout);
        }
    }

    @Subscribe public void onEvent(final UserTimeoutEvent event) {
        // Timeouts of other lengths are ignored. On a match, this presenter's timeout is removed,
        // and the error and pad entry are cleared only if something is entered or an error is
        // showing.
        if (event.timeoutSeconds == configuredTimeout) {
            interactionTimeout.removeTimeout(event.timeoutSeconds);

            if (hasEnteredPin()) {
                delegate.hideLoading();
                clearPinError();
                viewState.pinPadModel.onEntryCleared();
            }
        }
    }

    @Subscribe public void onFingerprintAvailabilityChangedEvent(final FingerprintAvailabilityChangedEvent event) {
        delegate.hideLoading();
        // Example: lockedOut true switches the fingerprint option off even when the setting and
        // the hardware both allow it.
        viewState.fingerprintEnabled.set(!event.lockedOut && canUseFingerprint());
    }

    /**
     * Listens for ResetEvent; when fingerprint is usable, it sets the button ripple to the white
     * borderless drawable.
     */
    @Subscribe public void onFingerprintCancelledByUserEvent(ResetEvent event) {
        if (canUseFingerprint()) {
            viewState.fingerprintRippleBackground.set(R.drawable.borderless_button_ripple_white);
        }
    }

    @Subscribe public void onFingerprintLoginFinishedEvent(final FingerprintLoginFinishedEvent event) {
        // Only results for the PIN panel count. A non-empty error is shown inline and restarts the
        // timer, which now runs because hasError is true. Loading ends in either case.
        if (event.currentPanel == Panel.PIN) {
            delegate.hideLoading();

            if (event.errorMessage != null && event.errorMessage.length() != 0) {
                analytics.logError("PINLogon", "Error", event.errorMessage);

                final String loginError = event.errorMessage;
                viewState.errorMessage.set(loginError);
                viewState.hasError.set(true);
                restartInactivityTimer();
            }

            viewState.isLoading.set(false);
        }
    }

    @Subscribe public void onFingerprintLoginStartedEvent(final FingerprintLoginStartedEvent event) {
        // A fingerprint attempt on this panel clears any inline error and marks the view as
        // loading.
        if (event.currentPanel == Panel.PIN) {
            delegate.hideLoading();
            clearPinError();
            viewState.isLoading.set(true);
        }
    }

    @Subscribe public void onGarvelixDeviceDataLoadedEvent(final GarvelixDeviceDataLoadedEvent event) {
        // Finishes the expanded-session path from onSuccess, which requested device data with
        // Panel.PIN as its owner; loads owned by other panels are ignored.
        if (event.owner == Panel.PIN) {
            postLoginSuccess();
        }
    }

    @Subscribe public void onPanelTransitionFinishedEvent(final PanelTransitionFinishedEvent event) {
        // Arriving on the PIN panel calls showLoading; moving to any other panel clears the error
        // and the pad entry.
        if (event.transitionedToPanel == Panel.PIN) {
            delegate.showLoading();
        } else {
            clearPinError();
            viewState.pinPadModel.onEntryCleared();
        }
    }

    /**
     * Observable fields for data binding. Defaults are not loading, pad enabled, empty text and
     * message, no error, fingerprint off and a white ripple.
     */
    public static final class PinViewState {
        public final SGPinPadModel pinPadModel;
        public final ObservableBoolean isLoading;
        public final ObservableBoolean pinPadEnabled;
        public final ObservableField<String> pinText;
        public final ObservableBoolean hasError;
        public final ObservableField<String> errorMessage;
        public final ObservableBoolean fingerprintEnabled;
        public final ObservableInt fingerprintRippleBackground;

        public PinViewState() {
            pinPadModel = new SGPinPadModel();
            isLoading = new ObservableBoolean(false);
            pinPadEnabled = new ObservableBoolean(true);
            pinText = new ObservableField<>("");
            hasError = new ObservableBoolean(false);
            errorMessage = new ObservableField<>("");
            fingerprintEnabled = new ObservableBoolean(false);
            fingerprintRippleBackground = new ObservableInt(R.color.SG_White);
        }
    }

    /**
     * Implemented by the view owner; hideLoading precedes most state changes, and showLoading is
     * called only when the PIN panel is entered.
     */
    public interface PinLogonDelegate {
        void showLoading();

        void hideLoading();
    }

}
