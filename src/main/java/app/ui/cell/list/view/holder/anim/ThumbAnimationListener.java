/*
 * Applies each frame of a float animation as the horizontal offset of a select cell's thumb.
 */
package app.ui.cell.list.view.holder.anim;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Moves a select cell's thumb, its first child, to each value of the animation.
 */
public final class ThumbAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ViewGroup select;

    public ThumbAnimationListener(ViewGroup select) {
        this.select = select;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast fails. The select must also have at
        // least one child.
        select.getChildAt(0).setTranslationX((Float) animation.getAnimatedValue());
    }
}
