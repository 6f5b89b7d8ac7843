package nz.co.belretro.droidbusinessbanking.common.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.style.UiUtils;
import nz.co.belretro.droidbusinessbanking.common.util.FontHelper.FontStyle;

/**
 * Horizontally scrolling row of tabs that follows the pages of a {@link ViewPager}.
 *
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Colorizer for the selected tab indicator. Set via
     * {@link SlidingTabLayout#setCustomTabColorizer(TabColorizer)}.
     */
    public interface TabColorizer {
    }

    /**
     * This class is responsible to listen page changes and tab replacement.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * The last scroll state lets onPageSelected tell a finished drag from a jump.
         */
        public int scrollState;

        @Override
        public void onPageScrollStateChanged(final int state) {
            this.scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            final int tabCount = tabStrip.getChildCount();
            // Ignores positions outside the tabs that exist, for example while tabs are being
            // rebuilt.
            if ((tabCount == 0) || (position < 0) || (position >= tabCount)) {
                // If we have no tabs, or we're moving past the min/max bounds, return
                return;
            }

            tabStrip.selectedPosition = position;
            tabStrip.selectionOffset = positionOffset;
            tabStrip.invalidate();

            final View selectedTitle = tabStrip.getChildAt(position);
            // Scrolls partway toward the next tab. An offset of 0.5 on a 200px tab adds 100px.
            final int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(final int position) {
            // While dragging or settling, onPageScrolled already moves the indicator. Only an idle
            // jump is applied here. The selected state is updated in every case.
            if (this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.selectedPosition = position;
                tabStrip.selectionOffset = 0;
                tabStrip.invalidate();
                scrollToTab(position, 0);
            }
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * This class is responsible to call {@link ViewPager}'s method when the user click on a tab.
     */
    public class TabClickListener implements OnClickListener {

        @Override
        public void onClick(final View v) {
            // Matches the clicked view by identity to find its page index.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /** The strip to change the color depending of the selected tab. */
    public final SlidingTabStrip tabStrip;

    /** The descriptions of the tabs. */
    public SparseArray<String> tabDescriptions = new SparseArray<String>();
    /** The registered page listener. */
    public ViewPager.OnPageChangeListener pageChangeListener;
    /** The registered manager for the tabs changements. */
    public ViewPager viewPager;
    /** The flag that makes the tabs share the available width evenly. */
    public boolean distributeEvenly;
    /** The scroll offset kept before the selected tab. */
    public int scrollOffset;

    /**
     * Constructor.
     *
     * @param context Application context.
     * @param attrs xml attributes.
     */
    public SlidingTabLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor.
     *
     * @param context Application context.
     * @param attrs xml attributes.
     * @param defStyle Theme style id.
     */

    public SlidingTabLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // Keeps 24dp of the previous tab visible before the selected one, which is 48px at density
        // 2.
        this.scrollOffset = (int) (24 * getResources().getDisplayMetrics().density);

        this.tabStrip = new SlidingTabStrip(context, null);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Scrolling done before attachment may not apply, so the current tab is scrolled to
            // again.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Sets the tab colorizer for the indicator.
     *
     * @param tabColorizer A custom color.
     */
    public void setCustomTabColorizer(final TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Set the tabs to be evenly distributed in width.
     *
     * @param value true to set this, else false.
     */
    public void setDistributeEvenly(boolean value) {
        this.distributeEvenly = value;
    }

    /**
     * Set a {@link ViewPager.OnPageChangeListener} to listen to {@link ViewPager} methods changes.
     *
     * @param listener The object listener.
     */
    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Set the array of colours to be used for the indicator lines.
     *
     * @param colors Set of selected tab colours indicator.
     */
    public void setSelectedIndicatorColors(final int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Set the instance of the {@link ViewPager}.
     *
     * @param viewPager A view pager for sliding menu.
     */
    public void setViewPager(final ViewPager viewPager) {
        // Existing tabs are removed first. A null pager leaves the strip empty.
        this.tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            // Replaces any listener already on the pager. Outside listeners must go through
            // setOnPageChangeListener to be forwarded.
            viewPager.setOnPageChangeListener(new PageChangeListener());
            // The pager must already have an adapter.
            final PagerAdapter adapter = this.viewPager.getAdapter();
            final OnClickListener tabClickListener = new TabClickListener();

            for (int i = 0; i < adapter.getCount(); i++) {
                final Context context = getContext();
                final TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                final TypedValue outValue = new TypedValue();
                // Uses the theme's selectable background for touch feedback.
                getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                textView.setBackgroundResource(outValue.resourceId);

                final int padding = (int) (16 * getResources().getDisplayMetrics().density);
                textView.setPadding(padding, padding, padding, padding);
                final FontStyle style = FontStyle.RegularBold;

                final TextView view = TextView.class.isInstance(textView) ? (TextView) textView : null;
                if (distributeEvenly) {
                    // distributeEvenly must be set before this call. Width 0 with weight 1 splits
                    // the strip equally.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    lp.width = 0;
                    lp.weight = 1;
                }
                UiUtils.applyFontStyle(style, view);

                view.setText(adapter.getPageTitle(i));
                textView.setOnClickListener(tabClickListener);

                // Descriptions are keyed by tab index and must be filled in before this call.
                final String desc = tabDescriptions.get(i, null);
                if (desc != null) {
                    textView.setContentDescription(desc);
                }

                tabStrip.addView(textView);
                // Marks the current page's tab, since no page-selected event comes for it.
                if (i == this.viewPager.getCurrentItem()) {
                    textView.setSelected(true);
                }
            }
        }
    }

    /**
     * Method to define the scroll between the tabs.
     *
     * @param tabIndex tab index.
     * @param offset scroll offset.
     */
    public final void scrollToTab(final int tabIndex, final int offset) {
        final int tabCount = tabStrip.getChildCount();
        if ((tabCount == 0) || (tabIndex < 0) || (tabIndex >= tabCount)) {
            // If we have no tabs, or we're moving past the min/max bounds, return
            return;
        }

        final View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int scrollAmountX = selectedChild.getLeft() + offset;

            // Only the first tab at offset 0 scrolls to 0 with no margin. Otherwise scrollOffset
            // is kept before it. Example: tab left 300, offset 0, margin 48 gives scrollTo(252).
            if ((tabIndex > 0) || (offset > 0)) {
                scrollAmountX -= this.scrollOffset;
            }

            scrollTo(scrollAmountX, 0);
        }
    }
}
