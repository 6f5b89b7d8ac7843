/*
 * Runs the keypad animation for one pad event. SGPinPad.observeModel creates four instances: index
 * 0 for animateToConfirm, 1 for animateToError, 2 for animateToReset and 3 for resetAndShake. Each
 * emission starts the matching animation on the keypad layout and reports its start to the model.
 * The emitted value carries nothing and is ignored.
 */
package nz.co.belretro.droidbanking.styleguide.pinpad;

import androidx.lifecycle.Observer;

import app.ui.pinpad.ErrorShakeListener;
import app.ui.pinpad.FirstToSecondSlideOutListener;
import app.ui.pinpad.ResetAnimationListener;

public final class PinPadObserver<T> implements Observer<Void> {

    public final int index;
    public final Object pad;

    public PinPadObserver(int index, Object pad) {
        this.index = index;
        this.pad = pad;
    }

    @Override
    public final void onChanged(Void it) {
        switch (index) {
            case 0: {
                SGPinPad pad = (SGPinPad) this.pad;
                // The listener is attached before startAnimation so it sees the animation's start
                // and end; the model is then told that the slide-out began.
                pad.slideOutToLeftAnimation.setAnimationListener(new FirstToSecondSlideOutListener(pad));
                pad.binding.keypadLayout.startAnimation(pad.slideOutToLeftAnimation);
                SGPinPadModel m = pad.model;
                if (m != null) {
                    m.onAnimationStarted(SGPinPadModel.AnimationType.FIRST_PIN_TO_SECOND_PIN_SLIDE_OUT);
                }
                break;
            }
            case 1: {
                SGPinPad pad = (SGPinPad) this.pad;
                // Cases 1 and 3 play the same shake and both report ERROR_SHAKE; they differ only
                // in the listener that handles the end of the animation.
                pad.shakeAnimation.setAnimationListener(new ErrorShakeListener(pad));
                pad.binding.keypadLayout.startAnimation(pad.shakeAnimation);
                SGPinPadModel m = pad.model;
                if (m != null) {
                    m.onAnimationStarted(SGPinPadModel.AnimationType.ERROR_SHAKE);
                }
                break;
            }
            case 2: {
                // Delegates to SGPinPad, which holds the slide-out-to-right sequence.
                SGPinPad.slideSecondPinOut((SGPinPad) this.pad);
                break;
            }
            case 3: {
                SGPinPad pad = (SGPinPad) this.pad;
                pad.shakeAnimation.setAnimationListener(new ResetAnimationListener(pad));
                pad.binding.keypadLayout.startAnimation(pad.shakeAnimation);
                SGPinPadModel m = pad.model;
                if (m != null) {
                    m.onAnimationStarted(SGPinPadModel.AnimationType.ERROR_SHAKE);
                }
                break;
            }
            default:
                throw null;
        }
    }
}
