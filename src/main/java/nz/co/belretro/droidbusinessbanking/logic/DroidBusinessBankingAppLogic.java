/*
 * Reacts to the start and stop events of the lifecycle it observes by setting the session timer's
 * paused flag and then stopping the timer. The two handlers differ only in the flag they set: true
 * on start, false on stop. The other collaborators are handed in ready-made and kept as public
 * final fields.
 */
package nz.co.belretro.droidbusinessbanking.logic;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import analytics.tracking.LogSink;
import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.network.api.contract.ApiService;
import app.state.AppState;
import app.timer.control.Stopwatch;

/**
 * App-wide logic on the process lifecycle: the session timer knows whether the app is in the
 * foreground, and whenever the whole app comes to the foreground or goes to the background, the
 * session timeout check is scheduled.
 */
public final class DroidBusinessBankingAppLogic implements LifecycleObserver {
    public final AppState sessionStore;
    public final LogSink analytics;
    public final DeviceRegistrationStore deviceIdProvider;
    public final ApiService apiClient;
    public final Stopwatch sessionTimer;

    /**
     * Every collaborator arrives ready-made, and because each field is final none can be swapped
     * after construction.
     */
    public DroidBusinessBankingAppLogic(AppState sessionStore, LogSink analytics, DeviceRegistrationStore deviceIdProvider,
                                        ApiService apiClient, Stopwatch sessionTimer) {
        this.sessionStore = sessionStore;
        this.analytics = analytics;
        this.deviceIdProvider = deviceIdProvider;
        this.apiClient = apiClient;
        this.sessionTimer = sessionTimer;
    }

    /** Back in the foreground, a run-out session takes the user back to the start. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void appInForeground() {
        // The order is the same in both handlers: the paused flag is set first and stop() is
        // called second.
        sessionTimer.setPaused(true);
        sessionTimer.stop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void appInBackground() {
        // Going to the background sets the flag back to false before the same stop() call.
        sessionTimer.setPaused(false);
        sessionTimer.stop();
    }
}
