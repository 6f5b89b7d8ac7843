/*
 * On each global layout pass, measures the window's visible height and resizes the content's
 * layout params to fit above the soft keyboard. The last measured height is stored on the activity
 * and compared on the next pass, so the layout is only changed when that height changes.
 */
package app.accounts.summary.page;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import nz.co.belretro.droidbusinessbanking.features.accounts.summary.ui.BusinessAccountSummaryActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adjusts the content height to the visible window frame, shrinking it when the soft
 * keyboard takes more than a quarter of the content height.
 */
public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final BusinessAccountSummaryActivity activity;
    public final int windowOffset;
    public final FrameLayout.LayoutParams contentParams;

    public KeyboardVisibilityListener(BusinessAccountSummaryActivity activity, int windowOffset, FrameLayout.LayoutParams contentParams) {
        this.activity = activity;
        this.windowOffset = windowOffset;
        this.contentParams = contentParams;
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();

        RelativeLayout relativeLayout = activity.getHeaderLayout();

        // Without a header layout, the rect stays at zero, so the visible height is just
        // windowOffset.
        if (relativeLayout != null) {
            relativeLayout.getWindowVisibleDisplayFrame(rect);
        }

        int visibleHeight = (rect.bottom - rect.top) + windowOffset;

        if (visibleHeight != activity.getStatusBarOffset()) {
            View findViewById = activity.findViewById(android.R.id.content);

            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById<View>(android.R.id.content)");

            int usableHeight = findViewById.getHeight();
            int diff = usableHeight - visibleHeight;

            // For example, with content 2000 high and 1200 visible, the difference of 800 exceeds
            // 2000 / 4 = 500, so the height becomes 1200. With 1900 visible, the difference of 100
            // does not, and the full 2000 is kept.
            if (diff > usableHeight / 4) {
                contentParams.height = usableHeight - diff;
            } else {
                contentParams.height = usableHeight;
            }

            RelativeLayout relayLayout = activity.getHeaderLayout();
            if (relayLayout != null) {
                // The new height only applies once layout runs again, so the header layout is
                // asked to re-lay out.
                relayLayout.requestLayout();
            }

            activity.setStatusBarOffset(visibleHeight);
        }
    }
}
