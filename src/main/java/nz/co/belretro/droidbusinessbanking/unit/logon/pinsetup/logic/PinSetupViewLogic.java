/*
 * View logic for a two-stage PIN setup screen, create then re-enter, with creatingPin starting
 * true and the navigator target supplied by the hosting screen. setCreatingPin switches the
 * keyboard when the stage changes, and updatePinPrompt then sets the matching title and subtitle.
 * Between resume and pause the logic listens for timeout events, has its timeout id in the pool
 * and is the activation provider's delegate through pinLogonListener. That listener decides the
 * outcome: success enables PIN logon and moves to the SUCCESS destination, an error disables it
 * and leaves with the message for FAILURE_FATAL, and a failure disables it but keeps the user here
 * to retry.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.pinsetup.logic;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.pinsetup.banner.PinBanner;
import analytics.tracking.LogSink;
import app.payments.events.handler.EventHandler;
import app.payments.events.UserTimeoutEvent;
import app.proxy.ServiceProxy;
import app.scheduler.api.DelayedScheduler;
import app.banking.server.query.ResponseCallback;
import app.settings.provider.SharedConfiguration;
import app.auth.contract.AuthenticationContract;
import d.a.a.a.m.a.authmaintenance.AuthMaintenanceView;
import app.logon.LogonInputMachine;
import app.session.timeout.pool.TimeoutPool;
import app.bank.mobile.shared.ui.pin.PinCode;

import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPadModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;

public final class PinSetupViewLogic extends ServiceProxy<PinSetupViewLogic.PinSetupNavigator> implements LifecycleObserver, EventHandler.Marker {
    public boolean pinEntered;
    public PinCode firstPin;
    public final Context context;
    public final LogonInputMachine logonStateMapper;
    public final AuthMaintenanceView pinLogonActivationProvider;
    public final ILogonSessionData logonSessionData;
    public final AuthenticationContract authenticationMaintenance;
    public final DelayedScheduler delayedCallback;
    public final EventHandler eventBus;
    public final TimeoutPool interactionTimeout;
    public final SharedConfiguration sharedConfiguration;
    public final LogSink analytics;
    public final PinBanner pinBanner;
    public final ViewState viewState;
    /**
     * True during the first-PIN stage; change it through setCreatingPin so the keyboard follows.
     */
    public boolean creatingPin;
    /**
     * Read once from an integer resource at construction.
     */
    public final int keyboardDelayMillis;
    /**
     * The configured timeout value, used as this screen's id in the timeout pool and in onEvent's
     * match.
     */
    public final int timeoutEventId;
    /**
     * Built once in the constructor and set as the activation provider's delegate only between
     * ON_RESUME and ON_PAUSE.
     */
    public final ResponseCallback<Void, Void> pinLogonListener;
    /** Whether the screen view was tracked; the screen keeps it across recreation. */
    public boolean screenTracked;

    public interface PinSetupNavigator {
        void finishScreen();

        void navigateTo(@NonNull Class<? extends Activity> clazz);

        /**
         * Like navigateTo, but also carries the error message for the destination screen.
         */
        void navigateToWithError(@NonNull Class<? extends Activity> clazz, @NonNull String errorText);

        void closeKeyboard();

        void showErrorCode(int timeoutTimeMillis);

        void showReenterPinKeyboard();

        void showCreatePinKeyboard();
    }

    /**
     * Ignores other ids; a matching id is removed from the pool before the default logon activity
     * opens and this screen finishes.
     */
    @Subscribe
    public final void onEvent(@NonNull UserTimeoutEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        int i = event.timeoutSeconds;
        // Only react to the timeout registered for this screen
        if (i == PinSetupViewLogic.this.timeoutEventId) {
            PinSetupViewLogic.this.interactionTimeout.removeTimeout(i);
            PinSetupViewLogic.this.target.navigateTo(PinSetupViewLogic.this.logonStateMapper.getDefaultActivity());
            PinSetupViewLogic.this.target.finishScreen();
        }
    }

    /**
     * Reverses uiResumed's bus registration and delegate, but leaves the timeout id in the pool.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void uiPaused() {
        this.eventBus.removeListener(this);
        this.pinLogonActivationProvider.clearDelegate();
    }

    /**
     * Order of setup: bus listener, then timeout id, then the activation delegate.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void uiResumed() {
        this.eventBus.addListener(this);
        this.interactionTimeout.addTimeout(this.timeoutEventId);
        this.pinLogonActivationProvider.setDelegate(this.pinLogonListener);
    }

    /**
     * Sets the title and subtitleVisibility for the current stage. Call it after creatingPin changes so the
     * prompt matches.
     */
    public final void updatePinPrompt() {
        // 0 and 4 match Android's View.VISIBLE and View.INVISIBLE, so in the re-entry stage the
        // subtitle is hidden but keeps its space.
        if (this.creatingPin) {
            this.viewState.title.set(this.context.getString(R.string.Create_a_5_digit_PIN_to_securely_access_your_Business_Banking));
            this.viewState.subtitleVisibility.set(0);
            return;
        }
        this.viewState.title.set(this.context.getString(R.string.ReenterYourPin));
        this.viewState.subtitleVisibility.set(4);
    }

    /**
     * Static helper that takes the instance explicitly. Example: creatingPin is true and z is
     * false, so showReenterPinKeyboard runs and the field becomes false; a second call with false
     * changes nothing and shows no keyboard. It does not touch the prompt, so follow it with
     * updatePinPrompt.
     */
    public static final void setCreatingPin(PinSetupViewLogic pinSetupViewLogic, boolean z) {
        // Switch the keyboard only when the mode actually changes
        if (pinSetupViewLogic.creatingPin != z) {
            if (z) {
                pinSetupViewLogic.target.showCreatePinKeyboard();
            } else {
                pinSetupViewLogic.target.showReenterPinKeyboard();
            }
        }
        pinSetupViewLogic.creatingPin = z;
    }

    /**
     * Bound state: input starts enabled, loading and pinSubmitted false, subtitle visible and
     * title empty until updatePinPrompt runs.
     */
    public static final class ViewState {
        @NonNull
        public final ObservableField<String> errorText = new ObservableField<>("");
        @NonNull
        public final ObservableBoolean inputEnabled = new ObservableBoolean(true);
        @NonNull
        public final ObservableBoolean loading = new ObservableBoolean(false);
        @NonNull
        public final ObservableBoolean pinSubmitted = new ObservableBoolean(false);
        @NonNull
        public final SGPinPadModel pinPadModel = new SGPinPadModel();
        @NonNull
        public final ObservableInt subtitleVisibility = new ObservableInt(0);
        @NonNull
        public final ObservableField<String> title = new ObservableField<>("");
    }

    /**
     * creatingPin is set to true directly rather than through setCreatingPin, so no keyboard call
     * is made during construction.
     */
    public PinSetupViewLogic(@NonNull Context context, @NonNull LogonInputMachine logonStateMapper, @NonNull AuthMaintenanceView pinLogonActivationProvider, @NonNull ILogonSessionData logonSessionData, @NonNull AuthenticationContract authenticationMaintenanceProvider, @NonNull DelayedScheduler delayedCallbackProvider, @NonNull EventHandler eventBus, @NonNull TimeoutPool interactionTimeoutProvider, @NonNull SharedConfiguration sharedConfigurationProvider, @NonNull LogSink analyticsProvider, @NonNull PinBanner pinBannerProvider) {
        super(PinSetupNavigator.class);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(logonStateMapper, "logonStateMapper");
        Intrinsics.checkNotNullParameter(pinLogonActivationProvider, "pinLogonActivationProvider");
        Intrinsics.checkNotNullParameter(logonSessionData, "logonSessionData");
        Intrinsics.checkNotNullParameter(authenticationMaintenanceProvider, "authenticationMaintenanceProvider");
        Intrinsics.checkNotNullParameter(delayedCallbackProvider, "delayedCallbackProvider");
        Intrinsics.checkNotNullParameter(eventBus, "eventBusProvider");
        Intrinsics.checkNotNullParameter(interactionTimeoutProvider, "interactionTimeoutProvider");
        Intrinsics.checkNotNullParameter(sharedConfigurationProvider, "sharedConfigurationProvider");
        Intrinsics.checkNotNullParameter(analyticsProvider, "analyticsProvider");
        Intrinsics.checkNotNullParameter(pinBannerProvider, "pinBannerProvider");
        this.viewState = new ViewState();
        this.creatingPin = true;
        this.context = context;
        this.logonStateMapper = logonStateMapper;
        this.pinLogonActivationProvider = pinLogonActivationProvider;
        this.logonSessionData = logonSessionData;
        this.authenticationMaintenance = authenticationMaintenanceProvider;
        this.delayedCallback = delayedCallbackProvider;
        this.eventBus = eventBus;
        this.interactionTimeout = interactionTimeoutProvider;
        this.sharedConfiguration = sharedConfigurationProvider;
        this.analytics = analyticsProvider;
        this.pinBanner = pinBannerProvider;
        this.keyboardDelayMillis = context.getResources().getInteger(R.integer.KeyboardDelayAfterScreenDisplayed);
        this.timeoutEventId = sharedConfigurationProvider.getTimeoutSeconds();
        this.pinLogonListener = new ResponseCallback<Void, Void>() {
            @Override
            public void onError(int code, String errorMessage) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                PinSetupViewLogic.this.analytics.logError("LoginSetupPIN", "Error", errorMessage);
                PinSetupViewLogic.this.authenticationMaintenance.setPinEnabled(false);
                PinSetupViewLogic logic = PinSetupViewLogic.this;
                logic.target.navigateToWithError(logic.logonStateMapper.resolve(PinSetupViewLogic.class, LogonInput.FAILURE_FATAL), errorMessage);
                PinSetupViewLogic.this.target.finishScreen();
            }

            @Override
            public void onSuccess(Void result) {
                PinSetupViewLogic.this.analytics.logWarning("LoginSetupPIN", "Succeeded");
                PinSetupViewLogic.this.authenticationMaintenance.setPinEnabled(true);
                PinSetupViewLogic.this.pinBanner.markPinEnabled();
                PinSetupViewLogic logic = PinSetupViewLogic.this;
                logic.target.navigateTo(logic.logonStateMapper.resolve(PinSetupViewLogic.class, LogonInput.SUCCESS));
                PinSetupViewLogic.this.target.finishScreen();
            }

            @Override
            public void onFailure(int code, String errorMessage, Void result) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                PinSetupViewLogic.this.authenticationMaintenance.setPinEnabled(false);
                // The error (its visibility follows loading) stays hidden until the pad has slid back
                // to the first PIN; PinSetupPinPadListener shows it when that slide ends.
                PinSetupViewLogic.this.viewState.loading.set(false);
                PinSetupViewLogic.this.analytics.logError("LoginSetupPIN", "Error", errorMessage);
                PinSetupViewLogic.this.viewState.errorText.set(errorMessage);
                // The pad is cleared and slides back, so the retry starts from an empty first PIN.
                PinSetupViewLogic.this.viewState.pinPadModel.onEntryCleared();
            }
        };
    }
}
