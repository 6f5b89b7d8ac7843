/*
 * When the animation it listens to ends, calls onEntryCleared on the pin pad's current model, if
 * any. The model therefore learns that the entry is cleared only after the animation has finished.
 * Start and repeat events do nothing.
 */
package app.ui.pinpad;

import android.view.animation.Animation;

import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPad;
import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPadModel;

public final class ResetAnimationListener implements Animation.AnimationListener {

    public final SGPinPad pinPad;

    public ResetAnimationListener(final SGPinPad pinPad) {
        this.pinPad = pinPad;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SGPinPadModel model = pinPad.model;
        if (model != null) {
            model.onEntryCleared();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
