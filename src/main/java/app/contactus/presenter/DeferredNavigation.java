/*
 * A Runnable that, when run, asks the presenter's current view target to open the stored intent.
 * It is used to post navigation with a delay.
 */
package app.contactus.presenter;

import android.content.Intent;

public class DeferredNavigation implements Runnable {

    public final ContactUsPresenter presenter;
    public final Intent intent;

    public DeferredNavigation(ContactUsPresenter presenter, Intent intent) {
        this.presenter = presenter;
        this.intent = intent;
    }

    @Override
    public void run() {
        presenter.target.openIntent(intent);
    }
}
