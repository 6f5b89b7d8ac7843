/*
 * Watches a view's layout changes and, when the view's size changes, asks the activity's
 * coordinator layout to update the views that depend on the app bar.
 */
package app.accounts.summary.page;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import nz.co.belretro.droidbusinessbanking.features.accounts.summary.ui.BusinessAccountSummaryActivity;

/**
 * When the layout size changes, tells the coordinator layout that the views depending on
 * the app bar need to be updated.
 */
public final class AppBarLayoutChangeListener implements View.OnLayoutChangeListener {

    public final BusinessAccountSummaryActivity activity;

    public AppBarLayoutChangeListener(BusinessAccountSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only size counts. A move that keeps width and height, such as left 0 to 10 with right
        // 100 to 110, is ignored, while a height change from 200 to 150 triggers the dispatch.
        if (!(right - left == oldRight - oldLeft) || !(bottom - top == oldBottom - oldTop)) {
            AppBarLayout appBarLayout = activity.getAppBar();
            // If either the app bar or the coordinator layout is missing, nothing is dispatched.
            if (appBarLayout != null) {
                CoordinatorLayout coordinatorLayout = activity.getCoordinatorLayout();
                if (coordinatorLayout != null) {
                    coordinatorLayout.dispatchDependentViewsChanged(appBarLayout);
                    return;
                }
                return;
            }
            return;
        }
    }
}
