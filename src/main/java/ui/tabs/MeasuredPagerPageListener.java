package ui.tabs;

import androidx.viewpager.widget.ViewPager;

import nz.co.belretro.droidbanking.styleguide.tabbedviewpager.SGMeasuredViewPager;

/**
 * Page change listener implementation for use with {@link SGMeasuredViewPager} to ensure the relayout
 * of the element after a page change.
 */
public final class MeasuredPagerPageListener extends ViewPager.SimpleOnPageChangeListener {
  /**
   * Pager listener that asks the pager to lay itself out again after every page change.
   */
  public final SGMeasuredViewPager pager;

  public MeasuredPagerPageListener(final SGMeasuredViewPager pager) {
    super();
    this.pager = pager;
  }

  @Override
  public void onPageSelected(final int position) {
    // Forces a fresh measure and layout once the selected page changes.
    pager.requestLayout();
  }
}
