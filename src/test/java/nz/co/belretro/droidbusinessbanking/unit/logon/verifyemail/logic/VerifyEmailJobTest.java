/*
 * Checks that the e-mailed code activates a soft token already registered for a logged-on session.
 * The test registers the token itself through the registration view and stores the result in the
 * logon session data, then builds the e-mail screen, which asks for a code as it resumes. The sent
 * code is typed in, and success is read in two places: the recorder standing in for the feature
 * store logs a resolve call with SUCCESS, and the server's first device gets an activation date.
 * session.stop in finally shuts the server down even when an assertion fails.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.verifyemail.logic;

import static nz.co.belretro.droidbusinessbanking.unit.logon.verifysms.logic.VerifySmsJobTest.recorder;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.banking.server.query.ResponseCallback;
import app.di2.AppComponent;
import app.garvelix.registration.logic.GarvelixRegistrationView;
import app.logon.LogonInputMachine;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;
import nz.co.belretro.droidbusinessbanking.unit.logon.verifyemail.ui.VerifyEmailActivity;
import server.Screens;
import server.Session;

/** Job 10: the soft token registered at logon is activated with the code the bank e-mails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerifyEmailJobTest {

    // presenters hold their delegates weakly; the test keeps these, as the screens do
    private ResponseCallback<GarvelixRegistrationView.SuccessData, Void> registered;
    private VerifyEmailViewLogic logic;

    @Test
    public void theEmailedCodeActivatesTheSoftToken() throws Exception {
        Session session = Session.logOn();
        try {
            ((DroidBusinessBankingApp) BNZApplication.instance).setupDatabase();
            AppComponent c = Session.component();
            ILogonSessionData data = c.logonSessionDataStore.get();
            // the earlier logon step registered this device's token and kept its details
            GarvelixRegistrationView registration = c.getSecurity.get();
            // Only success is handled: its fields go into the session data under the setters
            // shown, and a failure or error leaves the device name empty so the wait below never
            // succeeds.
            registered = new ResponseCallback<GarvelixRegistrationView.SuccessData, Void>() {
                @Override public void onSuccess(GarvelixRegistrationView.SuccessData d) {
                    data.setDeviceToken(d.fastAccessId);
                    data.setDeviceId(d.activationCode);
                    data.setDeviceName(d.softTokenSerialNumber);
                }
                @Override public void onFailure(int code, String message, Void v) { }
                @Override public void onError(int code, String message) { }
            };
            registration.setDelegate(registered);
            registration.register();
            // A filled-in device name marks the registration reply as handled.
            Session.idleUntil(() -> !data.getDeviceName().isEmpty());

            List<String> calls = new ArrayList<>();
            // a recorder stands in for the logon state mapper, so the step's answer can be read off it
            c.getFeatureStore = () -> recorder(LogonInputMachine.class, calls);
            // the screen asks the bank to e-mail a code as it resumes
            VerifyEmailActivity activity = Robolectric.buildActivity(VerifyEmailActivity.class).setup().get();
            logic = activity.viewLogic;
            // sentCode stays null until the server has sent the e-mail code.
            Session.idleUntil(() -> session.sentCode() != null);
            Screens.shot(activity, "email-code");

            Screens.type(activity, logic.viewState.form, session.sentCode());
            // One second covers the delay before the typed code is sent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Session.idleUntil(activity::isFinishing);

            // The recorded calls are the failure message, so a miss shows what the step did call.
            assertTrue(calls.toString(), calls.contains("resolve SUCCESS"));
            Map<String, Object> device = session.server.state.devices.get(0);
            assertNotNull("the server marks the token active", device.get("activationDate"));
        } finally {
            session.stop();
        }
    }
}
