/*
 * Reacts to pin pad events during PIN setup by updating the view state held in PinSetupViewLogic.
 * Animation callbacks switch creating-PIN mode and the loading flag by animation ordinal. A
 * mismatch writes an error text and a newly entered first PIN clears it. A completed PIN is sent,
 * after keyboardDelayMillis, to pinLogonActivationProvider.changePin together with the session
 * password.
 */
package d.a.a.a.m.a.authmaintenance;

import androidx.databinding.ObservableBoolean;

import app.scheduler.api.DelayedCallback;
import app.ui.pinpad.PinPadListener;

import kotlin.jvm.internal.Intrinsics;

import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPadModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.pinsetup.logic.PinSetupViewLogic;

public final class PinSetupPinPadListener extends PinPadListener {

    public final PinSetupViewLogic logic;

    public PinSetupPinPadListener(PinSetupViewLogic pinSetupViewLogic) {
        this.logic = pinSetupViewLogic;
    }

    @Override
    public void onAnimationStarted(SGPinPadModel.AnimationType animationType) {
        Intrinsics.checkParameterIsNotNull(animationType, "animationType");
        // Only ordinals 1 and 3 act: 1 turns creating-PIN mode off, 3 turns it on, and any other
        // value does nothing.
        int ordinal = animationType.ordinal();
        if (ordinal != 1) {
            if (ordinal == 3) {
                PinSetupViewLogic.setCreatingPin(this.logic, true);
                return;
            }
            return;
        }
        PinSetupViewLogic.setCreatingPin(this.logic, false);
    }

    @Override
    public void onAnimationEnded(SGPinPadModel.AnimationType animationType) {
        Intrinsics.checkParameterIsNotNull(animationType, "animationType");
        // Ordinal 1 clears loading. Ordinal 3 sets loading to whether an error text is showing, so
        // errorText "X" gives true and null or "" gives false. Other ordinals change nothing.
        int ordinal = animationType.ordinal();
        boolean noError = false;
        if (ordinal != 1) {
            if (ordinal == 3) {
                PinSetupViewLogic.ViewState viewState = this.logic.viewState;
                ObservableBoolean observableBoolean = viewState.loading;
                CharSequence charSequence = viewState.errorText.get();
                if (charSequence == null || charSequence.length() == 0) {
                    noError = true;
                }
                observableBoolean.set(!noError);
                return;
            }
            return;
        }
        this.logic.viewState.loading.set(false);
    }

    @Override
    public void onFirstPinEntered(String firstPin) {
        Intrinsics.checkParameterIsNotNull(firstPin, "firstPin");
        // Drops the mismatch message from the previous attempt so the new round starts with no
        // error text.
        this.logic.viewState.errorText.set(null);
    }

    @Override
    public void onValueChanged(String currentPin, boolean isComplete) {
        Intrinsics.checkParameterIsNotNull(currentPin, "currentPin");
    }

    @Override
    public void onPinEntryFailed() {
        PinSetupViewLogic pinSetupViewLogic = this.logic;
        // The message comes from the logic's context, so it follows the app's string resources for
        // the current locale.
        pinSetupViewLogic.viewState.errorText.set(pinSetupViewLogic.context.getString(R.string.These_PINs_dont_match__Please_try_again));
    }

    @Override
    public void onPinEntryCompleted(String successfulPin) {
        Intrinsics.checkParameterIsNotNull(successfulPin, "successfulPin");
        PinSetupViewLogic pinSetupViewLogic = this.logic;
        // The work is posted with keyboardDelayMillis rather than run now. When it runs it sets
        // loading first, then asks for the PIN change with the password from logonSessionData and
        // the PIN just entered.
        pinSetupViewLogic.delayedCallback.postDelayed(new DelayedCallback() {
            @Override
            public final void execute() {
                PinSetupPinPadListener.this.logic.viewState.loading.set(true);
                PinSetupViewLogic viewLogic = PinSetupPinPadListener.this.logic;
                viewLogic.pinLogonActivationProvider.changePin(viewLogic.logonSessionData.getPassword(), successfulPin);
            }
        }, pinSetupViewLogic.keyboardDelayMillis);
    }

    @Override
    public void onReset() {
        // Only logs the analytics event; the view state is left as it is.
        this.logic.analytics.log("Forgot pin selected during pin setup in the login flow.");
    }
}
