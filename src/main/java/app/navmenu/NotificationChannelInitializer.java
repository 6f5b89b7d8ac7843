/*
 * Registers the app's default notification channel with the system NotificationManager, using the
 * channel id and the app name from resources at default importance; callers may run it repeatedly.
 */
package app.navmenu;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import nz.co.belretro.droidbusinessbanking.R;

/**
 * Creates the notification channel the app's pushes are shown on. Channels exist from Android 8;
 * creating one that exists already changes nothing.
 */
public class NotificationChannelInitializer {

    public final Context context;

    public NotificationChannelInitializer(Context context) {
        this.context = context;
    }

    public void initialize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // getSystemService may return null; then no channel is created and no error is raised.
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(context.getString(R.string.Notification_DefaultChannelID),
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }
}
