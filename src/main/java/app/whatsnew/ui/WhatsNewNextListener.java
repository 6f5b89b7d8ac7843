/*
 * Click listener that moves the activity's pager one page forward with a smooth scroll. With
 * pageCount 3, clicks on items 0 and 1 advance the pager, and a click on item 2 does nothing.
 */
package app.whatsnew.ui;

import android.view.View;

import nz.co.belretro.droidbusinessbanking.features.whatsnew.ui.WhatsNewActivity;

public class WhatsNewNextListener implements View.OnClickListener {

    public final WhatsNewActivity activity;

    public WhatsNewNextListener(WhatsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.pager.getCurrentItem() < activity.pageCount - 1) {
            activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1, true);
        }
    }

}
