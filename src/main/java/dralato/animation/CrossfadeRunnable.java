/*
 * When run, fades one view in from transparent and fades another out over twice the duration, then
 * runs the end action.
 */
package dralato.animation;

import android.view.View;

public final class CrossfadeRunnable implements Runnable {

    public final View fadeInView;
    public final long duration;
    public final View fadeOutView;
    public final Runnable endAction;

    public CrossfadeRunnable(View fadeInView, long duration, View fadeOutView, Runnable endAction) {
        this.fadeInView = fadeInView;
        this.duration = duration;
        this.fadeOutView = fadeOutView;
        this.endAction = endAction;
    }

    @Override public final void run() {
        // The alpha is set to 0 before the view is made visible, so it never shows at full opacity
        // first.
        fadeInView.setAlpha(0);
        fadeInView.setVisibility(View.VISIBLE);
        fadeInView.animate().setDuration(duration).alpha(1);
        // Doubling means a 300 ms duration gives a 600 ms fade-out, so endAction runs after the
        // fade-in has ended.
        fadeOutView.animate().setDuration(duration * 2).alpha(0).withEndAction(endAction);
    }
}
