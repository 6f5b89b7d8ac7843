/*
 * View model for the welcome step of logon. Its one action, onSetUpNow, logs an event, asks the
 * logon input machine which screen follows this one for the NEXT input, then has the inherited
 * navigator target open it and finish the current screen. ServiceProxy is parameterised with the
 * LoginWelcomeNavigator interface, which is how the target gets that type. viewState holds a
 * visibility flag that starts false.
 */
package logon.welcome;

import android.app.Activity;

import androidx.databinding.ObservableBoolean;

import analytics.tracking.LogSink;

import app.logon.LogonInputMachine;

import app.proxy.ServiceProxy;

import app.session.timeout.pool.TimeoutPool;

import device.info.api.DeviceInfoApi;

import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

import kotlin.jvm.internal.Intrinsics;

public final class LoginWelcomeViewModel extends ServiceProxy<LoginWelcomeViewModel.LoginWelcomeNavigator> {
  public final VisibilityState viewState;
  public final LogonInputMachine logonStateMapper;
  public final DeviceInfoApi buildUtils;
  public final TimeoutPool interactionTimeout;
  public final LogSink analytics;
  public boolean busy;

  public LoginWelcomeViewModel(
      LogonInputMachine logonInputMachine,
      DeviceInfoApi buildUtils,
      TimeoutPool interactionTimeout,
      LogSink analytics) {
    super(LoginWelcomeNavigator.class);
    // Each check throws at construction if a dependency is null, reporting the quoted name instead
    // of the Java parameter name.
    Intrinsics.checkNotNullParameter(logonInputMachine, "logonStateMapper");
    Intrinsics.checkNotNullParameter(buildUtils, "buildUtilsProvider");
    Intrinsics.checkNotNullParameter(interactionTimeout, "interactionTimeoutProvider");
    Intrinsics.checkNotNullParameter(analytics, "analyticsProvider");
    this.logonStateMapper = logonInputMachine;
    this.buildUtils = buildUtils;
    this.interactionTimeout = interactionTimeout;
    this.analytics = analytics;
    this.viewState = new VisibilityState();
  }

  public final void onSetUpNow() {
    analytics.logWarning("LoginWelcome", "SetUpNow");
    // Navigation runs before finish, so the next screen is started while this one is still alive.
    target.navigateTo(logonStateMapper.resolve(LoginWelcomeViewModel.class, LogonInput.NEXT));
    target.finish();
  }

  public static final class VisibilityState {
    public final ObservableBoolean visible = new ObservableBoolean(false);
  }

  public interface LoginWelcomeNavigator {

    void navigateTo(Class<? extends Activity> target);

    void finish();
  }
}
