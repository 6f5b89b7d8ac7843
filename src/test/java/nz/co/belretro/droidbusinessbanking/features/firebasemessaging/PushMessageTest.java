/*
 * Sends Firebase messaging intents to the service the manifest registers for each action. Each
 * service is built and started through Robolectric, then the notification manager's shadow and the
 * server state are checked. Messages are plain bundles that use Firebase's keys for the message
 * id, title and body, plus one data entry. The first test runs with no logon. The second logs on,
 * registers the device, and waits for the refreshed token to reach the server.
 */
package nz.co.belretro.droidbusinessbanking.features.firebasemessaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.di2.AppComponent;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.unit.logon.main.ui.MainActivity;
import server.Session;

/**
 * Push: a push with a notification payload is shown on the app's channel, even on a cold start, and its tap opens the
 * app's start with the message's data; a data-only push shows nothing; a new push token goes to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class PushMessageTest {

    private static Bundle message(String id, String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("google.message_id", id);
        // A null title or body leaves that notification key out, so message(id, null, null) builds
        // a data-only push.
        if (title != null) bundle.putString("gcm.n.title", title);
        if (body != null) bundle.putString("gcm.n.body", body);
        // Every message carries this data entry, so the tap intent can be checked for it.
        bundle.putString("paymentId", "P1");
        return bundle;
    }

    /** Starts the service the manifest registers for the action, as the system does when the event comes in. */
    private static void deliver(String action, Bundle extras) throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action).setPackage(context.getPackageName()).putExtras(extras);
        // Exactly one service must resolve for the action; the action is used as the assertion
        // message, so a failure names it.
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
        assertEquals(action, 1, found.size());
        @SuppressWarnings("unchecked")
        Class<? extends Service> service = (Class<? extends Service>) Class.forName(found.get(0).serviceInfo.name);
        // create runs first, then one startCommand with flags 0 and start id 1, a single delivery
        // as the system would make it.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    @Test
    public void aNotificationPayloadIsShownOnAColdStartAndItsTapCarriesTheDataWhileDataAloneShowsNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = context.getString(R.string.Notification_DefaultChannelID);
        // the app has only just started: no screen has made the channel
        assertNull(manager.getNotificationChannel(channel));

        deliver("com.google.firebase.MESSAGING_EVENT", message("m1", null, null));
        // The data-only push from the line above posts nothing.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        deliver("com.google.firebase.MESSAGING_EVENT", message("m2", "Payment waiting", "A payment is ready for you to authorise."));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // The notification is looked up by the hash code of its message id, "m2".
        Notification shown = shadowOf(manager).getNotification("m2".hashCode());
        assertEquals("Payment waiting", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A payment is ready for you to authorise.", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(channel, shown.getChannelId());
        // The channel exists now, where it did not before the first push, so posting the
        // notification created it.
        assertEquals(channel, manager.getNotificationChannel(channel).getId());
        // a tap opens the app's start with the message's data
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("P1", tap.getStringExtra("paymentId"));
    }

    @Test
    public void aNewPushTokenGoesToTheServer() throws Exception {
        Session session = Session.logOn();
        try {
            // this device's soft token, registered and activated earlier
            ((DroidBusinessBankingApp) BNZApplication.instance).setupDatabase();
            Map<String, Object> device = session.server.state.addDevice(Map.of("hardwareName", "This phone"));
            ((AppComponent) BNZApplication.instance.appComponent).deviceRegistrationStoreProvider.get().signChallenge(
                    (String) device.get("fastAccessId"), (String) device.get("softTokenSerialNumber"), (String) device.get("activationCode"));
            // No token has reached the server before the token event is delivered.
            assertNull(session.server.state.pushToken);

            deliver("com.google.firebase.INSTANCE_ID_EVENT", new Bundle());
            // The token is read after the delivery, and the test waits until the server holds that
            // same value.
            String token = FirebaseInstanceId.getInstance().getToken();
            Session.idleUntil(() -> token.equals(session.server.state.pushToken));
        } finally {
            session.stop();
        }
    }
}
