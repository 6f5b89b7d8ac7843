/*
 * Swipe-to-refresh layout whose progress spinner is given four app-defined colours at
 * construction.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import nz.co.belretro.droidbusinessbanking.R;

public class BNZSwipeRefreshLayout extends SwipeRefreshLayout {

    public BNZSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The spinner cycles through these colours in this order.
        setColorSchemeResources(
                R.color.BNZSwipeRefreshLayout_Colour1,
                R.color.BNZSwipeRefreshLayout_Colour2,
                R.color.BNZSwipeRefreshLayout_Colour3,
                R.color.BNZSwipeRefreshLayout_Colour4
        );
    }
}
