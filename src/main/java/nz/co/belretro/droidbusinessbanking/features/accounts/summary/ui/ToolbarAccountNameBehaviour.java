/*
 * A CoordinatorLayout behaviour that keeps a MirroredTextView over its mirror as the AppBarLayout
 * moves. CoordinatorLayout calls onDependentViewChanged whenever an AppBarLayout sibling changes,
 * and updateMirrorPosition turns the window coordinates of the app bar and the mirror into margins
 * on the child, measured from below the status bar.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.summary.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * To scroll properly our title needs to know its translated location so why the AppBarLayout scrolls
 * it can match the same location in this behaviour.
 */
public class ToolbarAccountNameBehaviour extends CoordinatorLayout.Behavior {

    /**
     * Read from the platform's status_bar_height dimension, or 0 if that resource is absent; it is
     * subtracted because window y values include the status bar.
     */
    public final int statusBarHeight;
    /**
     * Buffer reused by every getLocationInWindow call; after the second call it holds the mirror's
     * x and y.
     */
    public final int[] location;

    public ToolbarAccountNameBehaviour(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        location = new int[2];
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return isAppBarLayout(dependency);
    }

    public boolean isAppBarLayout(View view) {
        return view instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The child must be a MirroredTextView and the dependency an AppBarLayout, which
        // layoutDependsOn ensures for the dependency; otherwise the casts fail.
        return updateMirrorPosition((MirroredTextView) child, dependency);
    }

    public boolean updateMirrorPosition(MirroredTextView view, View dependency) {
        boolean changed = false;
        AppBarLayout appBar = (AppBarLayout) dependency;
        TextView mirror = view.getMirror();

        if (mirror != null) {
            appBar.getLocationInWindow(location);
            int start = location[1] - statusBarHeight;

            mirror.getLocationInWindow(location);
            int end = location[1] - statusBarHeight;

            // topMargin is the larger of the mirror's y and a floor near the app bar's bottom
            // edge, lowered by a third of the gap. Example: status bar 24, app bar at window y 24
            // and height 200, mirror at window y 124 and height 40: start 0, end 100, offset 33,
            // floor 0+200-40-33 = 127, so topMargin becomes 127.
            int offset = (end - start) / 3;
            end = Math.max(start + appBar.getMeasuredHeight() - mirror.getMeasuredHeight() - offset, end);

            appBar.getMeasuredHeight();
            mirror.getMeasuredHeight();
            view.getMeasuredHeight();

            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
            // Layout params are only rewritten when a margin differs, and the return value tells
            // CoordinatorLayout whether the child moved; the left margin copies the mirror's
            // window x.
            if (layoutParams.leftMargin != location[0] || layoutParams.topMargin != end) {
                layoutParams.leftMargin = location[0];
                layoutParams.topMargin = end;
                view.setLayoutParams(layoutParams);
                changed = true;
            }
        }
        return changed;
    }
}
