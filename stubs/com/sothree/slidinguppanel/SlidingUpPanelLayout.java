// Stand-in for SlidingUpPanelLayout (com.sothree.slidinguppanel:library): the served build is made
// on the old support library (android.support.*), which does not link here. Own code, holding what
// the app's BNZSlidingUpPanelLayout calls: the first child is the main content, the second the
// panel, of which a strip shows at the bottom while collapsed; a click on the drag view (or on the
// panel) slides it up or down, and the main content moves up by the parallax offset as it opens.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** A two-child layout whose second child slides up over the first. */
public class SlidingUpPanelLayout extends ViewGroup {
    private int panelHeight;
    private int parallaxOffset;
    private float slideOffset;
    private View dragView;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        panelHeight = (int) (68 * getResources().getDisplayMetrics().density);
    }

    /** How far, in pixels, the main content moves up when the panel is open. */
    public void setParallaxOffset(int offset) {
        parallaxOffset = offset;
        requestLayout();
    }

    /** The view whose clicks open and close the panel (the whole panel when none is set). */
    public void setDragView(View view) {
        if (dragView != null) dragView.setOnClickListener(null);
        dragView = view;
        if (view != null) view.setOnClickListener(v -> setExpanded(slideOffset == 0f));
    }

    public boolean isExpanded() {
        return slideOffset == 1f;
    }

    public void setExpanded(boolean expanded) {
        slideOffset = expanded ? 1f : 0f;
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (dragView == null && getChildCount() > 1) setDragView(getChildAt(1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            int h = i == 0 ? height - panelHeight : height;
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(h, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        int width = r - l;
        if (getChildCount() > 0) {
            int shift = (int) (parallaxOffset * slideOffset);
            View main = getChildAt(0);
            main.layout(0, -shift, width, main.getMeasuredHeight() - shift);
        }
        if (getChildCount() > 1) {
            View panel = getChildAt(1);
            int top = (int) (height - panelHeight - (panel.getMeasuredHeight() - panelHeight) * slideOffset);
            panel.layout(0, top, width, top + panel.getMeasuredHeight());
        }
    }
}
