package app.settings.screens;

import static server.Screens.find;
import static server.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.authentication.settings.ui.PinConfigurationActivity;
import nz.co.belretro.droidbusinessbanking.features.changepassword.ui.ChangePasswordFromSettingsWrapperActivity;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import server.Session;

/** The hub's Settings lists the logged-on customer's settings, the device PIN among them, and a row opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h1500dp")
public class SettingsMenuJobTest {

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
        BusinessFenleToActivity hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = find(hub.findViewById(R.id.FenleToActivity_NavDrawer), RecyclerView.class);
        row(menu, "Settings").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        SettingsMenuFragment settings = (SettingsMenuFragment) hub.getSupportFragmentManager().findFragmentById(R.id.FenleToActivity_ContentContainer);
        RecyclerView rows = find(settings.getView(), RecyclerView.class);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            String text = texts(rows.getChildAt(i));
            if (!text.isEmpty()) titles.add(text);
        }
        // user details, notifications, language, password, the device PIN (the logon reply allows PIN and touch logon),
        // fingerprint, the soft token
        assertEquals(titles.toString(), 7, titles.size());
        String pin = hub.getString(R.string.FenleToNavMenuSettings_ChangeDevicePin);
        assertTrue(titles.toString(), titles.get(4).contains(pin));

        row(rows, hub.getString(R.string.FenleToNavMenuSettings_ChangePassword)).performClick();
        Intent opened = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(ChangePasswordFromSettingsWrapperActivity.class.getName(), opened.getComponent().getClassName());
        row(rows, pin).performClick();
        assertEquals(PinConfigurationActivity.class.getName(), shadowOf(hub).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

}
