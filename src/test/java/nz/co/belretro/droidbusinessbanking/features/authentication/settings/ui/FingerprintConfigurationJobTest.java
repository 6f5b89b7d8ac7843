/*
 * Tests the fingerprint logon setting, opened through the hub's Settings, by driving its view
 * logic. The switch shows a disclaimer and a password form, and typing the password enables the
 * set button. Each step's result is read as the message the fragment handed its alert dialog. A
 * soft token placed on GarvelixMobileManager.instance supplies the one-time code the enable
 * carries; the cleanup step removes it again. A second test opens the hub four times to bring up
 * its reminder and follows the reminder's OK into Settings.
 */
package nz.co.belretro.droidbusinessbanking.features.authentication.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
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

import app.settings.screens.SettingsMenuFragment;
import fingerprint.settings.ui.FingerprintConfigurationFragment;
import nz.co.belretro.droidbanking.common.domain.GarvelixMobileManager;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.authentication.settings.logic.FingerprintConfigurationViewLogic;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import server.BankState;
import server.Screens;
import server.Session;
import vendor.otp.sdk.base.token.OtpToken;

/**
 * Fingerprint settings, from the hub's Settings: turning the switch on asks for the password, and the set
 * button starts the device's fingerprint check. Robolectric has no key store for the fingerprint key, so the check
 * reports a fault; the match the sensor would give is handed on as the provider hands it, and the
 * enable goes to the server's authentication maintenance. The hub's fourth opening reminds of fingerprint logon;
 * its OK opens the same setting through Settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FingerprintConfigurationJobTest {

    private Session session;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
        // The application is initialised only after the logon, and before any screen opens.
        BNZApplication.instance.initialize();
    }

    @After
    public void stop() {
        // The manager's single instance outlives the test, so the token set during the test is
        // removed before the session stops.
        GarvelixMobileManager.instance.token = null;
        session.stop();
    }

    private static String shown(FingerprintConfigurationFragment fragment) {
        // Returns the message the fragment gave its alert dialog, read from the dialog fragment's
        // arguments under "MADFM" rather than from drawn views.
        return fragment.alertDialogFragment.getArguments().getString("MADFM");
    }

    @Test
    public void switchingOnChecksTheFingerprintAndSendsTheEnable() throws Exception {
        FingerprintConfigurationWrapperActivity activity = Screens.openSetting(Screens.hubSettings(), "Fingerprint logon", FingerprintConfigurationWrapperActivity.class).get();
        // The wrapper activity hosts the configuration fragment as its first fragment.
        FingerprintConfigurationFragment fragment = (FingerprintConfigurationFragment) activity.getSupportFragmentManager().getFragments().get(0);
        FingerprintConfigurationViewLogic logic = fragment.viewLogic;
        assertFalse(logic.viewState.fingerprintSwitch.checked.get());
        assertFalse("the password shows while fingerprint logon is off", fragment.binding.form.isShown());

        // Clicks the cell's root layout, as a user's tap on the row would, rather than setting the
        // switch state directly.
        fragment.binding.switchCell.binding.rootLayout.performClick();
        assertTrue(logic.viewState.disclaimerVisible.get());
        // Typing the password is what enables the set button that the next lines look for.
        Screens.type(activity, logic.viewState.passwordForm, BankState.PASSWORD);
        Screens.shot(activity, "fingerprint-settings");
        View turnOn = Screens.shown(fragment.getView(), activity.getString(R.string.FingerprintConfiguration_SetButton));
        assertTrue("no enabled Turn on button", turnOn != null && turnOn.isEnabled());

        turnOn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This failure message comes from the device check alone, before anything reaches the
        // server.
        assertEquals(activity.getString(R.string.FingerprintConfiguration_MaintainFailed), shown(fragment));

        // the soft token registered on this device gives the one-time code the enable carries
        OtpToken token = new OtpToken();
        token.seed = new byte[20];
        GarvelixMobileManager.instance.token = token;
        // Calls the view logic's callback directly, so the server step runs with no sensor
        // involved.
        logic.biometricCallback.onAuthFailed("FP1");
        // nothing sealed is sent (the bank's key is a placeholder), so the server refuses with its message
        Session.idleUntil(() -> "Your PIN could not be set up.".equals(shown(fragment)));
        // After the refusal, fingerprint logon stays off and the password field is emptied.
        assertFalse(logic.authenticationProvider.isFingerprintEnabled());
        assertEquals("", logic.viewState.passwordForm.input.get());
    }

    @Test
    public void theHubsFourthOpeningRemindsOfFingerprintLogonAndOkOpensTheFingerprintSetting() throws Exception {
        // Each loop takes the hub through a full create-to-destroy lifecycle, so the hub built
        // after the loop is the fourth opening.
        for (int i = 0; i < 3; i++) {
            Robolectric.buildActivity(BusinessFenleToActivity.class).setup().pause().stop().destroy();
        }
        BusinessFenleToActivity hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The reminder is the first DialogFragment among the hub's fragments; the get() call fails
        // the test if there is none.
        AlertDialog reminder = (AlertDialog) ((DialogFragment) hub.getSupportFragmentManager().getFragments().stream()
                .filter(DialogFragment.class::isInstance).findFirst().get()).getDialog();
        Screens.shot(reminder, "fingerprint-reminder");
        // Collects the texts of the whole dialog window and checks that the reminder's title is
        // among them.
        assertTrue(Screens.texts(reminder.getWindow().getDecorView()).contains(hub.getString(R.string.WhatsNewFingerprint_Title)));

        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK opens Settings, which opens the fingerprint setting the reminder names
        assertTrue(hub.getSupportFragmentManager().findFragmentById(R.id.FenleToActivity_ContentContainer) instanceof SettingsMenuFragment);
        Screens.shot(hub, "fingerprint-reminder-settings");
        // Settings starts the fingerprint wrapper for a result; the last screenshot builds that
        // screen from this same intent.
        Intent opened = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(FingerprintConfigurationWrapperActivity.class.getName(), opened.getComponent().getClassName());
        Screens.shot(Robolectric.buildActivity(FingerprintConfigurationWrapperActivity.class, opened).setup().get(), "fingerprint-reminder-opens");
    }
}
