/*
 * LinearLayout that holds the tab views and, after they draw, paints a coloured bar under the
 * selected tab plus a border along the bottom edge. Its owner sets selectedPosition and
 * selectionOffset and then invalidates it; while the offset is above 0 the bar's edges and colour
 * are blended toward the next tab. Bar colours come from a colorizer's colour array, cycled by tab
 * index.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public class SlidingTabStrip extends LinearLayout {

    /**
     * Its colour array is indexed by tab position modulo its length, so one colour serves every
     * tab.
     */
    public static class DefaultTabColorizer implements SlidingTabLayout.TabColorizer {

        public int[] indicatorColors;

    }

    public final int bottomBorderThickness;
    public final Paint bottomBorderPaint;
    public final int defaultBottomBorderColor;

    public final int selectedIndicatorThickness;
    public final Paint selectedIndicatorPaint;

    public final DefaultTabColorizer defaultTabColorizer;

    /**
     * Preferred over the default when set, but only DefaultTabColorizer instances supply colours;
     * any other implementation falls back to defaultTabColorizer's array.
     */
    public SlidingTabLayout.TabColorizer customTabColorizer;

    /**
     * Index of the tab the bar starts from; it must be below the child count, since dispatchDraw
     * reads that child's edges.
     */
    public int selectedPosition;
    /**
     * Fraction from 0 to 1 of the way toward the next tab.
     */
    public float selectionOffset;

    /**
     *Tab strip constructor.
     *
     * @param context Application context.
     * @param attrs xml attributes.
     */
    public SlidingTabStrip(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Clears the ViewGroup default that marks this view as drawing nothing of its own.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        final TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;

        // Alpha 38 of 255 (about 15%) over the theme foreground's RGB.
        defaultBottomBorderColor = Color.argb(38, Color.red(themeForegroundColor), Color.green(themeForegroundColor), Color.blue(themeForegroundColor));
        defaultTabColorizer = new DefaultTabColorizer();
        defaultTabColorizer.indicatorColors = new int[] { 0xFF33B5E5 };

        // 0 * density is 0, so the border rect runs from height to height and covers no pixels.
        bottomBorderThickness = (int) (0 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultBottomBorderColor);

        // 3dp, e.g. 9px at density 3.
        selectedIndicatorThickness = (int) (3 * density);
        // Its colour is set on every draw from the colorizer.
        selectedIndicatorPaint = new Paint();
    }

    @Override
    public void dispatchDraw(final Canvas canvas) {
        // The tab views draw first, so the bar and border lie on top of them.
        super.dispatchDraw(canvas);
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer tabColorizer = (customTabColorizer != null) ? customTabColorizer : defaultTabColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            final View selectedTitle = getChildAt(this.selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            // indicator colours are read from the default colorizer type
            final DefaultTabColorizer colorizer = (tabColorizer instanceof DefaultTabColorizer) ? (DefaultTabColorizer) tabColorizer : defaultTabColorizer;
            // Colours cycle by position: with two colours, tab 3 uses index 3 % 2 = 1.
            int color = colorizer.indicatorColors[this.selectedPosition % colorizer.indicatorColors.length];
            // Blending only applies while moving toward a tab that exists to the right.
            if ((this.selectionOffset > 0f) && (this.selectedPosition < (getChildCount() - 1))) {
                final int nextColor = colorizer.indicatorColors[(this.selectedPosition + 1) % colorizer.indicatorColors.length];
                if (color != nextColor) {
                    // blend the current and next colours by the selection offset
                    final float inverseRatio = 1f - this.selectionOffset;
                    // Offset 0.25 from red 255 toward red 0 gives 0 * 0.25 + 255 * 0.75 = 191.25,
                    // cast to 191; alpha is dropped, as Color.rgb is opaque.
                    final float r = (Color.red(nextColor) * this.selectionOffset) + (Color.red(color) * inverseRatio);
                    final float g = (Color.green(nextColor) * this.selectionOffset) + (Color.green(color) * inverseRatio);
                    final float b = (Color.blue(nextColor) * this.selectionOffset) + (Color.blue(color) * inverseRatio);
                    color = Color.rgb((int) r, (int) g, (int) b);
                }

                // Draw the selection partway between the tabs
                final View nextTitle = getChildAt(this.selectedPosition + 1);
                // Current left 0, next left 200 and offset 0.5 give left = 100.
                left = (int) ((this.selectionOffset * nextTitle.getLeft()) + ((1.0f - this.selectionOffset) * left));
                right = (int) ((this.selectionOffset * nextTitle.getRight()) + ((1.0f - this.selectionOffset) * right));
            }
            this.selectedIndicatorPaint.setColor(color);
            // The bar fills the bottom selectedIndicatorThickness pixels between left and right.
            canvas.drawRect(left, height - this.selectedIndicatorThickness, right, height, this.selectedIndicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - this.bottomBorderThickness, getWidth(), height, this.bottomBorderPaint);
    }

    /**
     * Set the tab colorizer for the indicators.
     *
     * @param tabColorizer A custom color.
     */
    public void setCustomTabColorizer(final SlidingTabLayout.TabColorizer tabColorizer) {
        // Redraws so the next pass picks its colours.
        customTabColorizer = tabColorizer;
        invalidate();
    }

    /**
     * Set the tab colors when tabs are displayed.
     *
     * @param colors Set of tab colours, that will be displayed on the indicator.
     */
    public void setSelectedIndicatorColors(final int... colors) {

        // Make sure that the custom colorizer is removed
        customTabColorizer = null;
        // Stored as given and the custom colorizer cleared, so the next draw cycles through these
        // colours by tab index.
        defaultTabColorizer.indicatorColors = colors;
        invalidate();
    }

}
