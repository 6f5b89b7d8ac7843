/*
 * Tests the PIN set-up screen against a logged-on session. The PIN is entered twice through the
 * pad model's onDigitEntered, and the looper is advanced past each step's delay. The test then
 * waits for the server's refusal to reach errorText. Setup logs on and initializes the
 * application. Teardown clears the shared token singleton before stopping the session, so no token
 * is left for later tests.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.pinsetup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nz.co.belretro.droidbanking.common.domain.GarvelixMobileManager;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.unit.logon.pinsetup.logic.PinSetupViewLogic;
import server.Session;
import vendor.otp.sdk.base.token.OtpToken;

/**
 * Setting up a PIN during logon: the confirmed PIN goes to the server's authentication
 * maintenance sealed with the bank's key. The key is a placeholder in this tree, so nothing sealed
 * is sent, the server refuses the set-up and the screen stays with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class PinSetupActivityTest {

    private Session session;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
        BNZApplication.instance.initialize();
    }

    @After
    public void stop() {
        // Cleared first because the token manager is shared across tests.
        GarvelixMobileManager.instance.token = null;
        session.stop();
    }

    @Test
    public void aConfirmedPinTheServerRefusesLeavesPinLogonOffWithTheServersMessage() {
        PinSetupActivity activity = Robolectric.buildActivity(PinSetupActivity.class).setup().get();
        // the soft token registered on this device gives the one-time code the set-up carries
        OtpToken token = new OtpToken();
        token.seed = new byte[20];
        // The token is in place before any digit is entered, so it is there when the set-up is
        // sent.
        GarvelixMobileManager.instance.token = token;
        PinSetupViewLogic logic = activity.viewLogic;
        // no forgotten PIN link on the pad while a PIN is set up
        assertFalse(server.Screens.showsText(activity, "Forgot?"));

        // the PIN typed on the pad twice alike; it is sent a moment later
        for (int i = 0; i < 2; i++) {
            // digit - '0' turns each character into its int value, for example '7' - '0' = 7. The
            // same five digits in both rounds make the confirmation match the first PIN.
            for (char digit : "13579".toCharArray()) logic.viewState.pinPadModel.onDigitEntered(digit - '0');
            // One second of looper time after each round lets the pad move on from the first PIN,
            // and after the second round lets the delayed send fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Both the null check and the empty check are needed before the wait can end on a real
        // message.
        Session.idleUntil(() -> logic.viewState.errorText.get() != null && !logic.viewState.errorText.get().isEmpty());
        // Two more seconds let the pad reset after the error before its state is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // the refusal is shown and the pad goes back to the first PIN for another try
        assertEquals("Your PIN could not be set up.", logic.viewState.errorText.get());
        assertEquals(View.VISIBLE, activity.binding.errorText.getVisibility());
        // isEnteringFirstPin is true again, so a new attempt starts from scratch.
        assertTrue(logic.viewState.pinPadModel.isEnteringFirstPin());
        // PIN logon stays off after the refusal.
        assertFalse(logic.authenticationMaintenance.isPinEnabled());
        assertFalse(activity.isFinishing());
    }
}
