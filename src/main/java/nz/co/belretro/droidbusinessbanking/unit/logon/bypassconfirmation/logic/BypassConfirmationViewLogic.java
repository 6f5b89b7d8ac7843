/*
 * Holds the state behind the bypass confirmation screen and reacts to the inactivity timeout. The
 * constructor copies the configured timeout length into eventCode. While the screen is resumed,
 * the logic listens on the event bus and registers that length with the timeout pool; it stops
 * listening on pause. A UserTimeoutEvent carrying the same length removes the timeout, sends the
 * user to the default logon activity and closes the screen through the Navigator target. The
 * owning activity must set that target before any event arrives; it also fills messageHolder and
 * sets hasShownNotice.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.bypassconfirmation.logic;

import android.app.Activity;
import android.content.Context;

import androidx.databinding.ObservableField;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import analytics.tracking.LogSink;
import app.logon.LogonInputMachine;
import app.payments.events.UserTimeoutEvent;
import app.payments.events.handler.EventHandler;
import app.proxy.ServiceProxy;
import app.session.timeout.pool.TimeoutPool;
import app.settings.provider.SharedConfiguration;
import app.state.AppState;

import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;

public final class BypassConfirmationViewLogic extends ServiceProxy<BypassConfirmationViewLogic.Navigator> implements LifecycleObserver, EventHandler.Marker {
    public final Context appContext;
    public final LogonInputMachine logonStateMapper;
    public final ILogonSessionData logonSessionData;
    public final AppState sessionProvider;
    public final EventHandler eventBus;
    public final TimeoutPool interactionTimeout;
    public final SharedConfiguration sharedConfiguration;
    public final LogSink analytics;
    /**
     * Timeout length in seconds. It keys the registration in the timeout pool and also filters
     * incoming timeout events.
     */
    public final int eventCode;
    /**
     * True once the screen-view analytics event has been logged. The activity saves and restores
     * it across recreation.
     */
    public boolean hasShownNotice;
    public final MessageHolder messageHolder;

    public BypassConfirmationViewLogic(final Context appContext, final LogonInputMachine logonStateMapper, final ILogonSessionData logonSessionData, final AppState sessionProvider, final EventHandler eventBus, final TimeoutPool interactionTimeout, final SharedConfiguration sharedConfiguration, final LogSink analytics) {
        // Passing Navigator.class gives the proxy base the interface type that the activity later
        // uses when it wraps its delegate as target.
        super(Navigator.class);
        Intrinsics.checkParameterIsNotNull((Object)appContext, "context");
        Intrinsics.checkParameterIsNotNull((Object)logonStateMapper, "logonStateMapper");
        Intrinsics.checkParameterIsNotNull((Object)logonSessionData, "logonSessionData");
        Intrinsics.checkParameterIsNotNull((Object)sessionProvider, "sessionProvider");
        Intrinsics.checkParameterIsNotNull((Object)eventBus, "eventBusProvider");
        Intrinsics.checkParameterIsNotNull((Object)interactionTimeout, "interactionTimeoutProvider");
        Intrinsics.checkParameterIsNotNull((Object)sharedConfiguration, "sharedConfigurationProvider");
        Intrinsics.checkParameterIsNotNull((Object)analytics, "analyticsProvider");
        this.appContext = appContext;
        this.logonStateMapper = logonStateMapper;
        this.logonSessionData = logonSessionData;
        this.sessionProvider = sessionProvider;
        this.eventBus = eventBus;
        this.interactionTimeout = interactionTimeout;
        this.sharedConfiguration = sharedConfiguration;
        this.analytics = analytics;
        this.messageHolder = new MessageHolder();
        this.eventCode = sharedConfiguration.getTimeoutSeconds();
    }

    @Subscribe
    public final void onEvent(UserTimeoutEvent userTimeoutEvent) {
        Intrinsics.checkParameterIsNotNull(userTimeoutEvent, "event");
        // Events for other lengths are ignored. For example, with eventCode 300, an event carrying
        // 60 does nothing.
        if (userTimeoutEvent.timeoutSeconds == this.eventCode) {
            this.interactionTimeout.removeTimeout(userTimeoutEvent.timeoutSeconds);
            // Navigates first and then closes, so the default activity is started before this
            // screen finishes.
            this.target.navigateTo(this.logonStateMapper.getDefaultActivity());
            this.target.close();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void uiPaused() {
        // Unsubscribing on pause means timeout events posted while this screen is not in front are
        // not handled here.
        this.eventBus.removeListener(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void uiResumed() {
        this.eventBus.addListener(this);
        // Each resume registers the timeout again with the same length.
        this.interactionTimeout.addTimeout(this.eventCode);
    }

    public static final class MessageHolder {
        /**
         * Starts as an empty string. It is observable, so bound views update when the activity
         * sets the day-count text in onCreate.
         */
        public final ObservableField<String> message = new ObservableField<>("");
    }

    public interface Navigator {
        void close();

        void goBack();

        void navigateTo(Class<? extends Activity> cls);

        /**
         * Receives the timeout length in seconds.
         */
        void showTimeoutWarning(int i);
    }
}
