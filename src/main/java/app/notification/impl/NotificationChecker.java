/*
 * Answers notification queries from NotificationManagerCompat and the running API level.
 */
package app.notification.impl;

import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import app.notification.api.NotificationSupport;

public class NotificationChecker implements NotificationSupport {

    public final Context context;

    public NotificationChecker(Context context) {
        // Holds the application context, not the one passed in, so the checker outlives any
        // shorter-lived context.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean areNotificationsEnabled2() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @Override
    public boolean isOreoOrLater() {
        // Returns true from API level 26 upward.
        return Build.VERSION.SDK_INT >= 26;
    }

    @Override
    public boolean isNougatOrLater() {
        // Returns true from API level 25 upward.
        return Build.VERSION.SDK_INT >= 25;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
