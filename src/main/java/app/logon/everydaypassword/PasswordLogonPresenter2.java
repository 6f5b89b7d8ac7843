/*
 * Drives the password logon panel. It keeps observable view state, validates and submits the typed
 * password through passwordProvider, and turns results delivered to loginCallback into session
 * updates and PanelNavigationEvent posts on the event bus. A success completes at once through
 * onLoginSuccess or, for an expanded session, waits for the device-data-loaded event. Failures
 * split by response code into in-panel errors, navigation carrying the code, or fatal navigation
 * after the device registration is reset. Subscribed handlers react to idle timeouts, fingerprint
 * login progress and panel transitions, sharing viewState and the idle timer keyed by
 * timeoutEventId; delegate must be assigned before any of these paths run, since they call it
 * without a null check.
 */
package app.logon.everydaypassword;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import analytics.tracking.LogSink;
import app.auth.contract.AuthenticationContract;
import app.banking.server.query.ResponseCallback;
import app.core.main.shared.modules.features.biometric.login.contract.BiometricView;
import app.logon.LogonInputMachine;
import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.payments.events.UserTimeoutEvent;
import app.payments.events.handler.EventHandler;
import app.scheduler.api.DelayedScheduler;
import app.session.timeout.pool.TimeoutPool;
import app.settings.provider.SharedConfiguration;
import app.state.AppState;
import sollera.errors.SolleRaErrorLookup;
import dralato.events.FingerprintAvailabilityChangedEvent;
import dralato.events.DismissEvent;
import dralato.events.ErrorMessageEvent;
import dralato.events.FingerprintLoginFinishedEvent;
import dralato.events.FingerprintLoginStartedEvent;
import dralato.events.GarvelixDeviceDataLoadedEvent;
import dralato.events.GarvelixDeviceDataRequiredEvent;
import dralato.events.PanelNavigationEvent;
import dralato.events.PanelTransitionFinishedEvent;
import dralato.events.ResetEvent;
import dralato.events.RetryEvent;
import dralato.events.ShowErrorEvent;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic.DralaToViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic.events.Panel;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;
import kotlin.text.Regex;
import org.greenrobot.eventbus.Subscribe;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;

/*
 * ========================================================================================
 * RESPONSIBILITIES
 * ========================================================================================
 * - Maintain internal state for view
 * - Control updates to view
 * - Handles event bus events
 * - Manages interaction with biometric login
 * - Perform validation of user inputs
 * ========================================================================================
 */
@SuppressWarnings({"MemberVisibilityCanBePrivate"})
public final class PasswordLogonPresenter2 implements EventHandler.Marker
{
  // Read once from an integer resource in the constructor and passed to postDelayed when
  // scheduling PasswordFocusAction.
  public final int keyboardDelay;
  // Set to true by submitPassword, even when validation fails, and back to false by clearPassword.
  public boolean passwordSubmitted;
  
  public final Context context;
  public final DelayedScheduler delayedCallbacks;
  public final LogSink analytics;
  public final TimeoutPool interactionTimeout;
  public final EventHandler eventBus;
  public final AuthenticationContract securityContext;
  public final ILogonSessionData logonSessionData;
  public final PinResetView passwordProvider;
  public final LogonInputMachine logonStateMapper;
  public final SolleRaErrorLookup solleRaErrors;
  public final DeviceRegistrationStore garvelixMobile;
  public final AppState session;
  public final PreferenceStore sharedPreferences;

  @NonNull
  public final BiometricView biometric;

  @NonNull
  public final PasswordLogonViewState viewState = new PasswordLogonViewState();

  /***************************************************************************
   * init
   ***************************************************************************/

  @SuppressWarnings("NullableProblems")
  public PasswordLogonPresenter2(@NonNull Context context, @NonNull DelayedScheduler delayedCallbackProvider,
                          @NonNull LogSink analyticsProvider, @NonNull TimeoutPool interactionTimeoutProvider,
                          @NonNull SharedConfiguration sharedConfigurationProvider, @NonNull EventHandler eventBusProvider,
                          @NonNull AuthenticationContract authenticationMaintenanceProvider,
                          @NonNull ILogonSessionData logonSessionData,
                          @NonNull PinResetView everydayLogonPasswordProvider,
                          @NonNull LogonInputMachine logonStateMapper,
                          @NonNull SolleRaErrorLookup solleRaErrorProvider,
                          @NonNull DeviceRegistrationStore garvelixMobileProvider, @NonNull AppState sessionProvider,
                          @NonNull PreferenceStore sharedPreferencesProvider, @NonNull BiometricView biometricProvider)
  {
    this.context = context;
    this.delayedCallbacks = delayedCallbackProvider;
    this.analytics = analyticsProvider;
    this.interactionTimeout = interactionTimeoutProvider;
    this.eventBus = eventBusProvider;
    this.securityContext = authenticationMaintenanceProvider;
    this.logonSessionData = logonSessionData;
    this.passwordProvider = everydayLogonPasswordProvider;
    this.logonStateMapper = logonStateMapper;
    this.solleRaErrors = solleRaErrorProvider;
    this.garvelixMobile = garvelixMobileProvider;
    this.session = sessionProvider;
    this.sharedPreferences = sharedPreferencesProvider;
    this.biometric = biometricProvider;

    // The configured timeout seconds double as the idle timer's key: the same number goes to
    // addTimeout and removeTimeout and is compared with UserTimeoutEvent.timeoutSeconds, so
    // timeout events carrying another value are ignored.
    this.timeoutEventId = sharedConfigurationProvider.getTimeoutSeconds();
    this.keyboardDelay = context.getResources().getInteger(R.integer.KeyboardDelayAfterScreenDisplayed);
  }

  /***************************************************************************
   * @see PasswordLogonDelegate
   ***************************************************************************/

  @NonNull
  public PasswordLogonDelegate delegate;

  // Callbacks into the view. This class calls focusPasswordField, hideFingerprint and
  // hideProgress, and PasswordFocusAction calls focusPasswordField when its delay has passed.
  public interface PasswordLogonDelegate
  {
    void launchIntent(@NonNull String action, @NonNull String uri);
    void focusPasswordField();
    void hideFingerprint();
    void hideProgress();
  }

  /***************************************************************************
   * view state
   ***************************************************************************/

  public static final class PasswordLogonViewState
  {
    /**
     * True from the start of a password submit or fingerprint login until an error or the
     * fingerprint finish event; while true, shouldAutoSubmit returns false.
     */
    @NonNull public final ObservableBoolean loggingIn = new ObservableBoolean(false);
    @NonNull public final ObservableBoolean enabled = new ObservableBoolean(true);
    /**
     * Set by showError and cleared by hideError; while it is set, hasBlockingError stays true.
     */
    @NonNull public final ObservableBoolean errorVisible = new ObservableBoolean(false);
    @NonNull public final ObservableField<String> errorMessage = new ObservableField<>("");
    /**
     * Its input holds the typed password, and hasBlockingError also treats a non-null displayText
     * as content to clear.
     */
    @NonNull public final SGCellFormModel passwordCell = new SGCellFormModel();

    @NonNull public final ObservableBoolean fingerprintEnabled = new ObservableBoolean(false);
    /**
     * Written by updateFingerprintState and by the availability event handler; a lockout in that
     * event forces it to false.
     */
    @NonNull public final ObservableBoolean fingerprintAvailable = new ObservableBoolean(false);
    @NonNull public final ObservableInt iconBackground = new ObservableInt(R.color.SG_White);
  }

  /***************************************************************************
   * event handling
   ***************************************************************************/

  /**
   * Handle the 'passwordProvider' login callback
   */
  public final ResponseCallback<Void, PinResetView.PinResetResult> loginCallback = new ResponseCallback<Void, PinResetView.PinResetResult>()
  {
    // 0 ---------------------------------------------------------------------
    @Override public void onError(int responseCode, @NonNull String errorMessage)
    {
      // Posts the dismiss first, then logs and posts a ShowErrorEvent with the server message, and
      // finally clears the typed password and ends the logging-in state so the user can retry.
      eventBus.onEventCompleted(new DismissEvent());
      delegate.hideProgress();

      analytics.logError("PasswordLogon", "Error", errorMessage);
      eventBus.onEventCompleted(new ShowErrorEvent(errorMessage));

      viewState.passwordCell.input.set("");
      viewState.loggingIn.set(false);
    }

    // 0 ---------------------------------------------------------------------
    @Override public void onSuccess(@Nullable Void response)
    {
      analytics.logWarning("PasswordLogon", "Login");

      // With an expanded session the login is completed later, in onGarvelixDeviceDataLoadedEvent,
      // once the device data has loaded; otherwise it completes here.
      if (session.isExpanded())
      {
        // PENDING stays until the device data loads. The required-event names Panel.PASSWORD, and
        // onGarvelixDeviceDataLoadedEvent only acts on owner PASSWORD.
        logonSessionData.setDeviceStatus(ILogonSessionData.DeviceStatus.PENDING);
        eventBus.onEventCompleted(new GarvelixDeviceDataRequiredEvent(Panel.PASSWORD));
      }
      else
      {
        logonSessionData.setDeviceStatus(ILogonSessionData.DeviceStatus.ACTIVE);
        onLoginSuccess();
      }

      // Without a PIN, the typed password becomes the logon password; with one, first-logon follows the
      // stored authenticator-only flag, which defaults to false.
      if (logonSessionData.isPinSet())
      {
        // In the non-expanded branch these session updates run after the SUCCESS navigation has
        // already been posted, so a handler reacting at once to that event would see the earlier
        // values.
        logonSessionData.setFirstLogon(sharedPreferences.getBooleanByKey(
            CommonSharedPreferenceKey.AUTHENTICATOR_ONLY_MODE, false));
      }
      else
      {
        logonSessionData.setLogonPassword(nullString(viewState.passwordCell.input.get()));
      }
    }

    // 0 ---------------------------------------------------------------------
    @Override public void onFailure(int responseCode, @NonNull String errorMessage, @Nullable PinResetView.PinResetResult failureResponse)
    {
      // The customer number is stored before any branch, so every failure path keeps it when the
      // failure response carries an auth token.
      if (failureResponse != null && failureResponse.authToken != null)
      {
        logonSessionData.setCustomerNumber(failureResponse.authToken);
      }

      // Posted for every failure code before branching, so each path below starts with the dismiss
      // already sent.
      eventBus.onEventCompleted(new DismissEvent());

      // This code is checked before the complex-logon lookup, so it takes this path even if the
      // lookup also lists it. It ends like a success: the password is kept as the logon password and the
      // panel moves on with SUCCESS.
      if (responseCode == 501706)
      {
        logonSessionData.setPinSetupComplete(true);
        logonSessionData.setLogonPassword(nullString(viewState.passwordCell.input.get()));
        session.finishLoading();
        analytics.logWarning("PasswordLogon", "Login");

        // Same soft-token handling as onLoginSuccess: the PIN is disabled and logged-on is reset
        // before SUCCESS is posted.
        if (logonSessionData.hasSoftToken())
        {
          securityContext.setPinEnabled(false);
          logonSessionData.setLoggedOn(false);
        }

        eventBus.onEventCompleted(new PanelNavigationEvent(Panel.PASSWORD,
            logonStateMapper.resolve(DralaToViewLogic.class, LogonInput.SUCCESS), null, null, 0));
      }
      else if (solleRaErrors.hasError(responseCode))
      {
        // complex logon errors navigate away with the response code
        if (responseCode == 600321)
        {
          // The flag is persisted as true, so a later successful login with a PIN set reads it in
          // onSuccess and sets first logon to true again.
          sharedPreferences.putBooleanByKey(CommonSharedPreferenceKey.AUTHENTICATOR_ONLY_MODE, true);
          logonSessionData.setFirstLogon(true);
        }

        // Only this navigation passes the response code as its third argument; the SUCCESS and
        // fatal navigations pass null there.
        eventBus.onEventCompleted(new PanelNavigationEvent(Panel.PASSWORD,
            logonStateMapper.resolve(DralaToViewLogic.class, LogonInput.FAILURE),
            responseCode, null, 0));
      }
      else if (responseCode == 600261)
      {
        // Code 600261 keeps the server message, logs it and takes the fatal path.
        analytics.logError("PasswordLogon", "Error", errorMessage);

        handleFatalError(errorMessage);
      }
      else if (responseCode == 600245)
      {
        // Codes 600245 and 600257 replace the server message with the local deactivated string and
        // take the fatal path; both branches do the same.
        String deactivatedErrorMessage = context.getString(R.string.Your_BNZ_app_has_been_deactivated_please_set_it_up_again);

        analytics.logError("PasswordLogon", "Error", deactivatedErrorMessage);

        handleFatalError(deactivatedErrorMessage);
      }
      else if (responseCode == 600257)
      {
        String deactivatedErrorMessage = context.getString(R.string.Your_BNZ_app_has_been_deactivated_please_set_it_up_again);

        analytics.logError("PasswordLogon", "Error", deactivatedErrorMessage);

        handleFatalError(deactivatedErrorMessage);
      }
      else
      {
        // Fallback for any other code: the user stays on the panel with the input cleared and the
        // logging-in state ended.
        analytics.logError("PasswordLogon", "Error", errorMessage);

        delegate.hideProgress();
        viewState.passwordCell.input.set("");
        viewState.loggingIn.set(false);

        if (responseCode == 600338)
        {
          // Code 600338 posts an ErrorMessageEvent carrying the server message and the failure
          // response's message, which is null when there is no failure response. Every other code
          // shows the message inline.
          eventBus.onEventCompleted(new ErrorMessageEvent(errorMessage, failureResponse != null ? failureResponse.message : null));
        }
        else
        {
          showError(errorMessage);
        }
      }
    }
  };

  // Resets the device registration before posting FAILURE_FATAL, with the message as the
  // navigation's fourth argument so the target can show it.
  private void handleFatalError(@NonNull String errorMessage)
  {
    garvelixMobile.resetRegistration();

    eventBus.onEventCompleted(
        new PanelNavigationEvent(Panel.PASSWORD, logonStateMapper.resolve(DralaToViewLogic.class, LogonInput.FAILURE_FATAL),
        null, errorMessage, 0));
  }

  /***************************************************************************
   * interaction
   ***************************************************************************/

  public final void clearPassword()
  {
    // Clears both the input and the display text; after this, hasBlockingError depends only on
    // errorVisible.
    viewState.passwordCell.input.set("");
    viewState.passwordCell.clearDisplayText();
    passwordSubmitted = false;
  }

  // True if any of three holds: typed text is present, displayText is non-null, or an error is
  // visible. For example, an empty input, a null displayText and a hidden error give false, so
  // restartTimeoutIfNeeded adds no timer.
  public final boolean hasBlockingError()
  {
    return !nullString(viewState.passwordCell.input.get()).isEmpty()
           || viewState.passwordCell.displayText.get() != null
           || viewState.errorVisible.get();
  }

  // Used only by onPanelTransitionFinishedEvent to decide whether to post PasswordFocusAction; it
  // submits nothing itself.
  public final boolean shouldAutoSubmit()
  {
    // the password field should be focused if
    return !securityContext.isFingerprintEnabled()                          // biometric is disabled
           && !viewState.loggingIn.get()                                     // not already submitted
           && nullString(viewState.passwordCell.input.get()).isEmpty();      // no password entered yet
  }

  // Reached directly from onSuccess, or later from onGarvelixDeviceDataLoadedEvent. With a soft
  // token, the PIN is disabled and logged-on is reset before SUCCESS is posted.
  public final void onLoginSuccess()
  {
    // The dismiss goes out before the SUCCESS navigation, on both the direct and the deferred
    // path.
    eventBus.onEventCompleted(new DismissEvent());

    if (logonSessionData.hasSoftToken())
    {
      securityContext.setPinEnabled(false);
      logonSessionData.setLoggedOn(false);
    }

    // send success event to the ui
    eventBus.onEventCompleted(new PanelNavigationEvent(Panel.PASSWORD,
        logonStateMapper.resolve(DralaToViewLogic.class, LogonInput.SUCCESS), null, null, 0));
  }

  /***************************************************************************
   * view state
   ***************************************************************************/

  public final boolean canUseFingerprint()
  {
    // Checks run in order: a soft token rules fingerprint out first, then the fingerprint-enabled
    // setting, then the hardware. The result is true only when there is no soft token, fingerprint
    // is enabled and hardware is available.
    if (logonSessionData.hasSoftToken())
    {
      return false;
    }
    else if (!securityContext.isFingerprintEnabled())
    {
      return false;
    }
    else if (!biometric.isHardwareAvailable())
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  public final void hideError()
  {
    viewState.errorVisible.set(false);
  }

  // The message may be null; it is set before the error is made visible.
  public final void showError(@Nullable String message)
  {
    viewState.errorMessage.set(message);
    viewState.errorVisible.set(true);
  }

  public final void updateFingerprintState()
  {
    // Enabled and available use different rules: enabled needs a soft token with the PIN enabled,
    // while available goes through canUseFingerprint, which is false whenever there is a soft
    // token.
    viewState.fingerprintEnabled.set(logonSessionData.hasSoftToken() && securityContext.isPinEnabled());
    viewState.fingerprintAvailable.set(canUseFingerprint());
  }

  /***************************************************************************
   * form processing
   ***************************************************************************/

  public static final Regex PASSWORD_PATTERN = new Regex("^([A-Za-z]+[0-9]|[0-9]+[A-Za-z])[A-Za-z0-9]*$");

  public final void submitPassword()
  {
    // Set before validation, so it is true even when the input is rejected.
    passwordSubmitted = true;
    // The cell's applyFormatter result alone decides between submitting and refocusing the field.
    final boolean inputValid = viewState.passwordCell.applyFormatter();

    if (inputValid)
    {
      // On the valid path it posts RetryEvent, hides progress, the error and fingerprint, marks
      // logging in, and only then hands the typed text to submitResetPin.
      eventBus.onEventCompleted(new RetryEvent());
      delegate.hideProgress();
      hideError();
      delegate.hideFingerprint();
      viewState.loggingIn.set(true);
      passwordProvider.submitResetPin(nullString(viewState.passwordCell.input.get()));
    }
    else
    {
      // Invalid input is not submitted; the field is refocused so the user can correct it.
      delegate.focusPasswordField();
    }

    // Runs on both paths, so a rejected or just-submitted password still arms the idle timer while
    // the field has content.
    restartTimeoutIfNeeded();
  }

  /**
   * If the password field has input or an error is shown, start the idle timer on the view
   */
  public final void restartTimeoutIfNeeded()
  {
    if (hasBlockingError())
    {
      // The timer is keyed by timeoutEventId, which is the value onEvent matches on.
      interactionTimeout.addTimeout(timeoutEventId);
    }
  }

  /***************************************************************************
   * event handlers
   ***************************************************************************/

  // event ids posted to the interaction timeout
  public final int timeoutEventId;

  /**
   * Listen to timeout events
   */
  @Subscribe
  public void onEvent(@NonNull UserTimeoutEvent event)
  {
    // if the event was sent by this timer, timeout the screen
    if (event.timeoutSeconds == timeoutEventId)
    {
      // The timer is removed as soon as its own event arrives. The screen is cleared only if
      // hasBlockingError finds something to clear.
      interactionTimeout.removeTimeout(event.timeoutSeconds);

      if (hasBlockingError())
      {
        delegate.hideProgress();
        hideError();
        clearPassword();
      }
    }
  }

  /**
   * Only set fingerprint availability here and do not change any other view state.
   * @see #updateFingerprintState()
   */
  @Subscribe
  public void onFingerprintAvailabilityChangedEvent(@NonNull FingerprintAvailabilityChangedEvent event)
  {
    // A lockout in the event makes fingerprint unavailable even when canUseFingerprint would
    // return true.
    delegate.hideProgress();

    viewState.fingerprintAvailable.set(!event.lockedOut && canUseFingerprint());
  }

  @Subscribe
  public void onFingerprintCancelledByUserEvent(@NonNull ResetEvent event)
  {
    // The icon background changes only when fingerprint is usable.
    if (canUseFingerprint())
    {
      viewState.iconBackground.set(R.drawable.borderless_button_ripple_white);
    }
  }

  /**
   * Listen to fingerprint login finishing events
   */
  @Subscribe
  public void onFingerprintLoginFinishedEvent(@NonNull FingerprintLoginFinishedEvent event)
  {
    //noinspection ConstantConditions
    if (event.currentPanel == Panel.PASSWORD)
    {
      // Only events for the password panel are handled. An error is shown and the idle timer armed
      // only for a non-empty message (null counts as empty), while loggingIn is reset in every
      // case.
      delegate.hideProgress();

      if (!nullString(event.errorMessage).isEmpty())
      {
        showError(event.errorMessage);
        restartTimeoutIfNeeded();
      }

      viewState.loggingIn.set(false);
    }
  }

  /**
   * Listen to fingerprint login started events
   */
  @Subscribe
  public void onFingerprintLoginStartedEvent(@NonNull FingerprintLoginStartedEvent event)
  {
    //noinspection ConstantConditions
    if (event.currentPanel == Panel.PASSWORD)
    {
      // Clears any earlier error and marks logging in, which stops shouldAutoSubmit from focusing
      // the field while the fingerprint login runs.
      delegate.hideProgress();
      hideError();
      viewState.loggingIn.set(true);
    }
  }

  /**
   * Once the garvelix device data has been loaded, report a successful login
   */
  @Subscribe
  public void onGarvelixDeviceDataLoadedEvent(@NonNull GarvelixDeviceDataLoadedEvent event)
  {
    //noinspection ConstantConditions
    if (event.owner == Panel.PASSWORD)
    {
      // Completes the login deferred by onSuccess in the expanded-session branch.
      onLoginSuccess();
    }
  }

  /**
   * Listen to panel transition finished events: based on the event the panel state is finalised
   */
  @Subscribe
  public void onPanelTransitionFinishedEvent(@NonNull PanelTransitionFinishedEvent event)
  {
    // On arriving at the password panel, any carried error is shown, the fingerprint state is
    // refreshed and the field focus is scheduled after keyboardDelay if shouldAutoSubmit allows
    // it.
    if (event.transitionedToPanel == Panel.PASSWORD)
    {
      delegate.hideProgress();

      // show any error provided
      if (event.errorMessage != null)
      {
        showError(event.errorMessage);
      }

      updateFingerprintState();

      if (shouldAutoSubmit())
      {
        // PasswordFocusAction calls delegate.focusPasswordField when the scheduler runs it.
        delayedCallbacks.postDelayed(new PasswordFocusAction(this), keyboardDelay);
      }
    }
    else
    {
      // A transition to any other panel clears the error and the password so nothing remains when
      // the user returns.
      hideError();
      clearPassword();
      updateFingerprintState();
    }
  }

  /***************************************************************************
   * helpers
   ***************************************************************************/

  // null is treated as an empty string
  @NonNull
  private static String nullString(@Nullable String value)
  {
    return value == null ? "" : value;
  }
}
