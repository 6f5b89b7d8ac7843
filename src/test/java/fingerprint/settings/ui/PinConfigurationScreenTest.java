/*
 * Checks the PIN settings screen, opened on its own and from the hub's Settings, against the test
 * server. Each test logs on and initialises the application first. Afterwards the token on the
 * shared GarvelixMobileManager.instance is cleared and the session is stopped, so a token set by
 * one test does not reach the next. The on and off tests both wait for the server's answer dialog
 * and then check that the progress dialog is gone. They also check what the screen shows once the
 * answer is closed.
 */
package fingerprint.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import nz.co.belretro.droidbanking.common.domain.GarvelixMobileManager;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.features.authentication.settings.ui.PinConfigurationActivity;
import server.BankState;
import server.Screens;
import server.Session;
import vendor.otp.sdk.base.token.OtpToken;

/**
 * The PIN settings screen: its new PIN fields take the five digits a PIN has, and nothing else; from the hub's
 * Settings, the switch shows the fields and Set PIN sends them to the server, whose answer shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PinConfigurationScreenTest {

    /**
     * Created before each test and stopped after it.
     */
    private Session session;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
        // This runs after logOn, so the application is set up against the logged-on session.
        BNZApplication.instance.initialize();
    }

    @After
    public void stop() {
        // The token is a field on a shared singleton, so it is reset before the session stops.
        GarvelixMobileManager.instance.token = null;
        session.stop();
    }

    @Test
    public void theNewPinFieldsTakeFiveDigits() throws Exception {
        // Built directly, not from the hub, because only the fields' input rules are checked here.
        PinConfigurationActivity activity = Robolectric.buildActivity(PinConfigurationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PinConfigurationFragment screen = (PinConfigurationFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The switch is clicked through its root layout, the view that takes the tap, so the new
        // PIN fields are shown.
        screen.binding.pinSwitch.binding.rootLayout.performClick();
        // typed into the new PIN and its confirmation, as a user would
        for (SGCellFormModel pin : List.of(screen.viewLogic.models.newPinFormModel, screen.viewLogic.models.confirmPinFormModel)) {
            // From "12a34567" the letter is dropped and only the first five digits are kept,
            // leaving "12345".
            assertEquals("12345", Screens.type(activity, pin, "12a34567").getText().toString());
        }
    }

    @Test
    public void turningPinOnFromSettingsSendsThePin() throws Exception {
        // Opened through the hub's Settings row, as a user reaches it.
        PinConfigurationActivity activity = Screens.openSetting(Screens.hubSettings(), "PIN logon", PinConfigurationActivity.class).get();
        PinConfigurationFragment screen = (PinConfigurationFragment) activity.getSupportFragmentManager().getFragments().get(0);
        View form = screen.binding.pinContainer;
        assertFalse("the fields show while PIN logon is off", form.isShown());

        screen.binding.pinSwitch.binding.rootLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isShown());
        assertFalse("an error before anything is typed", Screens.showsText(activity, activity.getString(R.string.PinConfiguration_InvalidPasswordError)));
        // pinFormModel is the field labelled Password, and it takes the account password.
        Screens.type(activity, screen.viewLogic.models.pinFormModel, BankState.PASSWORD);
        Screens.type(activity, screen.viewLogic.models.newPinFormModel, "24680");
        Screens.type(activity, screen.viewLogic.models.confirmPinFormModel, "24680");
        Screens.shot(activity, "pin-settings");
        // password first, then the new PIN and its re-entry
        assertEquals(List.of("Password", "New PIN", "Re-enter PIN"), labels(screen));

        // The button is found by its label text within the screen's view.
        View setPin = Screens.shown(screen.getView(), activity.getString(R.string.PinConfiguration_SetPinButton));
        assertNotNull("no Set PIN button", setPin);
        assertTrue(setPin.isEnabled());
        // the soft token registered on this device gives the one-time code the request carries
        OtpToken token = new OtpToken();
        token.seed = new byte[20];
        // The screen reads the token from the shared manager when it builds the request.
        GarvelixMobileManager.instance.token = token;
        setPin.performClick();
        // The answer comes from the server off the main thread, so the loop runs until its dialog
        // fragment exists.
        Session.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("MaterialDialog") != null);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment answer = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MaterialDialog");
        // nothing sealed is sent (the bank's key is a placeholder), so the server refuses with its message
        assertTrue(Screens.texts(answer.getDialog().getWindow().getDecorView()).contains("Your PIN could not be set up."));
        // the answer closes the "Saving your PIN setting…" progress, and Close leaves the screen to the user
        assertNull("the progress stays open", activity.getSupportFragmentManager().findFragmentByTag("BNZPDF"));
        Screens.shot(answer.getDialog(), "pin-settings-answer");
        ((AlertDialog) answer.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the screen fragment is left, so both the answer and the progress dialogs are gone.
        assertEquals(List.of(screen), activity.getSupportFragmentManager().getFragments());
        assertTrue(form.isShown());
        Screens.shot(activity, "pin-settings-after-answer");
    }

    /** With PIN logon on, the screen says so and offers a new PIN; switching it off asks the server, whose answer closes
     * the progress and, as it refuses, puts the switch back on. */
    @Test
    public void turningPinOffFromSettingsClosesTheProgressOnTheAnswer() throws Exception {
        // The preference is set before the screen opens, so it starts in the PIN-on state.
        Session.component().getBuildHelper().putBooleanByKey(CommonSharedPreferenceKey.PIN_ENABLED, true);
        OtpToken token = new OtpToken();
        token.seed = new byte[20];
        // The token is also needed here, because switching off sends a request with a one-time
        // code.
        GarvelixMobileManager.instance.token = token;
        PinConfigurationActivity activity = Screens.openSetting(Screens.hubSettings(), "PIN logon", PinConfigurationActivity.class).get();
        PinConfigurationFragment screen = (PinConfigurationFragment) activity.getSupportFragmentManager().getFragments().get(0);
        Screens.shot(activity, "pin-on-settings");
        assertTrue(Screens.showsText(activity, activity.getString(R.string.PinConfiguration_InfoPinOn)));
        assertTrue(screen.binding.pinContainer.isShown());
        assertFalse(Screens.showsText(activity, activity.getString(R.string.PinConfiguration_InvalidPasswordError)));

        // The tap switches PIN logon off, which sends the request to the server.
        screen.binding.pinSwitch.binding.rootLayout.performClick();
        Session.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("MaterialDialog") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the progress stays open", activity.getSupportFragmentManager().findFragmentByTag("BNZPDF"));
        // After the refusal the switch is both checked and enabled again, so the user can retry.
        assertTrue(screen.viewLogic.models.switchModel.checked.get() && screen.viewLogic.models.switchModel.enabled.get());
        DialogFragment answer = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MaterialDialog");
        Screens.shot(answer.getDialog(), "pin-off-answer");
        ((AlertDialog) answer.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the answer leaves only the screen's fragment.
        assertEquals(List.of(screen), activity.getSupportFragmentManager().getFragments());
        Screens.shot(activity, "pin-off-after-answer");
    }

    private static List<String> labels(PinConfigurationFragment screen) {
        // Sorting by getTop gives the order the fields appear on screen, top first, and each label
        // is read from its model's text.
        return List.of(screen.binding.pinForm, screen.binding.newPinForm, screen.binding.confirmPinForm).stream()
                .sorted(java.util.Comparator.comparingInt(View::getTop)).map(f -> f.binding.model.text.get()).collect(java.util.stream.Collectors.toList());
    }
}
