/*
 * View logic for a logon screen that reacts only to back navigation and one interaction timeout,
 * sending every navigation through the Navigator target that the hosting activity installs. While
 * resumed it listens on the event bus and has its timeout id in the pool. A matching timeout event
 * and a back action both open an activity chosen by the logon state machine and then finish the
 * screen, so target has to be set before the first resume.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.netguardtokenquery.logic;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import analytics.tracking.LogSink;
import app.payments.events.handler.EventHandler;
import app.payments.events.UserTimeoutEvent;
import app.proxy.ServiceProxy;
import app.settings.provider.SharedConfiguration;
import app.logon.LogonInputMachine;
import app.session.timeout.pool.TimeoutPool;

import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;

/**
 * Logic for the screen that asks whether the GarveLix token has arrived. It handles back
 * navigation and the interaction timeout. The activity fills viewState and the tracked flags in
 * onCreate.
 */
public final class GarvelixTokenQueryViewLogic extends ServiceProxy<GarvelixTokenQueryViewLogic.Navigator> implements LifecycleObserver, EventHandler.Marker {
    /**
     * Restored by the hosting activity from saved state so the error is logged once per screen
     * instance, not again after recreation.
     */
    public boolean errorTracked;
    public final LogSink analytics;
    public final EventHandler eventBus;
    /**
     * The configured timeout value from sharedConfiguration, used both as the id this screen adds
     * to the pool and as the value incoming events are matched against.
     */
    public final int timeoutEventId;
    public final TimeoutPool interactionTimeout;
    public final ILogonSessionData logonSessionData;
    public final LogonInputMachine logonStateMapper;
    public final SharedConfiguration sharedConfiguration;
    public final Context context;
    public final ViewState viewState = new ViewState();
    /**
     * Counterpart of errorTracked for the screen-view log entry.
     */
    public boolean viewTracked;

    public interface Navigator {
        void finishScreen();

        void navigateTo(@NonNull Class<? extends Activity> clazz);

        void showErrorCode(int timeoutTimeMillis);
    }

    /**
     * Delivered only while registered on the bus, between resume and pause. Events carrying
     * another id are ignored; for this id, the id is first removed from the pool, then the default
     * logon activity is opened and this screen finished.
     */
    @Subscribe
    public final void onEvent(@NonNull UserTimeoutEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        int i = event.timeoutSeconds;
        // Only react to the timeout registered for this screen
        if (i == GarvelixTokenQueryViewLogic.this.timeoutEventId) {
            GarvelixTokenQueryViewLogic.this.interactionTimeout.removeTimeout(i);
            GarvelixTokenQueryViewLogic.this.target.navigateTo(GarvelixTokenQueryViewLogic.this.logonStateMapper.getDefaultActivity());
            GarvelixTokenQueryViewLogic.this.target.finishScreen();
        }
    }

    /**
     * Stops event delivery only; the timeout id added on resume stays in the pool and is removed
     * only by onEvent.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void uiPaused() {
        this.eventBus.removeListener(this);
    }

    /**
     * Runs on every resume, so the timeout id is added again each time the screen comes back to
     * the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void uiResumed() {
        this.eventBus.addListener(this);
        this.interactionTimeout.addTimeout(this.timeoutEventId);
    }

    /**
     * Logs the back action, opens the activity the state machine resolves for BACK on this screen,
     * then finishes so this screen leaves the back stack.
     */
    public final void navigateBack() {
        this.analytics.logWarning("LoginGarveLixQuery", "Back");
        this.target.navigateTo(this.logonStateMapper.resolve(GarvelixTokenQueryViewLogic.class, LogonInput.BACK));
        this.target.finishScreen();
    }

    /**
     * Observable state read by the bound layout; showError starts false and errorText empty until
     * the activity's onCreate fills them.
     */
    public static final class ViewState {
        @NonNull
        public final ObservableField<String> prompt = new ObservableField<>();
        @NonNull
        public final ObservableBoolean showError = new ObservableBoolean(false);
        @NonNull
        public final ObservableField<String> errorText = new ObservableField<>("");
    }

    public GarvelixTokenQueryViewLogic(@NonNull Context context, @NonNull LogonInputMachine logonStateMapper, @NonNull ILogonSessionData logonSessionData, @NonNull EventHandler eventBus, @NonNull TimeoutPool interactionTimeout, @NonNull SharedConfiguration sharedConfiguration, @NonNull LogSink analytics) {
        // Gives the proxy base the interface type that the activity later passes as targetClass
        // when it builds target.
        super(Navigator.class);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(logonStateMapper, "logonStateMapper");
        Intrinsics.checkNotNullParameter(logonSessionData, "logonSessionData");
        Intrinsics.checkNotNullParameter(eventBus, "eventBusProvider");
        Intrinsics.checkNotNullParameter(interactionTimeout, "interactionTimeoutProvider");
        Intrinsics.checkNotNullParameter(sharedConfiguration, "sharedConfigurationProvider");
        Intrinsics.checkNotNullParameter(analytics, "analyticsProvider");
        this.context = context;
        this.logonStateMapper = logonStateMapper;
        this.logonSessionData = logonSessionData;
        this.eventBus = eventBus;
        this.interactionTimeout = interactionTimeout;
        this.sharedConfiguration = sharedConfiguration;
        this.analytics = analytics;
        this.timeoutEventId = sharedConfiguration.getTimeoutSeconds();
    }
}
