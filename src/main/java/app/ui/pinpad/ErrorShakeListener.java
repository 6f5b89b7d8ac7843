/*
 * When the animation it listens to ends, tells the pin pad's current model, if any, that
 * ERROR_SHAKE has ended. It then starts the second-pin slide-out through
 * SGPinPad.slideSecondPinOut. The model is notified first, and the slide runs even with no model
 * attached.
 */
package app.ui.pinpad;

import android.view.animation.Animation;

import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPad;
import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPadModel;

public final class ErrorShakeListener implements Animation.AnimationListener {

    public final SGPinPad pinPad;

    public ErrorShakeListener(final SGPinPad pinPad) {
        this.pinPad = pinPad;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SGPinPadModel model = pinPad.model;
        if (model != null) {
            model.onAnimationEnded(SGPinPadModel.AnimationType.ERROR_SHAKE);
        }
        SGPinPad.slideSecondPinOut(pinPad);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
