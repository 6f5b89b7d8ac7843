/*
 * Runs the first-logon screen against a local bank server started for each test. The feature store
 * is replaced by a small machine that routes SUCCESS to the setup guide and every other input to
 * the logon error screen. Each test types into the form cells, taps continue, and then waits for
 * the activity to finish or to show an error. Screenshots are taken at a fixed phone size with
 * native graphics. The server.baseUrl property must be set before the activity is built. Teardown
 * stops the server and clears the property.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.logon.LogonInputMachine;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.logic.FirstLoginViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.logonerror.ui.LogonErrorActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;
import nz.co.belretro.droidbusinessbanking.unit.logon.setupguide.ui.SetupGuideActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;
import server.BankServer;
import server.BankState;
import server.Screens;
import server.Session;

/** Fresh install, after the welcome screen: the first logon with access number and password against the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstLoginActivityTest {

    /**
     * One server per test, started in open and stopped in stop.
     */
    private BankServer server;
    private FirstLoginActivity activity;
    /**
     * The view logic's form state, kept so tests can read progress, error and cell values without
     * going through views.
     */
    private FirstLoginViewLogic.FormState form;

    @Before
    public void open() throws Exception {
        server = BankServer.start(0);
        // The property carries this test's server address and is set before the activity is built
        // further down.
        System.setProperty("server.baseUrl", server.baseUrl());
        // stands in for the logon state mapper: success leads on to the setup guide
        Session.component().getFeatureStore = () -> new LogonInputMachine() {
            @Override
            public Class resolve(Class<?> owner, LogonInput action) {
                // Only SUCCESS leads on; any other LogonInput maps to LogonErrorActivity.
                return action == LogonInput.SUCCESS ? SetupGuideActivity.class : LogonErrorActivity.class;
            }

            @Override
            public Class getDefaultActivity() {
                return LogonErrorActivity.class;
            }
        };
        activity = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
        form = activity.viewLogic.formState;
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("server.baseUrl");
    }

    /**
     * Fills the three cells in order and leaves the secondary one empty, then taps continue and
     * takes a screenshot on the way.
     */
    private void logOn(String password) throws Exception {
        Screens.type(activity, form.primaryCell, BankState.ACCESS_ID);
        Screens.type(activity, form.secondaryCell, "");
        Screens.type(activity, form.tertiaryCell, password);
        Screens.shot(activity, "first-logon");
        activity.binding.continueButton.performClick();
        // inProgress is asserted straight after the click with no idling, so the request must
        // start on the click itself.
        assertTrue(form.inProgress.get());
    }

    @Test
    public void theSeededUserLogsOnAndTheLogonGoesOn() throws Exception {
        logOn(BankState.PASSWORD);
        // Waiting on isFinishing instead of a fixed time lets the server reply arrive at its own
        // pace.
        Session.idleUntil(activity::isFinishing);

        // The started intent names the class the replaced machine returns for SUCCESS.
        assertEquals(SetupGuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The logon session data holds what the flow passes on to later screens; the lines below
        // check each field it filled.
        ILogonSessionData session = Session.component().logonSessionDataStore.get();
        assertEquals(BankState.ACCESS_ID, session.getLastUserName());
        assertEquals(BankState.PASSWORD, session.getPassword());
        // no soft token registered yet, and the flow key carried on for the next step
        assertEquals(ILogonSessionData.DeviceStatus.NONE, session.getDeviceStatus());
        assertEquals("e1s1", session.getCustomerNumber());
        // the registered e-mail address, which the e-mail code step shows
        assertEquals("a***@harbourjoinery.example", session.getEmail());
    }

    @Test
    public void aPasswordOutsideTheRuleIsNotSentAndItsRuleIsShown() throws Exception {
        Screens.type(activity, form.primaryCell, BankState.ACCESS_ID);
        // "harbour" is seven letters with no digit, and the secondary cell is left untouched here.
        Screens.type(activity, form.tertiaryCell, "harbour");
        activity.binding.continueButton.performClick();
        // Idling lets the validation result reach the view before the screen's text is searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // inProgress stays false, so the form was rejected on the device and no request was
        // started.
        assertFalse(form.inProgress.get());
        assertTrue(Screens.showsText(activity, "6 to 8 letters and numbers"));
        Screens.shot(activity, "first-logon-rule");
    }

    @Test
    public void aWrongPasswordIsShownOnTheScreen() throws Exception {
        // "wrong111" is eight letters and digits, so it passes the local rule and is sent, and
        // then the server refuses it.
        logOn("wrong111");
        // The wait is on showError rather than on finishing, since a refused logon keeps the
        // activity open.
        Session.idleUntil(form.showError::get);

        assertEquals("The access number or password is incorrect.", form.errorMessage.get());
        assertFalse(form.inProgress.get());
        // The screen stays open for another try.
        assertFalse(activity.isFinishing());
        Screens.shot(activity, "first-logon-wrong");
    }
}
