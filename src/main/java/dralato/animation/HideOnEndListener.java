package dralato.animation;

import android.view.View;
import android.view.animation.Animation;

import app.ui.dialog.AnimationListenerAdapter;

/**
 * Simple Animation listener implementation that on animation
 * end flags a particular {@link View} as hidden
 */
public final class HideOnEndListener extends AnimationListenerAdapter {

    public final View view;

    public HideOnEndListener(View view) {
        this.view = view;
    }

    @Override public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE, so the view keeps its layout space.
        view.setVisibility(View.INVISIBLE);
    }
}
