/*
 * Drives the bypass-error logon screen: it logs a back tap, asks the logon input machine where
 * BACK leads and closes the screen, and it returns to the default activity when a matching user
 * timeout event arrives. Calls to the screen go through the inherited target, typed as
 * ViewCallbacks. The lifecycle hooks keep the event-bus subscription active only between resume
 * and pause, and each resume registers a timeout keyed by expectedEventId.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.bypasserror.logic;

import android.app.Activity;
import android.content.Context;

import androidx.databinding.ObservableField;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.logon.LogonInputMachine;
import analytics.tracking.LogSink;
import app.payments.events.handler.EventHandler;
import app.payments.events.UserTimeoutEvent;
import app.proxy.ServiceProxy;
import app.settings.provider.SharedConfiguration;
import app.session.timeout.pool.TimeoutPool;

import org.greenrobot.eventbus.Subscribe;

import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

public final class BypassErrorViewLogic extends ServiceProxy<BypassErrorViewLogic.ViewCallbacks> implements LifecycleObserver, EventHandler.Marker {

    public final LogonInputMachine logonStateMapper;
    public final Context context;
    public final EventHandler eventBus;
    public final TimeoutPool interactionTimeout;
    public final SharedConfiguration sharedConfiguration;
    public final LogSink analytics;

    public final MessageState state;
    /**
     * Copied once from getTimeoutSeconds at construction; it is both the key registered with the
     * timeout pool on resume and the value an incoming timeout event must carry.
     */
    public final int expectedEventId;
    /**
     * Whether the screen view has already been logged; the activity sets it and saves it across
     * recreation.
     */
    public boolean shown;

    public BypassErrorViewLogic(
            LogonInputMachine logonStateMapper, Context context, EventHandler bus, TimeoutPool interactionTimeout, SharedConfiguration sharedConfiguration, LogSink analytics) {
        super(ViewCallbacks.class);

        this.logonStateMapper = logonStateMapper;
        this.context = context;
        this.eventBus = bus;
        this.interactionTimeout = interactionTimeout;
        this.sharedConfiguration = sharedConfiguration;
        this.analytics = analytics;

        state = new MessageState();
        expectedEventId = sharedConfiguration.getTimeoutSeconds();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void uiPaused() {
        eventBus.removeListener(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void uiResumed() {
        eventBus.addListener(this);
        // Registered after the listener is added, so an event for this key can reach onEvent.
        interactionTimeout.addTimeout(expectedEventId);
    }

    public final void goBack() {
        analytics.logWarning("LoginGarveLixBypassExpired", "Back");
        // The destination comes from the logon input machine for this class and the BACK input
        // rather than a fixed screen; finish then closes this screen.
        target.navigateTo(logonStateMapper.resolve(BypassErrorViewLogic.class, LogonInput.BACK));
        target.finish();
    }

    @Subscribe
    public final void onEvent(UserTimeoutEvent event){

        // Events for other values are ignored: with expectedEventId 300, an event carrying 300
        // removes that timeout and leaves for the default activity, while one carrying 60 does
        // nothing.
        if (event.timeoutSeconds == expectedEventId) {
            interactionTimeout.removeTimeout(event.timeoutSeconds);
            target.navigateTo(logonStateMapper.getDefaultActivity());
            target.finish();
        }
    }

    public static final class MessageState {
        /**
         * Starts as an empty string until the activity sets the error text.
         */
        public final ObservableField<String> message = new ObservableField<>("");
    }

    public interface ViewCallbacks {
        void navigateTo(Class<? extends Activity> clazz);
        void dialNumber(String phoneNumber);
        void finish();
        void onEventId(int currentTimoutId);
    }
}
