/*
 * Holds an Intent and a NotificationMenuPresenter so that execute asks the presenter's view target
 * to start that activity with request code 8834, the same code onItemClick uses.
 */
package app.navmenu.logic;

import android.content.Intent;

import app.scheduler.api.DelayedCallback;

public class LaunchActivityAction implements DelayedCallback {
    public final Intent intent;
    public final NotificationMenuPresenter activityIntent;

    public LaunchActivityAction(NotificationMenuPresenter navigationMenuPresenter, Intent intent) {
        this.activityIntent = navigationMenuPresenter;
        this.intent = intent;
    }

    @Override
    public void execute() {
        this.activityIntent.target.startActivityForResult(this.intent, 8834);
    }
}
