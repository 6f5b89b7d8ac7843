/*
 * Watches the rate ViewPager. It records the selected page and turns a drag followed by settling
 * into the host's isSwiping flag. During a scroll, it sends the host presenter's updateRate the
 * index of the neighbouring page and how far that page has come into view.
 */
package app.fxrates.list;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class FxRatesPageChangeListener implements ViewPager.OnPageChangeListener {
    public final FxRatesHostFragment hostFragment;
    /**
     * The last state seen by onPageScrollStateChanged. It starts at 0, which is ViewPager's idle
     * state.
     */
    public int scrollState;
    public int selectedPage;

    public FxRatesPageChangeListener(@NonNull FxRatesHostFragment hostFragment) {
        this.hostFragment = hostFragment;
        this.scrollState = 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int selected = 0;// expected to be changed depending on conditional statements.
        float offset = 0f;
        // Worked numbers: with selectedPage 0 and position 0, offset 0.3 means page 1 is coming
        // in, so updateRate(1, 0.3) is sent. With selectedPage 1 and position 0, offset 0.3 means
        // page 0 is 70% in, so updateRate(0, 0.7) is sent. At offset 0 nothing is sent.
        if (position == selectedPage && positionOffset > 0f) {
            // In the middle of a swipe.
            selected = 1;
            offset = positionOffset;
        } else if (positionOffset > 0f) {
            selected = -1;
            offset = 1f - positionOffset;
        }
        if (selected != 0) {
            hostFragment.presenter.target.updateRate(selectedPage + selected, offset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (scrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
            // Has started from a swipe.
            hostFragment.isSwiping = true;
        } else if (scrollState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
            // Complete, presumably either tapped or swiped; set to off
            hostFragment.isSwiping = false;
        }
        // Stored after the checks, so the next call compares against this state.
        scrollState = state;
    }
}
