/*
 * Drives the soft-token settings screen against a logged-on Session. Devices are added straight
 * into the server's state, and the screen is opened through the hub's settings list. The test then
 * waits until the device list has one row per device before reading row texts. The app's database
 * is set up before the screen opens. The session is stopped in finally, so a failed assertion
 * still shuts it down.
 */
package garvelix.registration.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import nz.co.belretro.droidbanking.common.Screen;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.features.logon.netguardmobile.ui.ManageGarvelixRegistrationWrapperActivity;
import server.Screens;
import server.Session;

/** Job 48: the soft-token settings screen, from the hub's Settings, lists the customer's active devices from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoftTokenSettingsJobTest {

    @Test
    public void theScreenListsTheActiveDevices() throws Exception {
        Session session = Session.logOn();
        try {
            ((DroidBusinessBankingApp) BNZApplication.instance).setupDatabase();
            // Screen reads the density once per JVM, from whichever test came first; the row height is in this screen's dp
            Screen.density = BNZApplication.instance.getResources().getDisplayMetrics().density;
            // Devices are added in this order, and the asserts expect rows in the same order:
            // "Office tablet" at 0, then "Work phone".
            for (String name : new String[]{"Office tablet", "Work phone"}) {
                Map<String, Object> device = session.server.state.addDevice(Map.of("hardwareName", name, "hardwareModel", "Android 14"));
                // addDevice returns the stored device map, which is then changed in place. The
                // activation date gives each row a third text to lay out.
                device.put("activationDate", "2024-05-01");
            }
            // Picks the "Mobile Garvelix" entry from the hub's settings and expects that activity
            // class; get() yields the activity itself.
            ManageGarvelixRegistrationWrapperActivity activity = Screens.openSetting(Screens.hubSettings(), "Mobile Garvelix", ManageGarvelixRegistrationWrapperActivity.class).get();
            ViewGroup list = activity.findViewById(R.id.ManageGarvelixRegistration_CurrentDeviceList);
            // Rows appear only after the device list comes back from the server, so reading them
            // any earlier would find an empty list.
            Session.idleUntil(() -> list.getChildCount() == 2);
            // The screenshot is taken only once both rows exist.
            Screens.shot(activity, "soft-token-settings");

            assertEquals("You can use Garvelix on up to three devices.", ((TextView) activity.findViewById(R.id.ManageGarvelixRegistration_Info)).getText().toString());
            // Rows are found by position, so these checks also pin the order the server returned.
            assertEquals("Office tablet", ((TextView) list.getChildAt(0).findViewById(R.id.registernetguard_device_name)).getText().toString());
            assertEquals("Work phone", ((TextView) list.getChildAt(1).findViewById(R.id.registernetguard_device_name)).getText().toString());
            // name, system and first activation each have room in the row
            View row = list.getChildAt(1);
            TextView activated = row.findViewById(R.id.registernetguard_activation_date);
            // isShown is true only if the view and every ancestor are visible.
            assertTrue(row.findViewById(R.id.registernetguard_device_type).isShown());
            // A height of at least one line means the row gives the activation date room instead
            // of clipping it. The height in pixels depends on the density set above.
            assertTrue(activated.getHeight() >= activated.getLineHeight());
        } finally {
            session.stop();
        }
    }

    /** A bank that allows more than ten devices: the screen still lists them (the info line has words for one to ten only). */
    @Test
    public void aLimitAboveTenStillListsTheDevices() throws Exception {
        Session session = Session.logOn();
        try {
            ((DroidBusinessBankingApp) BNZApplication.instance).setupDatabase();
            // Raising the limit to twelve goes past the info line's one-to-ten wording. Only the
            // list is checked here, not the info text.
            session.server.state.maxDevices = 12;
            session.server.state.addDevice(Map.of("hardwareName", "Office tablet", "hardwareModel", "Android 14")).put("activationDate", "2024-05-01");
            ManageGarvelixRegistrationWrapperActivity activity = Screens.openSetting(Screens.hubSettings(), "Mobile Garvelix", ManageGarvelixRegistrationWrapperActivity.class).get();
            ViewGroup list = activity.findViewById(R.id.ManageGarvelixRegistration_CurrentDeviceList);
            // One device added, so exactly one row is awaited.
            Session.idleUntil(() -> list.getChildCount() == 1);
            // The row's name matches the single device added above.
            assertEquals("Office tablet", ((TextView) list.getChildAt(0).findViewById(R.id.registernetguard_device_name)).getText().toString());
        } finally {
            // Stopped even when an assertion fails, as in the first test.
            session.stop();
        }
    }
}
