/*
 * Gives one listener object both animation listener interfaces, with every callback empty.
 */
package app.ui.dialog;

import android.animation.AnimatorListenerAdapter;
import android.view.animation.Animation;

/**
 * No-op listener for both view animations and animators; subclasses override the callbacks they
 * need.
 */
public abstract class AnimationListenerAdapter extends AnimatorListenerAdapter implements Animation.AnimationListener {

    /**
     * The Animator callbacks come from AnimatorListenerAdapter; these three fill in
     * Animation.AnimationListener.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
