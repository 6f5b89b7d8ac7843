/*
 * Holds the state and actions behind the logon error screen: observable title, message and link
 * fields that a layout binds to, a back action that asks the logon state machine where to go, and
 * a session-timeout handler. It listens on the event bus only between resume and pause, and
 * registers its timeout on each resume. When a UserTimeoutEvent carries the same seconds value
 * that was read from shared configuration at construction, it removes that timeout and sends the
 * user to the default activity. All navigation goes through the inherited target, which the
 * activity assigns in onCreate.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.logonerror.logic;

import android.app.Activity;
import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import analytics.tracking.LogSink;
import app.settings.provider.SharedConfiguration;
import app.payments.events.UserTimeoutEvent;
import app.payments.events.handler.EventHandler;
import app.proxy.ServiceProxy;
import app.session.timeout.pool.TimeoutPool;
import sollera.errors.SolleRaErrorLookup;
import app.logon.LogonInputMachine;

import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

import org.greenrobot.eventbus.Subscribe;

public final class LogonErrorViewLogic extends ServiceProxy<LogonErrorViewLogic.Navigator> implements LifecycleObserver, EventHandler.Marker {

  public final LogonInputMachine logonStateMapper;
  public final SolleRaErrorLookup solleRaErrorProvider;
  public final Context context;
  public final LogSink analyticsProvider;
  public final EventHandler eventBusProvider;
  public final TimeoutPool interactionTimeoutProvider;
  public final SharedConfiguration sharedConfigurationProvider;

  public final ErrorUiState state = new ErrorUiState();
  // Whether the screen view has already been logged for this screen
  public boolean hasRestoredState;
  /**
   * Read once from shared configuration. It is both the key registered with the timeout pool on
   * resume and the value that incoming timeout events are matched against.
   */
  public final int timeoutCode;

  /**
   * Starts as "DisplayLogonError"; the activity replaces it with the error's own analytics name
   * when that name is non-empty.
   */
  public String screenName;
  /**
   * Set by the activity only when the looked-up error has both a link URL and link text.
   */
  public String linkUrl;

  public LogonErrorViewLogic(LogonInputMachine logonStateMapper,
      SolleRaErrorLookup solleRaErrorProvider, Context context, LogSink analyticsProvider,
      EventHandler eventBusProvider,
      TimeoutPool interactionTimeoutProvider, SharedConfiguration sharedConfigurationProvider) {
    super(Navigator.class);

    this.logonStateMapper = logonStateMapper;
    this.solleRaErrorProvider = solleRaErrorProvider;
    this.context = context;
    this.analyticsProvider = analyticsProvider;
    this.eventBusProvider = eventBusProvider;
    this.interactionTimeoutProvider = interactionTimeoutProvider;
    this.sharedConfigurationProvider = sharedConfigurationProvider;
    timeoutCode = sharedConfigurationProvider.getTimeoutSeconds();
    screenName = "DisplayLogonError";
  }

  @Subscribe
  public final void onEvent(UserTimeoutEvent event) {
    final int eventTimeoutCode = event.timeoutSeconds;
    // Events carrying any other seconds value are ignored. The timeout is removed before
    // navigating so a matched timeout does not stay registered in the pool.
    if (eventTimeoutCode == timeoutCode) {
      interactionTimeoutProvider.removeTimeout(eventTimeoutCode);

      target.navigateTo(logonStateMapper.getDefaultActivity());
      target.finish();
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public final void uiPaused() {
    // Timeout events that arrive while the screen is paused are not handled here. The timeout
    // added on resume is left in the pool.
    eventBusProvider.removeListener(this);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public final void uiResumed() {
    eventBusProvider.addListener(this);
    // Runs on every resume, so the timeout is added again each time the screen comes back to the
    // foreground.
    interactionTimeoutProvider.addTimeout(timeoutCode);
  }

  public final void goBack() {
    analyticsProvider.logWarning(screenName, "Back");

    // The destination comes from the state machine, resolved from this class and the BACK input.
    // Finishing afterwards keeps the error screen off the back stack.
    target.navigateTo(logonStateMapper.resolve(LogonErrorViewLogic.class, LogonInput.BACK));
    target.finish();
  }

  public static final class ErrorUiState {

    public final ObservableField<String> title = new ObservableField<>("");
    public final ObservableField<String> message = new ObservableField<>("");
    public final ObservableField<String> linkText = new ObservableField<>("");
    public final ObservableBoolean actionVisible = new ObservableBoolean(false);
  }

  public interface Navigator {

    void navigateTo(Class<? extends Activity> clazz);

    void finish();

    void openUri(String intentAction, String uriString);

    void onErrorDisplayed(int timeoutCode);
  }
}
