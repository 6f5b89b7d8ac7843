/*
 * Drives the app end to end under Robolectric against a BankServer started for each test, whose
 * base URL reaches the app through the server.baseUrl system property. Each step builds one
 * activity, acts on its views, then takes the intent that activity started and builds the next one
 * from it, so the screens run in the order the app chains them. Session.idleUntil waits out
 * network replies and finishing screens, while idleFor moves the main looper clock past timed
 * delays. Every test stops the server and clears the property in finally, so a failed assertion
 * does not leave them set for the next test.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.setupguide.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.net.CookieManager;
import java.time.Duration;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.databinding.SetNewPasswordBinding;
import app.databinding.SetupGuideBinding;
import app.network.queries.PingQuery;
import app.session.timeout.pool.TimeoutPoolImpl;
import nz.co.belretro.droidbanking.common.domain.GarvelixMobileManager;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.ui.DralaToActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.fingerprint.ui.FingerprintLoginActivationActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.ui.FirstLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.main.ui.MainActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.pinsetup.ui.PinSetupActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.setnewpassword.ui.SetNewPasswordActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.verifyemail.ui.VerifyEmailActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.verifysms.ui.VerifySMSActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.welcome.ui.WelcomeActivity;
import server.BankServer;
import server.BankState;
import server.Screens;
import server.Session;

/**
 * Job 7: a new device is set up from the app's start: the first logon leads to the setup guide, which shows the logon's
 * details, and continuing goes through the texted and e-mailed codes to the PIN; the next start opens the everyday logon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class SetupGuideJobTest {

    @Test
    public void aNewDeviceIsSetUpFromTheWelcomeScreenToThePinAndTheNextStartOpensTheEverydayLogon() throws Exception {
        BankServer server = BankServer.start(0);
        // Set before any screen is built, so the app's queries in this test go to this server.
        System.setProperty("server.baseUrl", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Kept so the same launch intent can be used again later for the second start.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            // The launch screen only routes; where it went is read as the next started activity on
            // the application's shadow.
            Robolectric.buildActivity(MainActivity.class, launch).setup();
            // getNextStartedActivity removes the intent it returns, so each started screen is read
            // once, in order.
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            Screens.shown(welcome.getWindow().getDecorView(), "Set up now").performClick();
            FirstLoginActivity logon = Robolectric.buildActivity(FirstLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            // typed on the screen: access number, user id, password; typing starts the inactivity timeout and its ping
            SGCellForm.viewBindingOf(logon.binding.firstCellForm).ValueEditText.setText(BankState.ACCESS_ID);
            // The cast exposes the pool's timeouts; a non-empty pool after the first field is
            // typed shows that typing alone scheduled one.
            assertFalse(((TimeoutPoolImpl) Session.component().cardApiProvider.get()).timeouts.isEmpty());
            SGCellForm.viewBindingOf(logon.binding.thirdCellForm).ValueEditText.setText("joiner1");
            SGCellForm.viewBindingOf(logon.binding.secondCellForm).ValueEditText.setText(BankState.PASSWORD);
            // a ping sent before the logon answers without cookies after it: the session cookie stays
            PingQuery ping = new PingQuery();
            // Read before the logon is sent, so the ping's answer is saved later against the
            // cookie state it started with.
            CookieManager pingCookies = ping.getCookieManager();
            logon.binding.continueButton.performClick();
            // Waits until the logon reply has been handled and the screen has finished; the intent
            // it started is then read from the activity's own shadow.
            Session.idleUntil(logon::isFinishing);
            // Saving only after the logon finished mirrors a ping that answers late; the next
            // assertion checks the session id survived it.
            ping.saveCookies(pingCookies);
            assertNotNull(Session.component().cookieSessionStoreProvider.get().getSessionId());
            Intent next = shadowOf(logon).getNextStartedActivity();
            // A plain first logon, with no password change asked for, leads straight to the setup
            // guide.
            assertEquals(SetupGuideActivity.class.getName(), next.getComponent().getClassName());

            SetupGuideActivity guide = Robolectric.buildActivity(SetupGuideActivity.class, next).setup().get();
            // The layout's binding is taken from the first child of the content view, so the
            // assertions read the views the screen shows.
            SetupGuideBinding binding = DataBindingUtil.getBinding(((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0));
            // The title carries the access number and the info line the user id typed on the logon
            // screen.
            assertEquals(BankState.ACCESS_ID, binding.titleText.getText().toString());
            assertEquals("joiner1", binding.infoText.getText().toString());
            // the access number and the registered mobile number, masked as the server sends it, are shown to check
            assertTrue(Screens.showsText(guide, BankState.ACCESS_ID));
            assertTrue(Screens.showsText(guide, "021 \u2022\u2022\u2022 \u2022567"));
            // no error came with the logon
            assertEquals(android.view.View.GONE, binding.errorText.getVisibility());

            // The primary button continues the guide.
            binding.primaryButton.performClick();
            // a new device with no soft token yet: the code goes out by text
            next = shadowOf(guide).getNextStartedActivity();
            assertEquals(VerifySMSActivity.class.getName(), next.getComponent().getClassName());
            // The guide finishes as it hands over, so it is not left on the back stack.
            assertTrue(guide.isFinishing());

            // the texted code typed registers the device's soft token, the e-mailed one activates it
            VerifySMSActivity sms = Robolectric.buildActivity(VerifySMSActivity.class, next).setup().get();
            // Five seconds of looper time let the screen's delayed initial check run before the
            // wait below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // the code field shows once the screen has checked for the texted code
            Session.idleUntil(() -> Session.sentCode(server) != null && Screens.field(sms.getWindow().getDecorView(), sms.viewLogic.state.smsCodeCell).isShown());
            Screens.type(sms, sms.viewLogic.state.smsCodeCell, Session.sentCode(server));
            // One second covers the delay before the typed code is sent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Session.idleUntil(sms::isFinishing);
            VerifyEmailActivity email = Robolectric.buildActivity(VerifyEmailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            assertTrue(Screens.showsText(email, "a***@harbourjoinery.example"));
            // sentCode now reports the latest code; waiting for a four-character one lets the
            // e-mailed code, not the earlier texted one, be typed.
            Session.idleUntil(() -> Session.sentCode(server).length() == 4);
            Screens.type(email, email.viewLogic.viewState.form, Session.sentCode(server));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Session.idleUntil(email::isFinishing);
            // An activation date on the first stored device shows the e-mailed code activated the
            // token.
            assertNotNull(server.state.devices.get(0).get("activationDate"));

            // fingerprint logon is offered first; not now goes on to the PIN
            FingerprintLoginActivationActivity fingerprint = Robolectric.buildActivity(FingerprintLoginActivationActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            Screens.shown(fingerprint.getWindow().getDecorView(), "Not now").performClick();
            // Only the class of the PIN screen is checked; it is never built.
            assertEquals(PinSetupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            // the device is set up: the next start opens the everyday logon; with a PIN set up it offers the PIN pad,
            // whose Forgot? link offers the password instead
            Session.component().getBuildHelper().putBooleanByKey(CommonSharedPreferenceKey.PIN_ENABLED, true);
            // Building the launch screen again with the same intent stands for the next start of
            // the app.
            Robolectric.buildActivity(MainActivity.class, launch).setup();
            next = shadowOf(app).getNextStartedActivity();
            assertEquals(DralaToActivity.class.getName(), next.getComponent().getClassName());
            DralaToActivity everyday = Robolectric.buildActivity(DralaToActivity.class, next).setup().get();
            // Two seconds let the everyday logon screen settle before its link is looked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Screens.shown(everyday.getWindow().getDecorView(), "Forgot?").performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(Screens.showsText(everyday, "Enter your password"));
            assertTrue(Screens.showsText(everyday, "Log on with PIN"));
        } finally {
            // The singleton's token set during this run is cleared so later tests start without
            // it.
            GarvelixMobileManager.instance.token = null;
            server.stop();
            System.clearProperty("server.baseUrl");
        }
    }

    /**
     * An empty password must be stopped on the screen: no request starts and the password rule is
     * shown.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void anEmptyPasswordIsNotSentAndTheRuleIsShown() throws Exception {
        BankServer server = BankServer.start(0);
        System.setProperty("server.baseUrl", server.baseUrl());
        try {
            FirstLoginActivity logon = Session.firstLogon("");
            logon.binding.continueButton.performClick();
            // A single idle runs the posted work without moving the clock.
            shadowOf(Looper.getMainLooper()).idle();
            // inProgress staying false shows no logon request was started.
            assertFalse(logon.viewLogic.formState.inProgress.get());
            assertTrue(Screens.showsText(logon, "6 to 8 letters and numbers"));
            // Saves a screenshot of the rule under this name.
            Screens.shot(logon, "first-logon-empty");
        } finally {
            server.stop();
            System.clearProperty("server.baseUrl");
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aPasswordChangeAtLogonComesFirst() throws Exception {
        BankServer server = BankServer.start(0);
        System.setProperty("server.baseUrl", server.baseUrl());
        try {
            // the server asks for a new password at this logon
            server.state.passwordChangeRequired = true;
            FirstLoginActivity logon = Session.firstLogon(BankState.PASSWORD);
            logon.binding.continueButton.performClick();
            Session.idleUntil(logon::isFinishing);
            Intent next = shadowOf(logon).getNextStartedActivity();
            // With a change required, the logon leads to the new-password screen rather than the
            // guide.
            assertEquals(SetNewPasswordActivity.class.getName(), next.getComponent().getClassName());

            // the typed password is the current one, so no field asks for it; the new one typed twice goes to the
            // server, then the guide
            SetNewPasswordActivity change = Robolectric.buildActivity(SetNewPasswordActivity.class, next).setup().get();
            SetNewPasswordBinding binding = DataBindingUtil.getBinding(((ViewGroup) change.findViewById(android.R.id.content)).getChildAt(0));
            Screens.shot(change, "set-new-password");
            // The current-password cell is hidden because the password typed at logon already
            // serves as the current one.
            assertEquals(android.view.View.GONE, binding.currentPasswordCell.binding.rootLayout.getVisibility());
            SGCellForm.viewBindingOf(binding.newPasswordCell).ValueEditText.setText("kauri777");
            SGCellForm.viewBindingOf(binding.confirmPasswordCell).ValueEditText.setText("kauri777");
            binding.submitButton.performClick();
            Session.idleUntil(change::isFinishing);
            // The server now holds the new password, so the submit reached it.
            assertEquals("kauri777", server.state.password);
            // After the change the flow joins the plain one at the setup guide.
            assertEquals(SetupGuideActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
            System.clearProperty("server.baseUrl");
        }
    }
}
