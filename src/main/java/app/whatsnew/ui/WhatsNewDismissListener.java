/*
 * Click listener that closes the WhatsNewActivity it was built with by calling finish, whatever
 * view was clicked.
 */
package app.whatsnew.ui;

import android.view.View;

import nz.co.belretro.droidbusinessbanking.features.whatsnew.ui.WhatsNewActivity;

public class WhatsNewDismissListener implements View.OnClickListener {

    public final WhatsNewActivity activity;

    public WhatsNewDismissListener(WhatsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
