package nz.co.belretro.droidbusinessbanking.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * GridView that can wrap its height to its content if its LayoutParam height is {@code android.view.ViewGroup.LayoutParams.WRAP_CONTENT}. Basic
 * {@code android.widget.GridView} doesn't let you do that (unlike {@code android.widget.ListView}).
 */
public class ContentWrapHeightGridView extends GridView {

    public ContentWrapHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ContentWrapHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Needs layout params to be set before measuring.
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // MeasureSpec keeps the mode in the top two bits, so MAX_VALUE >> 2 is the largest
            // size it can carry. AT_MOST with it lets the grid measure every row instead of
            // scrolling.
            int expandedHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            heightMeasureSpec = expandedHeightSpec;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
