/*
 * Closes the inline pin setup screen once an animator ends, by finishing the activity reached
 * through the given FinishListener.
 */
package app.accounts.pinsetup.ui;

import android.animation.Animator;

import app.ui.dialog.AnimationListenerAdapter;

import nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.ui.InlinePinSetupActivity;

public final class PinSetupFinishAnimationListener extends AnimationListenerAdapter {

    public final InlinePinSetupActivity.FinishListener outerListener;

    public PinSetupFinishAnimationListener(final InlinePinSetupActivity.FinishListener outerListener) {
        this.outerListener = outerListener;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so a cancelled animation finishes the
        // activity too.
        this.outerListener.activity.finish();
    }

}
