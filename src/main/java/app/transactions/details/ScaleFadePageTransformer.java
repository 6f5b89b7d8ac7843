package app.transactions.details;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages left of centre slide normally; pages right of centre are held in place, fading and
 * shrinking. For example, at position 0.5, alpha is 0.5 and scale is 0.875.
 */
public class ScaleFadePageTransformer implements ViewPager.PageTransformer {
    @SuppressLint("NewApi")
    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1.0f) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0.0f);
        } else if (position <= 0.0f) { // [-1,0]
            // Use the default slide transition when moving to the left page
            view.setAlpha(1.0f);
            // Reset every property, because a reused view may still carry the alpha, shift or
            // scale set in the (0,1] branch.
            view.setTranslationX(0.0f);
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);

        } else if (position <= 1.0f) { // (0,1]
            // Fade the page out.
            view.setAlpha(1.0f - position);

            // Counteract the default slide transition
            view.setTranslationX(pageWidth * -position);

            // Scale the page down (between 0.75 and 1)
            float scaleFactor = .75f + .25f * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0.0f);
        }

    }


}
