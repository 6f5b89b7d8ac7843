/*
 * Runs the logic behind the logon setup guide screen. It holds the injected collaborators and a
 * bindable UiState, and reacts to lifecycle callbacks and to a timeout event. On resume it
 * registers itself with the event handler and adds a timeout keyed by eventId. On pause it
 * unregisters, so events reach it only while the screen is in the foreground. A UserTimeoutEvent
 * with a matching value removes that timeout, sends the navigator target to the state mapper's
 * default activity and finishes the screen. The target is not set here, so the hosting activity
 * must assign it before any event or navigation call.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.setupguide.logic;

import android.app.Activity;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import analytics.tracking.LogSink;
import app.settings.provider.SharedConfiguration;
import app.payments.events.handler.EventHandler;
import app.payments.events.UserTimeoutEvent;
import app.proxy.ServiceProxy;
import app.logon.LogonInputMachine;
import app.session.timeout.pool.TimeoutPool;

import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;

import org.greenrobot.eventbus.Subscribe;

public final class SetupGuideViewLogic extends ServiceProxy<SetupGuideViewLogic.Navigator> implements LifecycleObserver, EventHandler.Marker {
    public final LogonInputMachine stateMapper;
    public final ILogonSessionData sessionData;
    public final EventHandler eventBus;
    public final TimeoutPool interactionTimeout;
    public final SharedConfiguration configuration;
    public final UiState uiState;
    public final int eventId;
    public final LogSink analytics;
    /**
     * Set once the error has been sent to analytics; the activity saves and restores it so a
     * recreated screen does not log the same error again.
     */
    public boolean errorShown;
    /**
     * Same once-only flag for the guide view log entry.
     */
    public boolean guideShown;

    public SetupGuideViewLogic(LogonInputMachine logonStateMapper, ILogonSessionData logonSessionData, EventHandler eventBusProvider,
                               TimeoutPool interactionTimeoutProvider, SharedConfiguration sharedConfigurationProvider, LogSink analyticsProvider) {
        // Passes the navigator interface type up to ServiceProxy; the activity later reads
        // targetClass to build the target proxy.
        super(Navigator.class);
        this.stateMapper = logonStateMapper;
        this.sessionData = logonSessionData;
        this.eventBus = eventBusProvider;
        this.interactionTimeout = interactionTimeoutProvider;
        this.configuration = sharedConfigurationProvider;
        this.analytics = analyticsProvider;
        this.uiState = new UiState();
        // eventId holds the configured timeout seconds; uiResumed registers it and onEvent
        // compares incoming events against it.
        this.eventId = sharedConfigurationProvider.getTimeoutSeconds();
    }

    @Subscribe
    public final void onEvent(UserTimeoutEvent event) {
        // Only the timeout registered by this screen leads away from it.
        if (event.timeoutSeconds == eventId) {
            // The pool entry is removed first, then the default activity is started, and only then
            // is this screen closed.
            this.interactionTimeout.removeTimeout(event.timeoutSeconds);
            target.navigateTo(stateMapper.getDefaultActivity());
            target.finish();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void uiPaused() {
        // Only the listener is removed here; the timeout added in uiResumed stays in the pool.
        eventBus.removeListener(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void uiResumed() {
        eventBus.addListener(this);
        // Each resume registers the listener again and adds the timeout again.
        interactionTimeout.addTimeout(eventId);
    }

    /**
     * Callbacks the logic drives through target; the activity implements them and binds them in
     * onCreate.
     */
    public interface Navigator {
        void finish();

        void navigateTo(Class<? extends Activity> clazz);
        void navigateBack();
        void onCode(int eventId);
    }

    /**
     * Observable values bound by the layout; deviceActive starts true, errorMessage starts empty,
     * and both customer number flags start false until the activity sets exactly one.
     */
    public static final class UiState {
        public final ObservableField<String> userName;
        public final ObservableField<String> formattedNumber;
        public final ObservableField<String> customerNumber;
        public final ObservableBoolean deviceActive;
        public final ObservableBoolean hasError;
        public final ObservableField<String> errorMessage;
        public final ObservableBoolean hasCustomerNumber;
        public final ObservableBoolean hasNoCustomerNumber;

        public UiState() {
            this.userName = new ObservableField<>();
            this.formattedNumber = new ObservableField<>();
            this.customerNumber = new ObservableField<>();
            this.deviceActive = new ObservableBoolean(true);
            this.hasError = new ObservableBoolean(false);
            this.errorMessage = new ObservableField<>("");
            this.hasCustomerNumber = new ObservableBoolean(false);
            this.hasNoCustomerNumber = new ObservableBoolean(false);
        }
    }
}
