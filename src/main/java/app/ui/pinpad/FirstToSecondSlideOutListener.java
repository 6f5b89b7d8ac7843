/*
 * Chains two pin pad animations. When the slide-out ends, it reports
 * FIRST_PIN_TO_SECOND_PIN_SLIDE_OUT as ended and attaches a FirstToSecondSlideInListener to
 * slideInFromRightAnimation. It then starts that animation on the keypad layout and reports the
 * slide-in as started.
 */
package app.ui.pinpad;

import android.view.animation.Animation;

import app.ui.binding.PinPadBinding;

import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPad;
import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPadModel;

public final class FirstToSecondSlideOutListener implements Animation.AnimationListener {

    public final SGPinPad pinPad;

    public FirstToSecondSlideOutListener(final SGPinPad pinPad) {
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
                    SGPinPadModel.AnimationType.FIRST_PIN_TO_SECOND_PIN_SLIDE_OUT);
        }

        // The listener is attached before the animation starts, so its end event reaches
        // FirstToSecondSlideInListener.
        pinPad.slideInFromRightAnimation
                .setAnimationListener(new FirstToSecondSlideInListener(pinPad));

        PinPadBinding binding = pinPad.binding;
        // pinPad.binding is used without a null check and must be set by now.
        binding.keypadLayout
                .startAnimation(pinPad.slideInFromRightAnimation);

        // The model is read again, so the start report goes to whatever model is attached after
        // the animation has been started.
        model = pinPad.model;
        if (model != null) {
            model.onAnimationStarted(
                    SGPinPadModel.AnimationType.FIRST_PIN_TO_SECOND_PIN_SLIDE_IN);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
