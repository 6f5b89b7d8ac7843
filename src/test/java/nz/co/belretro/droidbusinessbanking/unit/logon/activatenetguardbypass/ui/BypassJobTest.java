/*
 * Robolectric journey tests that run the logon screens in order against a BankServer each test
 * starts. The server.baseUrl system property points the app at that server. Each test seeds a
 * waiting device and a bypass date, either a week ahead or a day past, then logs on from the first
 * logon screen. Every later activity is built from the intent the previous one started, and the
 * test asserts which screen comes next. The first test goes through the setup guide, the bypass
 * step and the confirmation to the email step, and checks the server's device list; the second
 * ends on the bypass error screen. Both stop the server and clear the property in finally.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardbypass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.databinding.SetupGuideBinding;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.unit.logon.bypassconfirmation.ui.BypassConfirmationActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.bypasserror.ui.BypassErrorActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.ui.FirstLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.verifyemail.ui.VerifyEmailActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.setupguide.ui.SetupGuideActivity;
import server.BankServer;
import server.BankState;
import server.Screens;
import server.Session;

/** Job 11: skipping the soft token for now: the bypass goes to the server, the device is registered, the confirmation leads on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class BypassJobTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void theBypassRegistersTheDeviceAndTheConfirmationLeadsToTheEmailStep() throws Exception {
        // The address is read back from the server rather than assumed, so the test needs no fixed
        // port.
        BankServer server = BankServer.start(0);
        // Set before any activity is built, so the app's requests reach this test's server.
        System.setProperty("server.baseUrl", server.baseUrl());
        try {
            // the soft-token manager the app sets up when it starts
            ((DroidBusinessBankingApp) BNZApplication.instance).setupDatabase();
            // a soft token waits and the server offers a bypass of it
            server.state.addDevice(java.util.Map.of("hardwareName", "Old phone"));
            // Computed from today, so seven days ahead is always in the future and the bypass is
            // offered on any run.
            server.state.bypassDate = java.time.LocalDate.now().plusDays(7).toString();
            // Logs on through the real form fields, using the access id and password the server's
            // state accepts.
            FirstLoginActivity logon = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
            SGCellForm.viewBindingOf(logon.binding.firstCellForm).ValueEditText.setText(BankState.ACCESS_ID);
            SGCellForm.viewBindingOf(logon.binding.secondCellForm).ValueEditText.setText(BankState.PASSWORD);
            logon.binding.continueButton.performClick();
            // Logon is asynchronous; the screen finishes once the server has answered and the next
            // screen has been started.
            Session.idleUntil(logon::isFinishing);
            // Each screen is built from the intent the one before started, so extras such as the
            // flow key travel as they would on a device.
            SetupGuideActivity guide = Robolectric.buildActivity(SetupGuideActivity.class, shadowOf(logon).getNextStartedActivity()).setup().get();
            ((SetupGuideBinding) DataBindingUtil.getBinding(((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0))).primaryButton.performClick();

            // the bypass step sends the flow key the logon left and registers the device
            ActivateGarvelixBypassActivity bypass = Robolectric.buildActivity(ActivateGarvelixBypassActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
            // Checked straight after setup, while the bypass request is still under way.
            assertTrue(Screens.showsText(bypass, "Please wait..."));
            Screens.shot(bypass, "bypass-step");
            // Finishing shows the bypass request and the device registration have both come back.
            Session.idleUntil(bypass::isFinishing);
            Intent next = shadowOf(bypass).getNextStartedActivity();
            assertEquals(BypassConfirmationActivity.class.getName(), next.getComponent().getClassName());
            // One device was seeded, so a count of two means this device was added.
            assertEquals(2, server.state.devices.size());
            // The device name kept in the logon session data is the serial the server stored for
            // the new device.
            assertEquals(server.state.devices.get(1).get("softTokenSerialNumber"), bypass.viewLogic.logonSessionData.getDeviceName());

            BypassConfirmationActivity confirmation = Robolectric.buildActivity(BypassConfirmationActivity.class, next).setup().get();
            // The message is also the assertion text, so a failure shows what the screen actually
            // said.
            assertTrue(confirmation.viewLogic.messageHolder.message.get(), confirmation.viewLogic.messageHolder.message.get().contains("temporary access"));
            Screens.shot(confirmation, "bypass-confirmation");
            // No wait follows the click: the move to the email step is checked at once.
            confirmation.binding.primaryButton.performClick();
            assertEquals(VerifyEmailActivity.class.getName(), shadowOf(confirmation).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // In finally so the server is stopped even when an assert fails.
            server.stop();
            // Cleared so later tests do not send requests to this stopped server.
            System.clearProperty("server.baseUrl");
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void anExpiredBypassEndsTheLogonOnItsScreenFromTheStart() throws Exception {
        BankServer server = BankServer.start(0);
        System.setProperty("server.baseUrl", server.baseUrl());
        try {
            // this customer's soft token still waits, and the temporary access it was given ended yesterday
            server.state.addDevice(java.util.Map.of("hardwareName", "Old phone"));
            // Yesterday's date makes the bypass expired, so the logon must not go on to the setup
            // guide.
            server.state.bypassDate = java.time.LocalDate.now().minusDays(1).toString();
            // Session.firstLogon builds the first logon screen with the given password, instead of
            // the field-by-field typing of the first test.
            FirstLoginActivity logon = Session.firstLogon(BankState.PASSWORD);
            logon.binding.continueButton.performClick();
            Session.idleUntil(logon::isFinishing);
            Intent next = shadowOf(logon).getNextStartedActivity();
            // From logon straight to the error screen: the setup guide is never started.
            assertEquals(BypassErrorActivity.class.getName(), next.getComponent().getClassName());

            // the screen explains, and back goes to the first logon
            BypassErrorActivity expired = Robolectric.buildActivity(BypassErrorActivity.class, next).setup().get();
            // Compared with the app's own string resource, so wording changes in the resource do
            // not break the test.
            assertTrue(Screens.showsText(expired, expired.getString(nz.co.belretro.droidbusinessbanking.R.string.BypassError_ErrorMessage)));
            Screens.shot(expired, "bypass-error");
            expired.onBackPressed();
            assertEquals(FirstLoginActivity.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
            System.clearProperty("server.baseUrl");
        }
    }
}
