/*
 * Drives the logon screen's fingerprint and device-confirmation flow: it turns biometric
 * callbacks, logon responses and device data into logon-session updates, view calls and event-bus
 * posts. Resuming registers this object on the event bus and installs its three callbacks, and
 * pausing detaches them again. Each navigation outcome comes from logonStateMapper resolving
 * SUCCESS, FAILURE or FAILURE_FATAL to an activity class, which showPanel routes to the PIN or
 * password screen by panel. The currentPanel and pendingPanel fields are shared by all callbacks,
 * and pendingPanel decides whether device data finishes logon here or is passed on as an event.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic;

import android.app.Activity;
import android.content.Context;

import androidx.biometric.BiometricPrompt;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.auth.contract.AuthenticationContract;
import app.bank.business.mobile.common.features.multichannel.auth.AuthRequestDto;
import app.bank.business.mobile.common.features.multichannel.auth.MultiChannelAuthEvent;
import app.core.main.shared.modules.features.biometric.login.contract.BiometricView;
import app.logon.everydaypassword.EverydayPinProvider;
import app.logon.everydaypassword.GarvelixDeviceView;
import app.logon.everydaypassword.PinErrorView;
import app.logon.everydaypassword.PinResetView;
import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.logon.LogonInputMachine;
import app.garvelix.model.GarvelixDevices.GarvelixDevice;
import app.payments.events.UserTimeoutEvent;
import app.payments.events.handler.EventHandler;
import app.banking.server.query.ResponseCallback;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.proxy.ServiceProxy;
import app.session.timeout.pool.TimeoutPool;
import app.settings.provider.SharedConfiguration;
import app.state.AppState;
import analytics.tracking.ErrorLogger;
import analytics.tracking.LogSink;
import sollera.errors.SolleRaErrorLookup;
import device.info.api.DeviceInfoApi;
import dralato.events.ClearEvent;
import dralato.events.FingerprintAvailabilityChangedEvent;
import dralato.events.DismissEvent;
import dralato.events.ErrorMessageEvent;
import dralato.events.FingerprintLoginFinishedEvent;
import dralato.events.FingerprintLoginStartedEvent;
import dralato.events.MessageEvent;
import dralato.events.GarvelixDeviceDataLoadedEvent;
import dralato.events.GarvelixDeviceDataRequiredEvent;
import dralato.events.PanelNavigationEvent;
import dralato.events.ResetEvent;
import dralato.events.RetryEvent;
import dralato.events.ShowErrorEvent;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.framework.eventbus.logic.events.UserInteractionEvent;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic.events.Panel;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

import org.joda.time.LocalDate;

import org.greenrobot.eventbus.Subscribe;

public final class DralaToViewLogic
        extends ServiceProxy<DralaToViewLogic.DralaToView>
        implements LifecycleObserver, EventHandler.Marker {

  public final Context context;
  public final EventHandler eventBus;
  public final ErrorLogger crashlytics;
  public final LogSink analytics;
  public final AuthenticationContract authenticationMaintenance;
  public final DeviceInfoApi buildUtils;
  public final PreferenceStore sharedPreferences;
  public final SharedConfiguration sharedConfiguration;
  public final TimeoutPool interactionTimeout;
  public final BiometricView biometricManager;
  public final PinErrorView everydayLogonFingerprint;
  public final PinResetView everydayLogonPassword;
  public final EverydayPinProvider everydayLogonPin;
  public final GarvelixDeviceView garvelixDevicesRequest;
  public final LogonInputMachine logonStateMapper;
  public final SolleRaErrorLookup solleRaErrors;
  public final DeviceRegistrationStore garvelixMobile;
  public final ILogonSessionData logonSession;
  public final ResponseCallback<GarvelixDeviceView.GarvelixDeviceHolder, Void> garvelixDevicesCallback;
  public final ResponseCallback<Void, PinErrorView.PinErrorInfo> biometricLogonCallback;
  public final BiometricView.BiometricListener fingerprintCallback;
  /**
   * Holds the configured timeout seconds; it is both the id given to interactionTimeout.addTimeout
   * and the value matched against UserTimeoutEvent.timeoutSeconds, so only that one timeout logs
   * the user out.
   */
  public final int timeoutId;
  public final AppState session;
  /**
   * Stores the details of the last ErrorMessageEvent; the message itself goes straight to the
   * view.
   */
  public String appVersionWarning;
  /**
   * uiResumed shows the initial logon prompt only while this is false.
   */
  public boolean hasPrompted;
  /**
   * Panel currently on screen; it starts as PASSWORD and is passed to every navigation and to
   * refreshPanelView.
   */
  public Panel currentPanel;
  /**
   * Owner panel of an outstanding device-data request; when non-null, device data is posted back
   * to that panel instead of completing logon.
   */
  public Panel pendingPanel;

  /**
   * The enabled flag starts true and is observable, so bound UI reacts when it changes.
   */
  public final ObservableFlags flags = new ObservableFlags();

  public DralaToViewLogic(Context context,
                                EventHandler eventBusProvider,
                                SharedConfiguration sharedConfigurationProvider,
                                AuthenticationContract authenticationMaintenanceProvider,
                                ILogonSessionData logonSessionData,
                                DeviceInfoApi buildUtilsProvider,
                                PinErrorView everydayLogonFingerprintProvider,
                                LogSink analyticsProvider,
                                ErrorLogger crashlyticsProvider,
                                LogonInputMachine logonStateMapper,
                                SolleRaErrorLookup solleRaErrorProvider,
                                TimeoutPool interactionTimeoutProvider,
                                EverydayPinProvider everydayLogonPinProvider,
                                PinResetView everydayLogonPasswordProvider,
                                AppState sessionProvider,
                                GarvelixDeviceView garvelixDevicesRequestProvider,
                                PreferenceStore sharedPreferencesProvider,
                                DeviceRegistrationStore garvelixMobileProvider,
                                BiometricView biometricManagerProvider) {
    // The target view used throughout comes from the ServiceProxy superclass; several methods
    // check it for null before use.
    super(DralaToView.class);
    this.context = context;
    this.eventBus = eventBusProvider;
    this.sharedConfiguration = sharedConfigurationProvider;
    this.authenticationMaintenance = authenticationMaintenanceProvider;
    this.logonSession = logonSessionData;
    this.buildUtils = buildUtilsProvider;
    this.everydayLogonFingerprint = everydayLogonFingerprintProvider;
    this.analytics = analyticsProvider;
    this.crashlytics = crashlyticsProvider;
    this.logonStateMapper = logonStateMapper;
    this.solleRaErrors = solleRaErrorProvider;
    this.interactionTimeout = interactionTimeoutProvider;
    this.everydayLogonPin = everydayLogonPinProvider;
    this.everydayLogonPassword = everydayLogonPasswordProvider;
    this.session = sessionProvider;
    this.garvelixDevicesRequest = garvelixDevicesRequestProvider;
    this.sharedPreferences = sharedPreferencesProvider;
    this.garvelixMobile = garvelixMobileProvider;
    this.biometricManager = biometricManagerProvider;
    this.currentPanel = Panel.PASSWORD;
    // The timeout seconds double as the timeout id, so the value must match what the timeout pool
    // later reports.
    this.timeoutId = sharedConfigurationProvider.getTimeoutSeconds();
    // Receives the device-confirmation response; it copies device details into the logon session,
    // then either completes logon or notifies the panel that asked.
    this.garvelixDevicesCallback = new ResponseCallback<GarvelixDeviceView.GarvelixDeviceHolder, Void>() {
      @Override
      public void onSuccess(GarvelixDeviceView.GarvelixDeviceHolder data) {
        // An empty success is treated as an error with code -2 and the general fatal message, so
        // the user sees an error and fingerprint login restarts.
        if (data == null) {
          analytics.logEvent("GarvelixDevicesQueryResponse", "Received a success response with no data.");
          String errorMessage = context.getString(R.string.general_fatal_error);
          onError(-2, errorMessage);
          return;
        }
        // The device id becomes the session's device name, and the serial number becomes its
        // challenge.
        GarvelixDevice device = data.garvelixDevice;
        ILogonSessionData sessionData = logonSession;
        String deviceValue = device.deviceId;
        sessionData.setDeviceName(deviceValue);
        sessionData = logonSession;
        deviceValue = device.serialNumber;
        sessionData.setChallenge(deviceValue);
        sessionData = logonSession;
        String status = device.deviceStatus;
        ILogonSessionData.DeviceStatus status1 = ILogonSessionData.DeviceStatus.UNKNOWN;

        // The status string is matched by hash and then confirmed with equals; any other string,
        // or a hash match with different text, stays UNKNOWN.
        switch (status.hashCode()) {
          case 2402104:
            if (status.equals("NONE")) {
              status1 = ILogonSessionData.DeviceStatus.NONE;
            }
            break;
          case 35394935:
            if (status.equals("PENDING")) {
              status1 = ILogonSessionData.DeviceStatus.PENDING;
            }
            break;
          case 1925346054:
            if (status.equals("ACTIVE")) {
              status1 = ILogonSessionData.DeviceStatus.ACTIVE;
            }
        }

        sessionData.setDeviceStatus(status1);

        sessionData = logonSession;
        String initialPin = device.initialPin;
        String pinCode = initialPin;
        // A missing initial PIN is stored as an empty string, so the session never holds a null
        // PIN code.
        if (initialPin == null) {
          pinCode = "";
        }

        sessionData.setPinCode(pinCode);
        // The activation date is parsed from the device's bypassDate string.
        logonSession.setActivationDate(StringUtil.parseDate(device.bypassDate));
        // The start date stays null when there is no last login date; otherwise the date is
        // converted to a date-only value.
        session.setStartDate(
                logonSession.getLastLoginDate() == null ? null :
                        LocalDate.fromDateFields(logonSession.getLastLoginDate()));
        // This branch is chosen by pendingPanel, which onGarvelixDeviceDataRequiredEvent sets and
        // the expanded biometric success clears.
        Panel panel = pendingPanel;
        // Flags 12 include bit 4, so showScreen drops the null result code anyway: 12 & 4 = 4,
        // which is non-zero.
        if (panel == null) {
          showScreen(DralaToViewLogic.this, currentPanel,
                  logonStateMapper.resolve(DralaToViewLogic.class, LogonInput.SUCCESS), null, null, 12);
        } else {
          String logMessage = "Garvelix devices data request completed successfully for " + panel + ", posting an event";
          // The event carries the owning panel, so only that panel's flow continues from the
          // loaded data.
          eventBus.onEventCompleted(new GarvelixDeviceDataLoadedEvent(panel));
        }
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        showError("FastLogon", errorMessage);
        eventBus.onEventCompleted(new FingerprintLoginFinishedEvent(currentPanel, null));
        startFingerprintLogin();
      }

      @Override
      public void onFailure(int errorCode, String errorMessage, Void error) {
        eventBus.onEventCompleted(new FingerprintLoginFinishedEvent(currentPanel, errorMessage));
        startFingerprintLogin();
      }
    };
    // Receives the result of the fingerprint logon request made through everydayLogonFingerprint,
    // whose delegate uiResumed sets to this callback.
    this.biometricLogonCallback = new ResponseCallback<Void, PinErrorView.PinErrorInfo>() {
      @Override
      public void onSuccess(Void data) {
        analytics.logWarning("BiometricLogon", "Login");
        // The first-logon flag is only refreshed when a PIN is set; it is read from the
        // authenticator-only preference, which defaults to false.
        if (logonSession.isPinSet()) {
          logonSession.setFirstLogon(sharedPreferences.getBoolean(CommonSharedPreferenceKey.AUTHENTICATOR_ONLY_MODE, false));
        }

        // When expanded, the device is marked PENDING and pendingPanel is cleared before device
        // confirmation, so the device callback's onSuccess takes its direct SUCCESS branch instead
        // of posting an event.
        if (session.isExpanded()) {
          logonSession.setDeviceStatus(ILogonSessionData.DeviceStatus.PENDING);
          pendingPanel = null;
          garvelixDevicesRequest.confirmGarvelixDevice();
        } else {
          // Without the expanded state, the device is taken as ACTIVE and logon proceeds straight
          // to SUCCESS.
          logonSession.setDeviceStatus(ILogonSessionData.DeviceStatus.ACTIVE);
          showScreen(DralaToViewLogic.this, currentPanel,
                  logonStateMapper.resolve(DralaToViewLogic.class, LogonInput.SUCCESS), null, null, 12);
        }
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        showError("BiometricLogon", errorMessage);
        eventBus.onEventCompleted(new FingerprintLoginFinishedEvent(currentPanel, null));
      }

      @Override
      public void onFailure(int errorCode, String errorMessage, PinErrorView.PinErrorInfo error) {
        // A message in the error payload is stored as the customer number before the code is
        // examined.
        if ((error != null ? error.message : null) != null) {
          logonSession.setCustomerNumber(error.message);
        }
        boolean matches;
        // This code is handled like a success: PIN setup is marked complete, the logon password is cleared,
        // loading finishes, and the screen moves on with SUCCESS.
        if (errorCode == 501706) {
          matches = true;
        } else {
          matches = false;
        }

        Panel panel;
        String message;
        if (matches) {
          logonSession.setPinSetupComplete(true);
          logonSession.setLogonPassword("");
          session.finishLoading();
          analytics.logWarning("BiometricLogon", "Login");
          showScreen(DralaToViewLogic.this, currentPanel, logonStateMapper.resolve(DralaToViewLogic.class, LogonInput.SUCCESS),
                  null, null, 12);
        } else if (solleRaErrors.hasError(errorCode)) {
          // This code also persists authenticator-only mode as true and marks first logon, so a
          // later success with a PIN set reads true back from the preference.
          if (errorCode == 600321) {
            matches = true;
          } else {
            matches = false;
          }

          if (matches) {
            sharedPreferences.putBoolean(CommonSharedPreferenceKey.AUTHENTICATOR_ONLY_MODE, true);
            logonSession.setFirstLogon(true);
          }

          showScreen(DralaToViewLogic.this, currentPanel, logonStateMapper.resolve(DralaToViewLogic.class, LogonInput.FAILURE),
                  errorCode, null, 8);
        } else {
          // This code and the next one both reset device registration and navigate to
          // FAILURE_FATAL, with the deactivation text as the title; they differ only in whether
          // logging or reset comes first.
          if (errorCode == 600245) {
            matches = true;
          } else {
            matches = false;
          }

          if (matches) {
            message = context.getString(R.string.Your_BNZ_app_has_been_deactivated_please_set_it_up_again);
            analytics.logError("BiometricLogon", "Error", message);
            garvelixMobile.resetRegistration();
            panel = DralaToViewLogic.this.currentPanel;
            showPanel(panel, logonStateMapper.resolve(DralaToViewLogic.class, LogonInput.FAILURE_FATAL), errorCode, message);
          } else {
            if (errorCode == 600257) {
              matches = true;
            } else {
              matches = false;
            }

            if (matches) {
              message = context.getString(R.string.Your_BNZ_app_has_been_deactivated_please_set_it_up_again);
              garvelixMobile.resetRegistration();
              analytics.logError("BiometricLogon", "Error", message);
              panel = DralaToViewLogic.this.currentPanel;
              showPanel(panel, logonStateMapper.resolve(DralaToViewLogic.class, LogonInput.FAILURE_FATAL), errorCode, message);
            } else {
              // Any other code shows nothing here; the message goes out in the finished event for
              // the panel to handle.
              eventBus.onEventCompleted(new FingerprintLoginFinishedEvent(currentPanel, errorMessage));
            }
          }
        }

      }
    };
    // Maps each biometric outcome to view and bus updates; most branches first post a
    // user-interaction event so the inactivity timer sees activity.
    this.fingerprintCallback = new BiometricView.BiometricListener() {
      @Override
      public void onAuthStarted() {
        refreshPanelView();
        postUserInteraction();
        String errorMessageId = context.getString(R.string.You_must_set_up_Fingerprint_login_on_your_device_to_use_with_Mobile_Business_Banking);
        disableFingerprintLogin(errorMessageId);
      }

      @Override
      public void onNotEnrolled() {
        postUserInteraction();
        analytics.logWarning("BiometricLogon", "UserCancelled");
        target.dismissFingerprintPrompt();
        eventBus.onEventCompleted(new ResetEvent());
        postFingerprintState(false);
        refreshPanelView();
      }

      @Override
      public void onNotRecognized() {
        postUserInteraction();
        analytics.logError("BiometricLogon", "Error", context.getString(R.string.There_were_too_many_failed_attempts_please_try_again_later_using_a_registered_fingerprint));
        // Reports fingerprint as locked out and shows the too-many-attempts dialog with a
        // Continue button.
        postFingerprintState(true);
        String message = context.getString(R.string.There_were_too_many_failed_attempts_please_try_again_later_using_a_registered_fingerprint);
        DralaToView view = target;
        String title = context.getString(R.string.FingerprintLogin);
        String buttonText = context.getString(R.string.Continue);
        view.showFingerprintError(title, message, buttonText);
        refreshPanelView();
      }

      @Override
      public void onAuthCancelled() {
        postUserInteraction();
        interactionTimeout.addTimeout(timeoutId);
        analytics.logError("BiometricLogon", "Error", context.getString(R.string.Fingerprint_not_recognised_please_try_again));
      }

      @Override
      public void onLockout() {
        postUserInteraction();
        analytics.logWarning("BiometricLogon", "Cancel");
        target.dismissFingerprintPrompt();
        // Fingerprint login is restarted before lockedOut is posted as false.
        startFingerprintLogin();
        postFingerprintState(false);
      }

      @Override
      public void onAuthFailed(String fingerprintId) {
        target.dismissFingerprintPrompt();
        analytics.logWarning("BiometricLogon", "Succeeded");
        eventBus.onEventCompleted(new FingerprintLoginStartedEvent(currentPanel));
        everydayLogonFingerprint.displayError(fingerprintId);
        refreshPanelView();
      }

      @Override
      public void onAuthSucceeded() {
        postUserInteraction();
        String errorMessageId = context.getString(R.string.Something_has_caused_fingerprint_login_to_be_disabled__Please_re_enable_it_in_the_Settings_menu);
        disableFingerprintLogin(errorMessageId);
        refreshPanelView();
      }

      @Override
      public void onSetupRequired() {
        analytics.logWarning("BiometricLogon", "UserCancelled");
        target.dismissFingerprintPrompt();
        eventBus.onEventCompleted(new ResetEvent());
        postFingerprintState(false);
        refreshPanelView();
      }
    };
  }

  /**
   * Opens the fingerprint dialog only when fingerprint is enabled and none of the fingerprint, PIN
   * or password handlers reports itself as handled; any of these makes the call a no-op.
   */
  public final void startFingerprintLogin() {
    if (!authenticationMaintenance.isFingerprintEnabled()) {
      return;
    } else if (everydayLogonFingerprint.isHandled()) {
      return;
    } else if (everydayLogonPin.isHandled()) {
      return;
    } else if (everydayLogonPassword.isHandled()) {
      return;
    } else {
      // Without a crypto object from biometricManager, no dialog is shown at all.
      BiometricPrompt.AuthenticationCallback fallbackCallback = biometricManager.getFallbackCallback();
      BiometricPrompt.CryptoObject cryptoObject = biometricManager.getCryptoObject();
      if (cryptoObject != null) {
        // With PIN logon available the fingerprint title is shown; otherwise the fingerprint hint
        // is shown.
        if (isPinLogonAvailable()) {
          DralaToView target = this.target;
          if (target != null) {
            target.showFingerprintTitle();
          }
        } else {
          DralaToView target = this.target;
          if (target != null) {
            target.showFingerprintHint();
          }
        }
        DralaToView target = this.target;
        String string = context.getString(R.string.FingerprintLogin);
        String string2 = context.getString(R.string.Cancel);
        // The dialog has an empty message and a Cancel negative button, and it reports to the
        // biometric manager's fallback callback.
        target.showFingerprintDialog(string, "", string2, fallbackCallback, cryptoObject);
      }
    }
  }

  /**
   * PIN logon needs PIN enabled and no soft token; for example, PIN enabled with a soft token
   * present gives false, so the password-side prompts are used.
   */
  public final boolean isPinLogonAvailable() {
    return authenticationMaintenance.isPinEnabled() && !logonSession.hasSoftToken();
  }

  /**
   * Only PASSWORD and PIN redraw anything; any other panel value leaves the view unchanged.
   */
  private final void refreshPanelView() {
    switch (currentPanel) {
      case PASSWORD:
        target.showPasswordLogon();
        break;
      case PIN:
        target.showPinLogon();
    }
  }

  /**
   * A null or empty message is replaced by the general fatal error text; it is always logged under
   * the given source and shown only when a view is attached.
   */
  public final void showError(String source, String errorMessage) {
    if (errorMessage == null || errorMessage.length() == 0) {
      errorMessage = context.getString(R.string.general_fatal_error);
    }
    String nonNullMessage = errorMessage;
    analytics.logError(source, "Error", nonNullMessage);
    if (target != null) {
      target.showErrorMessage(nonNullMessage);
    }
  }

  private final void postUserInteraction() {
    // The event is tagged with this class's simple name as its source.
    eventBus.onEventCompleted(new UserInteractionEvent(UserInteractionEvent.InteractionType.INTERACTION,
            DralaToViewLogic.class.getSimpleName()));
  }

  /**
   * Order: dismiss the prompt, clear the stored fingerprint settings, announce that fingerprint is
   * not locked out, then show the error.
   */
  public final void disableFingerprintLogin(String errorMessage) {
    target.dismissFingerprintPrompt();
    authenticationMaintenance.clearFingerprintSettings();
    eventBus.onEventCompleted(new FingerprintAvailabilityChangedEvent(false));
    showError("BiometricLogon", errorMessage);
  }

  /**
   * The flag is the event payload; it is true only after too many failed attempts, and false on
   * reset, lockout end or disabling.
   */
  private final void postFingerprintState(boolean lockedOut) {
    eventBus.onEventCompleted(new FingerprintAvailabilityChangedEvent(lockedOut));
  }

  @Subscribe
  public final void onAppVersionWarningEvent(ErrorMessageEvent event) {
    appVersionWarning = event.details;
    DralaToView target = this.target;
    if (target != null) {
      // Action buttons are offered only when the installed build is not the current version.
      target.showAppVersionWarning(event.message, !buildUtils.isCurrentVersion());
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public final void uiResumed() {
    eventBus.addListener(this);
    biometricManager.setListener(fingerprintCallback);
    everydayLogonFingerprint.setDelegate(biometricLogonCallback);
    garvelixDevicesRequest.setDelegate(garvelixDevicesCallback);
    if (!hasPrompted) {
      if (isPinLogonAvailable()) {
        DralaToView target = this.target;
        if (target != null) {
          target.showFingerprintLogon();
        }
      } else {
        DralaToView target2 = this.target;
        if (target2 != null) {
          target2.showLogonPrompt();
        }
      }
    }
    startFingerprintLogin();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public final void uiPaused() {
    eventBus.removeListener(this);
    biometricManager.removeListener(fingerprintCallback);
    everydayLogonFingerprint.clearDelegate();
    garvelixDevicesRequest.clearDelegate();
  }

  @Subscribe
  public final void onDralaToStartedEvent(RetryEvent event) {
    // A retry only tells the view that login has started.
    target.showLoginStarted();
  }

  /**
   * PIN goes to the PIN screen; every other panel goes to the password screen. Nothing happens
   * while no view is attached.
   */
  public final void showPanel(Panel panel, Class<? extends Activity> activityClass, Integer resultCode, String title) {
    if (panel == Panel.PIN) {
      DralaToView target = this.target;
      if (target != null) {
        target.navigateToPinScreen(activityClass, resultCode, title);
      }
    } else {
      DralaToView target = this.target;
      if (target != null) {
        target.navigateToPasswordScreen(activityClass, resultCode, title);
      }
    }
  }

  @Subscribe
  public final void onShowFatalErrorEvent(ShowErrorEvent event) {
    showError("FastLogon", event.errorMessage);
  }

  @Subscribe
  public final void onScreenFinishedEvent(PanelNavigationEvent event) {
    // Forwards the event's panel, activity, code and message unchanged, so the message becomes the
    // navigation title here, unlike showScreen.
    showPanel(event.panel, event.activityClass, event.code, event.message);
  }

  /**
   * Shows a panel with default arguments: bit 4 of the flags drops the result code, the title is always null.
   */
  public static void showScreen(DralaToViewLogic receiver, Panel panel, Class activityClass, Integer resultCode, String title, int flags) {
    int titleFlag = flags & 8;
    // For example, flags 12 drop the result code because 12 & 4 = 4, while flags 8 keep it because
    // 8 & 4 = 0.
    receiver.showPanel(panel, activityClass, (flags & 4) != 0 ? null : resultCode, null);
  }

  @Subscribe
  public final void onGarvelixDeviceDataRequiredEvent(GarvelixDeviceDataRequiredEvent event) {
    String logMessage = "Received a GarvelixDeviceDataRequiredEvent for " + event.owner;
    pendingPanel = event.owner;
    garvelixDevicesRequest.confirmGarvelixDevice();
  }

  @Subscribe
  public final void onMultiChannelAuthEvent(MultiChannelAuthEvent event) {
    // The request DTO is passed to the view unchanged.
    target.showMultiChannelAuth(event.mMultiChannelAuthRequestDTO);
  }

  @Subscribe
  public final void onPinAvailabilityChangedEvent(MessageEvent event) {
    // The PIN prompt uses the same condition as isPinLogonAvailable. Otherwise the
    // password prompt is shown.
    if (!logonSession.hasSoftToken() && authenticationMaintenance.isPinEnabled()) {
      DralaToView target = this.target;
      if (target != null) {
        target.showPinPrompt(event.message);
      }
    } else {
      DralaToView target2 = this.target;
      if (target2 != null) {
        target2.showPasswordPrompt(event.message);
      }
    }
  }

  @Subscribe
  public final void onStartFingerprintReaderRequested(ClearEvent event) {
    startFingerprintLogin();
  }

  @Subscribe
  public final void onUserInteractionTimedOutEvent(UserTimeoutEvent event) {
    // Timeouts with other ids are ignored; a match closes any fingerprint prompt before logging
    // out.
    if (event.timeoutSeconds == timeoutId) {
      target.dismissFingerprintPrompt();
      target.logoutForTimeout();
    }
  }

  @Subscribe
  public final void onDralaToFinishedEvent(DismissEvent event) {
  }

  /**
   * Holder of observable boolean values
   */
  public static final class ObservableFlags {

    public final ObservableBoolean enabled = new ObservableBoolean(true);

  }

  /**
   * Contract for interaction with the UI
   */
  public interface DralaToView {

    void resetLogonFields();

    void showErrorMessage(String errorText);

    /**
     * showActions is true when the installed build is not the current version.
     */
    void showAppVersionWarning(String message, boolean showActions);

    /**
     * Called before logon fields reset, before fingerprint is disabled, on timeout and on every
     * prompt dismissal in the fingerprint callback.
     */
    void dismissFingerprintPrompt();

    void hideLoading();

    void logoutForTimeout();

    void showLogonPrompt();

    void showLogonReset();

    void showFingerprintLogon();

    void showPinPrompt(String message);

    void showPinLogon();

    void showPasswordPrompt(String message);

    void showPasswordLogon();

    void showFingerprintTitle();

    void showFingerprintHint();

    void showLoginStarted();

    /**
     * The result code may be null when showScreen drops it through bit 4 of its flags.
     */
    void navigateToPinScreen(Class<? extends Activity> activityClass, Integer resultCode, String title);

    void navigateToPasswordScreen(Class<? extends Activity> activityClass, Integer resultCode, String title);

    /**
     * startFingerprintLogin passes an empty message and the biometric manager's fallback callback.
     */
    void showFingerprintDialog(String title, String message,
                               String negativeButtonText,
                               BiometricPrompt.AuthenticationCallback callback,
                               BiometricPrompt.CryptoObject cryptoObject);

    /**
     * Used for the too-many-attempts dialog, with a Continue button as the negative text.
     */
    void showFingerprintError(String title, String message,
                              String negativeText);

    void showAlert(String title, String message);

    void clearFingerprintState();

    void showMultiChannelAuth(AuthRequestDto authRequestDto);

    void showErrorCode(int errorCode);
  }
}
