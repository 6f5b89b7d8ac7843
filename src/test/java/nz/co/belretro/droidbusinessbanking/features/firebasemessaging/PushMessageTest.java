package nz.co.belretro.droidbusinessbanking.features.firebasemessaging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;

/** A push with a notification payload is shown on the app's channel; a data-only push shows nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class PushMessageTest {

    private static RemoteMessage message(String id, String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("google.message_id", id);
        if (title != null) bundle.putString("gcm.n.title", title);
        if (body != null) bundle.putString("gcm.n.body", body);
        bundle.putString("paymentId", "P1");
        return new RemoteMessage(bundle);
    }

    @Test
    public void aNotificationPayloadIsShownAndDataAloneIsNot() {
        Context context = RuntimeEnvironment.getApplication();
        CommonFirebaseMessagingService service = Robolectric.setupService(CommonFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(message("m1", null, null));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        service.onMessageReceived(message("m2", "Payment waiting", "A payment is ready for you to authorise."));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getNotification("m2".hashCode());
        assertEquals("Payment waiting", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A payment is ready for you to authorise.", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(context.getString(nz.co.belretro.droidbusinessbanking.R.string.Notification_DefaultChannelID), shown.getChannelId());
    }
}
