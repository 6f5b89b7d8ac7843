/*
 * Runs a two-step slide on a PIN text container: a slide-out to one side, a callback, then a
 * slide-in from the opposite side. initAnimations loads the four view animations from resources
 * and stores the container and listener. It must run before either start method, since both use
 * those fields. Each start method attaches a listener to its slide-out that fires the callback and
 * then starts the matching slide-in.
 */
package app.accounts.pinsetup.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import nz.co.belretro.droidbusinessbanking.R;

/**
 * Slides the PIN text container out to one side and back in from the
 * other, notifying the listener in between.
 */
public final class PinSlideAnimator {

    /**
     * Callback notified when a slide-out animation ends.
     */
    public interface Listener {
        /**
         * Called after the slide-out has finished, before the slide-in starts.
         */
        void onSlideOutFinished();
    }

    /**
     * These stay null until initAnimations runs.
     */
    public Animation slideOutToLeftAnimation;
    public Animation slideInFromRightAnimation;
    public Animation slideOutToRightAnimation;
    public Animation slideInFromLeftAnimation;

    public ViewGroup pinTextContainer;
    public Listener listener;

    /**
     * Must be called before startSlideToLeft or startSlideToRight; calling it again reloads the
     * animations and replaces the container and listener.
     */
    public final void initAnimations(final Context context,
                                     final ViewGroup pinTextContainer,
                                     final Listener listener) {
        slideOutToLeftAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_left);
        slideInFromRightAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right);
        slideOutToRightAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_right);
        slideInFromLeftAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_left);

        this.pinTextContainer = pinTextContainer;
        this.listener = listener;
    }

    public final void startSlideToLeft() {
        // The animation listener is set anew on each call, replacing any earlier one on the same
        // animation object.
        slideOutToLeftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                // do nothing
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // Runs before the slide-in starts, so any change the listener makes to the
                // container is already in place as it slides back into view.
                listener.onSlideOutFinished();

                pinTextContainer.startAnimation(slideInFromRightAnimation);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
                // do nothing
            }
        });
        pinTextContainer.startAnimation(slideOutToLeftAnimation);
    }

    /**
     * Mirror of startSlideToLeft: out to the right, then in from the left.
     */
    public final void startSlideToRight() {
        slideOutToRightAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                // do nothing
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                listener.onSlideOutFinished();

                pinTextContainer.startAnimation(slideInFromLeftAnimation);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
                // do nothing
            }
        });
        pinTextContainer.startAnimation(slideOutToRightAnimation);
    }

}
