/*
 * Applies the same timeout handling as the denied-request presenter to the authentication error
 * screen, built on ServiceProxy and with no context. On resume it subscribes to the event bus and
 * adds the configured timeout to the pool. The matching timeout event finishes the view, and
 * pausing unsubscribes. ErrorState holds the title and message that the screen binds to.
 */
package nz.co.belretro.droidbusinessbanking.features.mobilenetguard.logic;

import androidx.databinding.ObservableField;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import analytics.tracking.LogSink;
import app.payments.events.UserTimeoutEvent;
import app.payments.events.handler.EventHandler;
import app.proxy.ServiceProxy;
import app.session.timeout.pool.TimeoutPool;
import app.settings.provider.SharedConfiguration;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;

public final class AuthenticationRequestErrorViewLogic
        extends ServiceProxy<AuthenticationRequestErrorViewLogic.View>
        implements EventHandler.Marker, LifecycleObserver {

    public final LogSink analytics;
    public final ErrorState state;
    public final EventHandler eventBus;
    public final TimeoutPool interactionTimeout;
    /**
     * Taken from configuration once in the constructor; it is both the timeout to add and the
     * event value to match.
     */
    public final int timeoutCode;

    public AuthenticationRequestErrorViewLogic(
            final LogSink analyticsProvider,
            final EventHandler eventBusProvider,
            final TimeoutPool interactionTimeoutProvider,
            final SharedConfiguration sharedConfigurationProvider
    ) {
        super(View.class);
        Intrinsics.checkNotNullParameter(analyticsProvider, "analyticsProvider");
        Intrinsics.checkNotNullParameter(eventBusProvider, "eventBusProvider");
        Intrinsics.checkNotNullParameter(interactionTimeoutProvider, "interactionTimeoutProvider");
        Intrinsics.checkNotNullParameter(sharedConfigurationProvider, "sharedConfigurationProvider");
        analytics = analyticsProvider;
        eventBus = eventBusProvider;
        interactionTimeout = interactionTimeoutProvider;
        timeoutCode = sharedConfigurationProvider.getTimeoutSeconds();
        state = new ErrorState();
    }

    @Subscribe
    public final void onEvent(final UserTimeoutEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Events with mismatched values are ignored. For a matching one, the timeout is removed
        // before the view finishes, so the pool no longer holds it.
        if (event.timeoutSeconds == timeoutCode) {
            interactionTimeout.removeTimeout(event.timeoutSeconds);
            target.finish();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void uiPaused() {
        // Only unsubscribes; the timeout added on resume is left in the pool.
        eventBus.removeListener(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void uiResumed() {
        eventBus.addListener(this);
        // Repeated on every resume, so the timeout is added again after each pause.
        interactionTimeout.addTimeout(timeoutCode);
    }

    public interface View {
        void finish();
    }

    /**
     * title and message start out holding null until something sets them.
     */
    public static final class ErrorState {
        public final ObservableField<String> title;
        public final ObservableField<String> message;

        public ErrorState() {
            title = new ObservableField<>();
            message = new ObservableField<>();
        }
    }
}
