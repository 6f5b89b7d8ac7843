/*
 * Picks the next screen after a lookup for a pending multi-channel authentication request. The
 * callback built in the constructor handles the outcome. A found request opens the request screen
 * with that request, while onFailure and onComplete open the mobile authenticator screen. Every
 * branch then finishes the current view. A UserTimeoutEvent whose timeoutSeconds is 2 takes the
 * same authenticator route. The presenter is on the event bus only between resume and pause, so it
 * does not handle timeout events while paused.
 */
package nz.co.belretro.droidbusinessbanking.features.mobilenetguard.logic;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.payments.detail.DetailsListener.DetailsCallback;
import app.payments.detail.PaymentDetailsListener;
import app.payments.events.UserTimeoutEvent;
import app.payments.events.handler.EventHandler;
import app.session.timeout.pool.TimeoutPool;
import analytics.tracking.LogSink;
import ui.dialog.BaseDialogPresenter;
import app.bank.business.mobile.common.features.multichannel.auth.AuthRequestDto;

import nz.co.belretro.droidbusinessbanking.features.logon.mobileauthenticator.ui.MobileAuthenticatorActivity;
import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.ui.AuthenticationRequestActivity;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;

public final class AuthenticationCheckViewLogic
        extends BaseDialogPresenter<AuthenticationCheckViewLogic.View>
        implements EventHandler.Marker, LifecycleObserver {

    public final LogSink analytics;
    public final PaymentDetailsListener multiChannelRequests;
    public final EventHandler eventBus;
    public final TimeoutPool interactionTimeout;
    /**
     * Each of the three callback methods opens exactly one next screen and then finishes the view.
     */
    public final DetailsCallback authenticationCallback;

    public AuthenticationCheckViewLogic(
            final Context context,
            final LogSink analyticsProvider,
            final PaymentDetailsListener multiChannelAuthenticationRequestProvider,
            final EventHandler eventBusProvider,
            final TimeoutPool interactionTimeoutProvider
    ) {
        // The View class goes to the base presenter, which supplies the target that the callback
        // and the event handler navigate through.
        super(View.class, context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(analyticsProvider, "analyticsProvider");
        Intrinsics.checkNotNullParameter(multiChannelAuthenticationRequestProvider, "multiChannelAuthenticationRequestProvider");
        Intrinsics.checkNotNullParameter(eventBusProvider, "eventBusProvider");
        Intrinsics.checkNotNullParameter(interactionTimeoutProvider, "interactionTimeoutProvider");
        analytics = analyticsProvider;
        multiChannelRequests = multiChannelAuthenticationRequestProvider;
        eventBus = eventBusProvider;
        interactionTimeout = interactionTimeoutProvider;
        authenticationCallback = new DetailsCallback() {
            @Override
            public void onResult(final Object result) {
                // A null result fails this check, and the cast below throws ClassCastException for
                // any object that is not an AuthRequestDto, before any navigation happens.
                Intrinsics.checkNotNullParameter(result, "result");
                analytics.logWarning("AuthenticationCheckFromKey", "PushAuthRequestFound");
                target.openActivityWithResult(AuthenticationRequestActivity.class, (AuthRequestDto) result);
                target.finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                // The error code and message are logged as an event, then the flow falls back to
                // the authenticator screen, the same as onComplete.
                analytics.logEvent("AuthenticationCheck_MultiChannelAuthRequest", "Error code: " + errorCode + ", Message: " + errorMessage);
                target.openActivity(MobileAuthenticatorActivity.class);
                target.finish();
            }

            @Override
            public void onComplete() {
                target.openActivity(MobileAuthenticatorActivity.class);
                target.finish();
            }
        };
    }

    @Subscribe
    public final void onEvent(final UserTimeoutEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Only events carrying the value 2 are handled; all others pass through untouched. The
        // timeout is removed from the pool before navigating, so the pool no longer holds it once
        // the view finishes.
        if (event.timeoutSeconds == 2) {
            interactionTimeout.removeTimeout(event.timeoutSeconds);
            analytics.logWarning("AuthenticationCheckFromKey", "PushAuthRequestCheckTimeout");
            target.openActivity(MobileAuthenticatorActivity.class);
            target.finish();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void uiPaused() {
        // Paired with uiResumed. Each resume adds this presenter to the event bus and each pause
        // removes it, so the listener is registered only while the screen is in the foreground.
        eventBus.removeListener(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void uiResumed() {
        eventBus.addListener(this);
    }

    /**
     * Implemented by the hosting screen; openActivityWithResult passes the found request on to the
     * next activity.
     */
    public interface View extends BaseDialogPresenter.DialogView {
        void finish();

        void openActivity(Class<? extends Activity> activity);

        void openActivityWithResult(Class<? extends Activity> activity, AuthRequestDto value);
    }
}
