/*
 * Drives the fingerprint-activation screen under Robolectric against a logged-on test session. A
 * click on the retry button runs the device check. The test then calls the fingerprint callback
 * itself with the sensor's result and waits for the server round trip to end. Setup logs on and
 * initializes the application. Teardown clears the shared token singleton before stopping the
 * session, because that singleton outlives each test.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.fingerprint.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.databinding.FingerprintLoginActivationBindingBase;
import nz.co.belretro.droidbanking.common.domain.GarvelixMobileManager;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.unit.logon.fingerprint.logic.FingerprintLoginActivationViewLogic;
import server.Session;
import vendor.otp.sdk.base.token.OtpToken;

/**
 * Turning on fingerprint logon during logon: the turn-on button starts the device's fingerprint
 * check. Robolectric has no key store for the fingerprint key, so the check reports a fault; the
 * match the sensor would give is handed on as the provider hands it, and the set-up goes to the
 * server's authentication maintenance, which refuses it (the bank's key is a placeholder, so
 * nothing sealed is sent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class FingerprintLoginActivationActivityTest {

    private Session session;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
        BNZApplication.instance.initialize();
    }

    @After
    public void stop() {
        // The token is cleared before the session stops, since GarvelixMobileManager.instance is
        // shared and a token left here would carry into the next test's device state.
        GarvelixMobileManager.instance.token = null;
        session.stop();
    }

    @Test
    public void turningOnChecksTheFingerprintAndSendsTheSetUp() {
        // setup() takes the activity through create, start and resume, so its view logic and
        // content view exist before the lines below read them.
        FingerprintLoginActivationActivity activity = Robolectric.buildActivity(FingerprintLoginActivationActivity.class).setup().get();
        FingerprintLoginActivationViewLogic logic = activity.viewLogic;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The data-binding object is fetched from the content view's first child, where the
        // inflated layout root sits.
        FingerprintLoginActivationBindingBase binding = DataBindingUtil.getBinding(content.getChildAt(0));

        binding.retryButton.performClick();
        // Idling the main looper runs the work posted by the click, so the dialog and its pending
        // id exist before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
        // the check's fault leaves the failure dialog to come back to, and the button's own notice shows
        assertEquals(7022, logic.pendingDialogId);
        // The notice text is read from the dialog fragment's arguments under the key MADFM and
        // compared with the string resource.
        assertEquals(activity.getString(R.string.FingerprintConfiguration_MaintainFailed), activity.dialog.getArguments().getString("MADFM"));

        OtpToken token = new OtpToken();
        token.seed = new byte[20];
        GarvelixMobileManager.instance.token = token;
        // The token is installed just before the callback fires, because the set-up that
        // onAuthFailed starts draws on the device's soft token.
        logic.fingerprintCallback.onAuthFailed("FP1");
        // busy is already true straight after the call and before any idling, so the request is
        // still pending at this point.
        assertTrue(logic.viewState.busy.get());
        // idleUntil keeps processing until busy drops, so the assertions below see the finished
        // server reply.
        Session.idleUntil(() -> !logic.viewState.busy.get());

        assertEquals("Your PIN could not be set up.", logic.viewState.errorMessage.get());
        assertTrue(logic.viewState.errorShown.get());
        // After the refusal, fingerprint logon stays off and the activity does not finish.
        assertFalse(logic.authenticationMaintenance.isFingerprintEnabled());
        assertFalse(activity.isFinishing());
    }
}
