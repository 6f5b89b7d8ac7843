package fingerprint.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.features.authentication.settings.ui.PinConfigurationActivity;
import server.Screens;
import server.Session;

/** The PIN settings screen: its new PIN fields take the five digits a PIN has, and nothing else. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PinConfigurationScreenTest {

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
    public void theNewPinFieldsTakeFiveDigits() throws Exception {
        PinConfigurationActivity activity = Robolectric.buildActivity(PinConfigurationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.shot(activity, "pin_settings");
        PinConfigurationFragment screen = (PinConfigurationFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // typed into the new PIN and its confirmation, as a user would
        for (SGCellFormModel pin : List.of(screen.viewLogic.models.newPinFormModel, screen.viewLogic.models.confirmPinFormModel)) {
            assertEquals("12345", Screens.type(activity, pin, "12a34567").getText().toString());
        }
    }
}
