/*
 * Drives a two-stage PIN entry and the PIN change that follows. PinListener follows the pad's
 * slides to track the stage, stores the completed PIN and raises requestPassword. The screen then
 * calls updatePin, which hands the password and PIN to pinMaintenance. The outcome reaches
 * pinSetupListener only between ON_RESUME and ON_PAUSE. A success records the enabled PIN and
 * schedules the delayed InlinePinSetupCallback, a failure resets the pad with the server's
 * message, and an error closes the screen unless its code is known. Bound screen state lives in
 * PinSetupState, and one-off commands go out through Events.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.logic;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import analytics.tracking.LogSink;
import app.accounts.pinsetup.di.InlinePinSetupCallback;
import app.auth.contract.AuthenticationContract;
import app.banking.server.query.ResponseCallback;
import app.core.SingleLiveEvent;
import app.pinsetup.banner.PinBanner;
import app.scheduler.api.DelayedScheduler;
import app.ui.pinpad.PinPadListener;
import d.a.a.a.m.a.authmaintenance.AuthMaintenancePresenter;
import sollera.errors.SolleRaErrorLookup;

import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPadModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;

/**
 * ViewModel for setting up a PIN from the accounts screen: the PIN is entered twice on the pad,
 * the screen asks for the current password, and the PIN is then set up through the same
 * authentication maintenance as the logon's PIN setup.
 */
public final class InlinePinSetupViewLogic extends AndroidViewModel implements LifecycleObserver {

    /** The request code under which the screen asks EnterPasswordActivity for the password. */
    private static final int REQUEST_PASSWORD = 8769;

    private final Context context;
    private final AuthenticationContract authentication;
    private final ILogonSessionData logonSessionData;
    private final PinBanner pinBanner;
    /**
     * Runs the InlinePinSetupCallback after a delay once the PIN has been set up.
     */
    private final DelayedScheduler scheduler;
    public final LogSink analytics;
    private final SolleRaErrorLookup solleRaErrors;
    /** Sends the PIN with the password; its outcome reaches pinSetupListener while the screen is resumed. */
    private final AuthMaintenancePresenter pinMaintenance;
    /**
     * Created with this, so the bound state can reach this logic. As a field initialiser it exists
     * before the constructor body runs, which lets the constructor set up its pad.
     */
    public final PinSetupState pinSetupState = new PinSetupState(this);
    public final Events events = new Events();
    /** The server's message for a PIN that was not set up; null hides it. */
    public final MutableLiveData<String> pinError = new MutableLiveData<String>() {
        @Override
        public void setValue(String value) {
            super.setValue(value);
            pinSetupState.errorMessage.set(value);
            // Null hides the message. Any non-null text shows it, so one setValue keeps the
            // LiveData, errorMessage and errorShown in step.
            pinSetupState.errorShown.set(value != null);
        }
    };
    /** The PIN entered twice alike, set up once the password is given. */
    public String newPin;
    /** True while the pad asks for the PIN a second time. */
    private boolean confirming;

    public InlinePinSetupViewLogic(Application app, Context context, AuthenticationContract authentication,
                                   ILogonSessionData logonSessionData, PinBanner pinBanner, DelayedScheduler scheduler,
                                   LogSink analytics, SolleRaErrorLookup solleRaErrors) {
        super(app);
        this.context = context;
        this.authentication = authentication;
        this.logonSessionData = logonSessionData;
        this.pinBanner = pinBanner;
        this.scheduler = scheduler;
        this.analytics = analytics;
        this.solleRaErrors = solleRaErrors;
        // Built here from the same authentication, so each ViewModel owns its own presenter. It
        // has no delegate until the screen first resumes.
        this.pinMaintenance = new AuthMaintenancePresenter(authentication);
        // The pad reports keystrokes, completed entries and slides to PinListener, which updates
        // this logic's state.
        pinSetupState.pinPad.listener = new PinListener();
        // no forgotten PIN link while a PIN is set up (as the logon's PIN set-up)
        pinSetupState.pinPad.observables.visible.set(false);
        // confirming starts false, so the first prompt is the create-PIN text.
        updateHint();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void uiResumed() {
        // An outcome that arrived while paused is replayed here.
        pinMaintenance.setDelegate(pinSetupListener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void uiPaused() {
        // Detached while paused, so no outcome touches the state or events in the background.
        pinMaintenance.clearDelegate();
    }

    /** The prompt above the pad for the stage it is on. */
    public final void updateHint() {
        // Reads confirming. The prompt changes only when this is called after the stage has moved.
        pinSetupState.hintText.set(context.getString(confirming ? R.string.ReenterYourPin
                : R.string.Create_a_5_digit_PIN_to_securely_access_your_Business_Banking));
    }

    /** Clears what was entered for the stage the prompt slid away from. */
    public final void resetPinEntry() {
        pinSetupState.pinText.set("");
        // Also drops pinEntered, so the bound view treats the stage as not yet completed.
        pinSetupState.pinEntered.set(false);
    }

    /** Sets up newPin with the current password; the status panel shows while it runs. */
    public final void updatePin(String password, String pin) {
        // layoutChanged fires before busy and pinConfirmed change, the same order the failure path
        // uses when switching back.
        events.layoutChanged.setValue(null);
        pinSetupState.busy.set(true);
        pinSetupState.pinConfirmed.set(true);
        // Returns at once. The outcome arrives later on pinSetupListener, once a delegate is set.
        pinMaintenance.changePin(password, pin);
    }

    /** Plays the status panel's tick; the screen closes when it ends. */
    public final void statusTickAndFinish() {
        events.showSuccess.setValue(null);
    }

    /** A code the logon error screen knows leaves with that code; the caller logs off and shows it. */
    private boolean leaveWithKnownError(int code) {
        // An unknown code raises nothing and returns false, leaving the caller to choose its own
        // fallback.
        if (!solleRaErrors.hasError(code)) {
            return false;
        }
        events.finishWithResult.setValue(code);
        return true;
    }

    /**
     * Every branch first logs and sets the PIN-enabled flag, so the flag matches the last outcome
     * whatever follows.
     */
    private final ResponseCallback<Void, Void> pinSetupListener = new ResponseCallback<Void, Void>() {
        @Override
        public void onSuccess(Void result) {
            analytics.logWarning("InlinePinSetup", "Succeeded");
            // A success marks the PIN enabled in three places: authentication, the banner and the
            // session data.
            authentication.setPinEnabled(true);
            pinBanner.markPinEnabled();
            logonSessionData.setPinSetupComplete(true);
            // The callback receives this ViewModel. Its delay is the
            // KeyboardDelayAfterScreenDisplayed integer read from resources.
            scheduler.postDelayed(new InlinePinSetupCallback(InlinePinSetupViewLogic.this),
                    context.getResources().getInteger(R.integer.KeyboardDelayAfterScreenDisplayed));
        }

        @Override
        public void onFailure(int code, String errorMessage, Void failure) {
            analytics.logError("InlinePinSetup", "Error", errorMessage);
            authentication.setPinEnabled(false);
            // A known code leaves the screen with that code and skips the reset below.
            if (leaveWithKnownError(code)) {
                return;
            }
            // Back to the first stage with the message, to try again.
            events.layoutChanged.setValue(null);
            pinSetupState.pinConfirmed.set(false);
            pinSetupState.busy.set(false);
            pinError.setValue(errorMessage);
            // newPin and confirming are cleared so the next two entries start a fresh PIN;
            // clearPins empties the pad itself.
            newPin = null;
            confirming = false;
            pinSetupState.pinPad.clearPins();
            // true asks for a slide back to the first stage, the same value onAnimationStarted
            // sends when confirming becomes false.
            events.slideToRight.setValue(true);
        }

        @Override
        public void onError(int code, String errorMessage) {
            analytics.logError("InlinePinSetup", "Fatal", errorMessage);
            authentication.setPinEnabled(false);
            // An unknown fatal code just closes the screen; a known one leaves with its code
            // instead.
            if (!leaveWithKnownError(code)) {
                events.closeScreen.setValue(null);
            }
        }
    };

    /** Follows the pad: its slides move the prompt with it, a PIN entered twice alike asks for the password. */
    private final class PinListener extends PinPadListener {
        @Override
        public void onValueChanged(String newValue, boolean isFirstValue) {
            // Copies each change into pinText for the bound field, on both stages.
            pinSetupState.pinText.set(newValue);
        }

        @Override
        public void onFirstPinEntered(String firstPin) {
            // First entry done: hide the mismatch line and clear any server message left from a
            // failed attempt.
            pinSetupState.pinDigitCount.set(View.GONE);
            pinError.setValue(null);
        }

        @Override
        public void onPinEntryCompleted(String pin) {
            newPin = pin;
            pinSetupState.pinEntered.set(true);
            // Asks the screen for the password under REQUEST_PASSWORD. The PIN is sent only when
            // updatePin is called.
            events.requestPassword.setValue(REQUEST_PASSWORD);
        }

        @Override
        public void onPinEntryFailed() {
            // A failed entry shows the mismatch line, and the next onFirstPinEntered hides it
            // again.
            pinSetupState.pinDigitCount.set(View.VISIBLE);
        }

        @Override
        public void onReset() {
        }

        @Override
        public void onAnimationStarted(SGPinPadModel.AnimationType type) {
            // Only the two slide-out animations change the stage; all others are ignored. First to
            // second sets confirming true and sends slideToRight false; second to first sets it
            // false and sends true.
            if (type == SGPinPadModel.AnimationType.FIRST_PIN_TO_SECOND_PIN_SLIDE_OUT || type == SGPinPadModel.AnimationType.SECOND_PIN_TO_FIRST_PIN_SLIDE_OUT) {
                confirming = type == SGPinPadModel.AnimationType.FIRST_PIN_TO_SECOND_PIN_SLIDE_OUT;
                events.slideToRight.setValue(!confirming);
            }
        }

        @Override
        public void onAnimationEnded(SGPinPadModel.AnimationType type) {
        }
    }

    /**
     * Bound to the layout. pinDigitCount is the visibility of the mismatch line; pinSetup is the
     * logic the delayed tick reaches.
     */
    public static final class PinSetupState {
        public final InlinePinSetupViewLogic pinSetup;
        public final SGPinPadModel pinPad = new SGPinPadModel();
        public final ObservableField<String> hintText = new ObservableField<>("");
        public final ObservableField<String> pinText = new ObservableField<>("");
        public final ObservableField<String> errorMessage = new ObservableField<>();
        public final ObservableBoolean errorShown = new ObservableBoolean(false);
        public final ObservableBoolean pinConfirmed = new ObservableBoolean(false);
        public final ObservableBoolean pinEntered = new ObservableBoolean(false);
        public final ObservableBoolean busy = new ObservableBoolean(false);
        /**
         * Starts GONE, so the mismatch line stays hidden until an entry fails.
         */
        public final ObservableInt pinDigitCount = new ObservableInt(View.GONE);

        public PinSetupState(InlinePinSetupViewLogic pinSetup) {
            this.pinSetup = pinSetup;
        }
    }

    /** One-off events for the screen. */
    public static final class Events {
        /**
         * slideToRight carries the direction: true goes back to the first stage, false goes on to
         * the second.
         */
        public final SingleLiveEvent<Boolean> slideToRight = new SingleLiveEvent<>();
        public final SingleLiveEvent<Void> showSuccess = new SingleLiveEvent<>();
        public final SingleLiveEvent<Void> closeScreen = new SingleLiveEvent<>();
        public final SingleLiveEvent<Integer> finishWithResult = new SingleLiveEvent<>();
        public final SingleLiveEvent<Void> layoutChanged = new SingleLiveEvent<>();
        /**
         * requestPassword carries REQUEST_PASSWORD for the screen's password request;
         * finishWithResult carries the error code the screen leaves with.
         */
        public final SingleLiveEvent<Integer> requestPassword = new SingleLiveEvent<>();
    }
}
