/*
 * Runs the e-mail verification step of logon and reports the outcome to its view through the
 * inherited target, which implements ViewDelegate. On resume it subscribes to timeout events and
 * registers this screen's timeout. It also attaches two response callbacks to the activation
 * providers and, unless a soft token is already active or the provider reports the request
 * handled, requests the verification e-mail and marks a soft token as required. The
 * verification-request callback reacts only to problems, leaving through the fatal-failure
 * transition, while the second-factor callback moves on to success or, for retryable failures,
 * updates ViewState and schedules the screen listener again after keyboardDelay. Pausing removes
 * the event listener and both callbacks, so uiResumed and uiPaused must stay paired.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.verifyemail.logic;

import android.app.Activity;
import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import analytics.tracking.LogSink;
import app.banking.server.query.ResponseCallback;
import app.logon.LogonInputMachine;
import app.logon.garvelix.GarvelixMobileActivationCodeView;
import app.logon.garvelix.GarvelixMobileActivationView;
import app.logon.verifyemail.logic.listener.VerifyEmailScreenListener;
import app.payments.events.UserTimeoutEvent;
import app.payments.events.handler.EventHandler;
import app.proxy.ServiceProxy;
import app.scheduler.api.DelayedScheduler;
import app.session.timeout.pool.TimeoutPool;
import app.settings.provider.SharedConfiguration;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

import org.greenrobot.eventbus.Subscribe;

/**
 * Every callback and lifecycle method uses the inherited target, so it must be assigned before the
 * first ON_RESUME; the activity does this in onCreate before adding this object as a lifecycle
 * observer.
 */
public final class VerifyEmailViewLogic extends ServiceProxy<VerifyEmailViewLogic.ViewDelegate> implements LifecycleObserver, EventHandler.Marker {
    /**
     * Written by the activity and saved in its instance state, so the screen view is logged only
     * on the first creation and not after recreation.
     */
    public boolean screenViewLogged;
    public final int keyboardDelay;
    /**
     * The same value is registered with the timeout pool on resume and compared against incoming
     * UserTimeoutEvents, so it identifies this screen's timeout.
     */
    public final int screenTimeoutSeconds;
    public final LogonInputMachine logonStateMapper;
    public final ILogonSessionData logonSessionData;
    public final ResponseCallback<Void, Void> secondFactorCallback;
    public final ResponseCallback<Void, Void> verifyEmailCallback;
    public final ViewState viewState;

    public final Context context;
    public final DelayedScheduler delayedCallbackProvider;
    public final EventHandler eventBusProvider;
    public final TimeoutPool interactionTimeoutProvider;
    public final GarvelixMobileActivationView verifyEmailProvider;
    public final GarvelixMobileActivationCodeView secondFactorActivationProvider;
    public final SharedConfiguration sharedConfigurationProvider;
    public final LogSink analyticsProvider;



    @SuppressWarnings({"rawtypes", "unchecked"})
    public VerifyEmailViewLogic(
                                final Context context,
                                final LogonInputMachine logonStateMapper,
                                final GarvelixMobileActivationView verifyEmailProvider,
                                final GarvelixMobileActivationCodeView secondFactorActivationProvider,
                                final ILogonSessionData logonSessionData,
                                final DelayedScheduler delayedCallbackProvider,
                                final EventHandler eventBusProvider,
                                final TimeoutPool interactionTimeoutProvider,
                                final SharedConfiguration sharedConfigurationProvider,
                                final LogSink analyticsProvider
    ) {
        // The raw cast passes ViewDelegate's class to the superclass; the activity reads it back
        // as targetClass when it wraps its delegate.
        super((Class<ViewDelegate>) (Class) ViewDelegate.class);
        this.context = context;
        this.logonStateMapper = logonStateMapper;
        this.verifyEmailProvider = verifyEmailProvider;
        this.secondFactorActivationProvider = secondFactorActivationProvider;
        this.logonSessionData = logonSessionData;
        this.delayedCallbackProvider = delayedCallbackProvider;
        this.eventBusProvider = eventBusProvider;
        this.interactionTimeoutProvider = interactionTimeoutProvider;
        this.sharedConfigurationProvider = sharedConfigurationProvider;
        this.analyticsProvider = analyticsProvider;
        this.keyboardDelay = this.context.getResources().getInteger(R.integer.KeyboardDelayAfterScreenDisplayed);
        this.screenTimeoutSeconds = this.context.getResources().getInteger(R.integer.EmailVerification_ScreenTimeoutSeconds);
        

        this.viewState = new ViewState();

        // The success case needs no action here, because the screen waits for the second-factor
        // callback to finish the step.
        this.verifyEmailCallback = new ResponseCallback<Void, Void>() {
            @Override
            public void onSuccess(Void v) {
                // Nothing to do when the verification e-mail request succeeds.
            }

            @Override
            public void onError(int i, String str) {
                // Both failure paths clear the soft-token flag that uiResumed set when it sent the
                // request, then start the fatal-failure screen with the message and finish this
                // one.
                logonSessionData.setSoftTokenRequired(false);
                target.navigateToWithError(logonStateMapper.resolve(VerifyEmailViewLogic.class, LogonInput.FAILURE_FATAL), str);
                target.close();
            }

            @Override
            public void onFailure(int i, String str, Void v) {
                logonSessionData.setSoftTokenRequired(false);
                target.navigateToWithError(logonStateMapper.resolve(VerifyEmailViewLogic.class, LogonInput.FAILURE_FATAL), str);
                target.close();
            }
        };
        // Answers the second-factor request; success clears the soft-token flag, logs, and follows
        // the SUCCESS transition.
        this.secondFactorCallback = new ResponseCallback<Void, Void>() {
            @Override
            public void onSuccess(Void v) {
                logonSessionData.setSoftTokenRequired(false);
                analyticsProvider.logWarning("LoginEmailVerification", "Succeeded");
                target.navigateTo(logonStateMapper.resolve(VerifyEmailViewLogic.class, LogonInput.SUCCESS));
                target.close();
            }

            @Override
            public void onError(int i, String str) {
                analyticsProvider.logError("LoginEmailVerification", "Error", str);
                target.navigateToWithError(logonStateMapper.resolve(VerifyEmailViewLogic.class, LogonInput.FAILURE_FATAL), str);
                logonSessionData.setSoftTokenRequired(false);
                target.close();
            }

            @Override
            public void onFailure(int i, String str, Void v) {

                // Status codes choose one of three outcomes: 600633 shows the message as neutral
                // form text, 600634 leaves the screen as fatal, and any other code shows an error
                // and allows a retry.
                switch (i) {
                    case 600633:
                        // Show the message in the form without an error state and let the user retry
                        viewState.errorText.set("");
                        viewState.hasError.set(false);
                        viewState.form.displayText.set(str);
                        viewState.secondFactorActive.set(false);
                        // This posts the same delayed listener that uiResumed posts when no
                        // second-factor request is handled, with secondFactorActive already false,
                        // so the form behaves like a fresh resume.
                        delayedCallbackProvider.postDelayed(new VerifyEmailScreenListener(VerifyEmailViewLogic.this), keyboardDelay);
                        break;
                    case 600634:
                        // Fatal: leave the screen with the error
                        analyticsProvider.logError("LoginEmailVerification", "Error", str);
                        target.navigateToWithError(logonStateMapper.resolve(VerifyEmailViewLogic.class, LogonInput.FAILURE_FATAL)   ,  str);
                        logonSessionData.setSoftTokenRequired(false);
                        target.close();
                        break;
                    default:
                        // Show the error and let the user retry
                        analyticsProvider.logError("LoginEmailVerification", "Error", str);
                        viewState.errorText.set(str);
                        viewState.hasError.set(true);
                        // Display text is cleared so that a message left by the 600633 case is not
                        // shown alongside the new error.
                        viewState.form.clearDisplayText();
                        viewState.secondFactorActive.set(false);
                        delayedCallbackProvider.postDelayed(new VerifyEmailScreenListener(VerifyEmailViewLogic.this), keyboardDelay);

                }
            }
        };
    }

    @Subscribe
    public final void onEvent(UserTimeoutEvent event) {

        // Only the timeout this screen registered acts; for example, with screenTimeoutSeconds at
        // 300, an event carrying 60 is ignored.
        if (event.timeoutSeconds == screenTimeoutSeconds) {
            // The timeout is removed from the pool before the screen leaves for the default
            // activity.
            this.interactionTimeoutProvider.removeTimeout(event.timeoutSeconds);
            this.logonSessionData.setSoftTokenRequired(false);
            this.target.navigateTo(this.logonStateMapper.getDefaultActivity());
            this.target.close();
        }
    }

    /**
     * While paused, the screen receives no timeout events and neither provider holds a callback
     * from this screen. The registered timeout stays in the pool.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void uiPaused() {
        this.eventBusProvider.removeListener(this);
        this.verifyEmailProvider.clearDelegate();
        this.secondFactorActivationProvider.clearDelegate();
        this.target.hideKeyboard();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void uiResumed() {
        this.eventBusProvider.addListener(this);
        this.interactionTimeoutProvider.addTimeout(this.screenTimeoutSeconds);
        // Both callbacks are attached before the request below is sent, so verifyEmailCallback is
        // in place when the request starts.
        this.verifyEmailProvider.setDelegate(this.verifyEmailCallback);
        this.secondFactorActivationProvider.setDelegate(this.secondFactorCallback);
        // The e-mail is requested only when no soft token is active and the provider does not
        // report the request as handled, so later resumes send no new request while isHandled
        // stays true.
        if (!this.logonSessionData.isSoftTokenActive() && !this.verifyEmailProvider.isHandled()) {
            this.verifyEmailProvider.onActivationRequested();
            this.logonSessionData.setSoftTokenRequired(true);
        }
        // A handled second-factor request keeps secondFactorActive true and schedules nothing;
        // otherwise the flag is reset and the screen listener is posted after keyboardDelay.
        if (this.secondFactorActivationProvider.isHandled()) {
            this.viewState.secondFactorActive.set(true);
        } else {
            this.viewState.secondFactorActive.set(false);
            this.delayedCallbackProvider.postDelayed(new VerifyEmailScreenListener(this), this.keyboardDelay);
        }
    }

    /**
     * Implemented by the activity; handleStatus receives screenTimeoutSeconds, and close is always
     * called after navigateTo or navigateToWithError.
     */
    public interface ViewDelegate {
        void close();

        void goBack();

        void handleStatus(int i);

        void hideKeyboard();

        void navigateTo(Class<? extends Activity> cls);

        void navigateToWithError(Class<? extends Activity> cls, String str);

        void showKeyboard();

    }

    /**
     * Fields observed by the layout through data binding; the activity saves and restores form
     * text, displayText, errorText and hasError, and it sets formVisible and email again on every
     * creation.
     */
    public static final class ViewState {
        public final ObservableField<String> email = new ObservableField();
        public final SGCellFormModel form = new SGCellFormModel();
        public final ObservableBoolean secondFactorActive = new ObservableBoolean(false);
        public final ObservableBoolean formVisible = new ObservableBoolean(true);
        public final ObservableField<String> codeLabel = new ObservableField("");
        public final ObservableBoolean hasError = new ObservableBoolean(false);
        public final ObservableField<String> errorText = new ObservableField("");
    }
}
