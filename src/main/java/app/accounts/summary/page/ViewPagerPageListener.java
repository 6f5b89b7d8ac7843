package app.accounts.summary.page;

import androidx.viewpager.widget.ViewPager;

import nz.co.belretro.droidbusinessbanking.features.accounts.summary.ui.BusinessAccountSummaryActivity;

/**
 * Page listener that marks on the activity that the selected page was changed.
 */
public final class ViewPagerPageListener extends ViewPager.SimpleOnPageChangeListener {

    public final BusinessAccountSummaryActivity activity;

    public ViewPagerPageListener(BusinessAccountSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The flag is only set here and never cleared.
        super.onPageSelected(position);
        activity.setHasManuallyChangedTab(true);
    }
}
