/*
 * Receives push messages and either hands them to multi-channel authentication or shows them as
 * notifications. The constructor builds a MultiChannelAuthPresenter from the app component. Each
 * onMessageReceived points the presenter's target at notificationDisplayer. A message whose title
 * is "security" in any letter case starts the presenter's auth use case. For any other message
 * with a notification part, the service builds a notification that opens MainActivity with the
 * message's data as extras. notificationDisplayer then sets the title, text and sound, makes sure
 * the channel exists, and posts it.
 */
package nz.co.belretro.droidbusinessbanking.features.firebasemessaging;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.di2.AppComponent;
import app.navmenu.NotificationChannelInitializer;
import app.notifications.multichannel.MultiChannelAuthPresenter;
import app.style.UiUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.util.IntentBundleHelper;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.main.ui.MainActivity;

public class CommonFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Created in the constructor. Its target is reset to notificationDisplayer on every message.
     */
    public MultiChannelAuthPresenter notifier;
    /**
     * The last step for non-security messages: it fills a prepared builder and posts the
     * notification under the given id.
     */
    public final MultiChannelAuthPresenter.NotificationListener notificationDisplayer = new MultiChannelAuthPresenter.NotificationListener() {
        @Override
        public void showNotification(@NonNull NotificationCompat.Builder builder, @Nullable String notificationHeader, @Nullable String notificationMessage, @NonNull Uri alarmSound, int id) {
            builder.setContentTitle(notificationHeader).setContentText(notificationMessage).setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage)).setSound(alarmSound);
            // A push may start the app cold, before the hub has created the channel it is posted on.
            new NotificationChannelInitializer(CommonFirebaseMessagingService.this.getApplicationContext()).initialize();
            // If the system gives no NotificationManager, the notification is dropped quietly.
            NotificationManager notificationManager = (NotificationManager) CommonFirebaseMessagingService.this.getApplicationContext().getSystemService("notification");
            if (notificationManager != null) {
                notificationManager.notify(id, builder.build());
            }
        }
    };

    /**
     * Needs the app component to exist when the service is instantiated, because it pulls context,
     * password store, device id and session store from it.
     */
    public CommonFirebaseMessagingService() {
        AppComponent component = (AppComponent) UiUtils.getAppComponent();
        this.notifier = new MultiChannelAuthPresenter(component.contextProvider.get(), component.getPasswordStore.get(), component.getDeviceIdProvider(), component.sessionStoreProvider.get());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        MultiChannelAuthPresenter multiChannelAuthPresenter = this.notifier;
        multiChannelAuthPresenter.target = this.notificationDisplayer;
        String messageId = remoteMessage.getMessageId();
        // A null message id gives id 0, so all such messages share one slot. A later one replaces
        // the earlier notification, just as two messages with equal ids would.
        int id = messageId == null ? 0 : messageId.hashCode();
        // For example, titles "Security" and "SECURITY" both match. Such a message starts the auth
        // use case with the presenter's callback and returns, so no ordinary notification is shown
        // for it.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getTitle() != null && "security".equals(remoteMessage.getNotification().getTitle().toLowerCase())) {
            multiChannelAuthPresenter.authUseCase.setCallback(multiChannelAuthPresenter.authCallback);
            multiChannelAuthPresenter.authUseCase.onLoaded();
            return;
        }
        // Built even when there is no notification part, but it is used only in the branch below.
        Intent intent = new Intent(multiChannelAuthPresenter.context, MainActivity.class);
        if (remoteMessage.getData().size() > 0) {
            IntentBundleHelper.newStringBuilder("Message data payload: ").append(remoteMessage.getData()).toString();
            // The message's data goes with the tap to the app's start.
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        if (remoteMessage.getNotification() != null) {
            String.format("Message has notification payload, title='%1$s', body='%2$s', sending " + "notification", remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
            String notificationMessage = remoteMessage.getNotification().getBody();
            String notificationHeader = remoteMessage.getNotification().getTitle();
            // Request code 1 is the same for every message.
            PendingIntent pIntent = PendingIntent.getActivity(multiChannelAuthPresenter.context, 1, intent, 134217728);
            Uri alarmSound = RingtoneManager.getDefaultUri(2);
            // The builder uses the default channel id string, with auto-cancel so a tap dismisses
            // it.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(multiChannelAuthPresenter.context, multiChannelAuthPresenter.context.getString(R.string.Notification_DefaultChannelID)).setSmallIcon(R.drawable.ic_bnz_stars).setAutoCancel(true).setColor(multiChannelAuthPresenter.context.getResources().getColor(R.color.bnz_blue)).setContentIntent(pIntent);
            String.format("Displaying a notification, title=%1$s, body=%2$s, id=%3$d", notificationHeader, notificationMessage, Integer.valueOf(id));
            multiChannelAuthPresenter.target.showNotification(builder, notificationHeader, notificationMessage, alarmSound, id);
        }
    }
}
