/*
 * Click listener that ends the WhatsNewActivity passed at construction by calling finish on every
 * click.
 */
package app.whatsnew.ui;

import android.view.View;

import nz.co.belretro.droidbusinessbanking.features.whatsnew.ui.WhatsNewActivity;

public class WhatsNewFinishListener implements View.OnClickListener {

    public final WhatsNewActivity activity;

    public WhatsNewFinishListener(WhatsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
