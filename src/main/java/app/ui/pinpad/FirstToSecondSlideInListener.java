/*
 * When the animation it listens to ends, reports FIRST_PIN_TO_SECOND_PIN_SLIDE_IN as ended to the
 * pin pad's model. The model is read at that moment, so whichever model is attached then gets the
 * report, and none is sent without a model. Start and repeat events do nothing.
 */
package app.ui.pinpad;

import android.view.animation.Animation;

import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPad;
import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPadModel;

public final class FirstToSecondSlideInListener implements Animation.AnimationListener {

    public final SGPinPad pinPad;

    public FirstToSecondSlideInListener(final SGPinPad pinPad) {
        this.pinPad = pinPad;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SGPinPadModel model = pinPad.model;
        if (model != null) {
            model.onAnimationEnded(
                    SGPinPadModel.AnimationType.FIRST_PIN_TO_SECOND_PIN_SLIDE_IN);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
