/*
 * Drives the screen shown after an authentication request is denied and closes it when the
 * configured interaction timeout fires. On each resume the presenter subscribes to the event bus
 * and adds a timeout of the configured seconds to the pool. A UserTimeoutEvent with the same value
 * removes that timeout and finishes the view. Pausing only unsubscribes and does not remove the
 * timeout. The View interface and LoadingState provide a heading, a description, a detail line and
 * a loading flag for the screen.
 */
package nz.co.belretro.droidbusinessbanking.features.mobilenetguard.logic;

import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.payments.events.UserTimeoutEvent;
import app.payments.events.handler.EventHandler;
import app.session.timeout.pool.TimeoutPool;
import analytics.tracking.LogSink;
import app.settings.provider.SharedConfiguration;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import ui.dialog.BaseDialogPresenter;

import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;

public final class AuthenticationRequestDeniedViewLogic
        extends BaseDialogPresenter<AuthenticationRequestDeniedViewLogic.View>
        implements EventHandler.Marker, LifecycleObserver {

    public final LogSink analytics;
    public final EventHandler eventBus;
    public final TimeoutPool interactionTimeout;
    public final ILogonSessionData logonSession;
    public final PreferenceStore sharedPreferences;
    /**
     * Read once from shared configuration in the constructor. It is both the timeout added on
     * resume and the value incoming events must equal, so a later configuration change is not seen
     * by this instance.
     */
    public final int timeoutCode;
    public final LoadingState state;

    public AuthenticationRequestDeniedViewLogic(
            final Context context,
            final LogSink analyticsProvider,
            final EventHandler eventBusProvider,
            final TimeoutPool interactionTimeoutProvider,
            final SharedConfiguration sharedConfigurationProvider,
            final ILogonSessionData logonSessionData,
            final PreferenceStore sharedPreferencesProvider
    ) {
        super(View.class, context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(analyticsProvider, "analyticsProvider");
        Intrinsics.checkNotNullParameter(eventBusProvider, "eventBusProvider");
        Intrinsics.checkNotNullParameter(interactionTimeoutProvider, "interactionTimeoutProvider");
        Intrinsics.checkNotNullParameter(sharedConfigurationProvider, "sharedConfigurationProvider");
        Intrinsics.checkNotNullParameter(logonSessionData, "logonSessionData");
        Intrinsics.checkNotNullParameter(sharedPreferencesProvider, "sharedPreferencesProvider");
        analytics = analyticsProvider;
        eventBus = eventBusProvider;
        interactionTimeout = interactionTimeoutProvider;
        logonSession = logonSessionData;
        sharedPreferences = sharedPreferencesProvider;
        state = new LoadingState();
        timeoutCode = sharedConfigurationProvider.getTimeoutSeconds();
    }

    @Subscribe
    public final void onEvent(final UserTimeoutEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // With a configured value of 60, only an event carrying 60 removes the timeout and
        // finishes the view; events with any other timeoutSeconds are ignored.
        if (event.timeoutSeconds == timeoutCode) {
            interactionTimeout.removeTimeout(event.timeoutSeconds);
            target.finish();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void uiPaused() {
        // Only unsubscribes; the timeout added on resume stays registered with the pool.
        eventBus.removeListener(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void uiResumed() {
        eventBus.addListener(this);
        // Runs on every resume, so a pause followed by a resume before the timeout fires calls
        // addTimeout again with the same value.
        interactionTimeout.addTimeout(timeoutCode);
    }

    public interface View extends BaseDialogPresenter.DialogView {

        void finish();
        void showDetail(String string);
        void showHeading(String string);
        void showDescription(String string);
    }

    /**
     * Wraps a single observable loading flag, which starts false, for the screen to bind to.
     */
    public static final class LoadingState {
        public final ObservableBoolean loading;

        public LoadingState() {
            loading = new ObservableBoolean();
        }
    }
}
