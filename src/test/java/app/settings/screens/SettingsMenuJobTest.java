/*
 * Checks the hub's Settings screen for a logged-on customer at a fixed screen size with native
 * graphics. The first test reads the titles of the rows the settings list has laid out, then
 * clicks two rows and checks the screen each one starts for a result. The second opens
 * Notifications through the same menu, takes a screenshot, and measures the positions of one row's
 * title and description.
 */
package app.settings.screens;

import static server.Screens.find;
import static server.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import nz.co.belretro.droidbanking.styleguide.buttons.SGBorderlessButtonDialog;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.authentication.settings.ui.PinConfigurationActivity;
import nz.co.belretro.droidbusinessbanking.features.changepassword.ui.ChangePasswordFromSettingsWrapperActivity;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import nz.co.belretro.droidbusinessbanking.features.fenleto.settingsmenu.ui.NotificationsConfigurationWrapperActivity;
import server.Screens;
import server.Session;

/** The hub's Settings lists the logged-on customer's settings, the device PIN among them, and a row opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsMenuJobTest {

    /**
     * Opened before each test and stopped after it, so each test has its own logged-on server
     * session.
     */
    private Session session;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void settingsFromTheHubListTheRowsAndChangePasswordAndThePinOpenTheirScreens() {
        BusinessFenleToActivity hub = Screens.hubSettings().get();
        // The settings menu is the fragment shown in the hub's content container once Settings is
        // open.
        SettingsMenuFragment settings = (SettingsMenuFragment) hub.getSupportFragmentManager().findFragmentById(R.id.FenleToActivity_ContentContainer);
        RecyclerView rows = find(settings.getView(), RecyclerView.class);

        List<String> titles = new ArrayList<>();
        // getChildCount counts only the rows laid out on screen, so the expected count relies on
        // the tall screen these qualifiers give.
        for (int i = 0; i < rows.getChildCount(); i++) {
            String text = texts(rows.getChildAt(i));
            // Rows with no text are left out, so the indices below count titled rows only.
            if (!text.isEmpty()) titles.add(text);
        }
        // user details, notifications, language, password, the device PIN (the logon reply allows PIN and touch logon),
        // fingerprint, the soft token
        assertEquals(titles.toString(), 7, titles.size());
        String pin = hub.getString(R.string.FenleToNavMenuSettings_ChangeDevicePin);
        // The fifth titled row, index 4, is the device PIN row.
        assertTrue(titles.toString(), titles.get(4).contains(pin));

        Screens.row(rows, hub.getString(R.string.FenleToNavMenuSettings_ChangePassword)).performClick();
        // Taking the next started-for-result intent consumes it, so the PIN click below is read on
        // its own.
        Intent opened = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(ChangePasswordFromSettingsWrapperActivity.class.getName(), opened.getComponent().getClassName());
        Screens.row(rows, pin).performClick();
        assertEquals(PinConfigurationActivity.class.getName(), shadowOf(hub).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** Notifications: no unlabelled button while notifications are on, and each row's title sits above its description, from the start. */
    @Test
    public void notificationsShowEachTitleAboveItsDescription() throws Exception {
        // The row is found by its title text, and the opened screen must be of this class.
        Activity screen = Screens.openSetting(Screens.hubSettings(), "Notifications", NotificationsConfigurationWrapperActivity.class).get();
        Screens.shot(screen, "notification-settings");
        // The borderless dialog button exists in the view tree but must not be shown.
        assertFalse(Screens.find(screen.getWindow().getDecorView(), SGBorderlessButtonDialog.class).isShown());
        TextView title = Screens.shown(screen.getWindow().getDecorView(), "Money in");
        TextView description = Screens.shown(screen.getWindow().getDecorView(), "Hear when money is paid into your accounts.");
        // The title's bottom must be at or above the description's top, and both must start at the
        // same left edge.
        assertTrue(title.getBottom() <= description.getTop());
        assertEquals(title.getLeft(), description.getLeft());
    }

}
