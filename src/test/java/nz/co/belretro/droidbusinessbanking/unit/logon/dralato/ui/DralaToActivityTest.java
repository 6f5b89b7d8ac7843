/*
 * Robolectric tests for the everyday logon activity on a device that already holds a soft token.
 * Before each test the app is initialised, and a token and fast access id are set on the shared
 * GarvelixMobileManager and saved; after each test those fields are cleared. Preferences in the
 * build helper pick the panel: with PIN_ENABLED set before open the PIN panel starts, otherwise
 * the password panel. Tests enter a password, PIN digits or a fingerprint callback and idle the
 * main looper. They then find the alert by its request code and compare its message argument with
 * a string resource.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.dralato.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.logon.everydaypassword.PasswordLogonPresenter2;
import app.logon.everydaypassword.PinLogonPresenter2;
import nz.co.belretro.droidbanking.common.domain.GarvelixMobileManager;
import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic.events.Panel;
import server.BankState;
import server.Screens;
import server.Session;
import vendor.otp.sdk.base.token.OtpToken;

/**
 * Everyday logon on a registered device: the password panel (the screen's first panel without a
 * PIN) hands the password to the soft-token logon, which seals it with the bank's key before
 * anything is sent. The key is a placeholder in this tree, so sealing fails and the screen shows
 * the general error, as it does for any logon that fails on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DralaToActivityTest {

    /**
     * Set by open; the panel is chosen when the screen starts, so a PIN flag must be stored before
     * open.
     */
    private DralaToActivity activity;
    /**
     * The password panel's presenter, taken from the password field's view; its view state is what
     * tests read after a submit.
     */
    private PasswordLogonPresenter2 presenter;

    @Before
    public void registered() throws Exception {
        // the logon state mapper is not in the build yet; nothing here moves on to another screen
        Session.component().getFeatureStore = () -> null;
        // the app's start sets up the soft-token manager
        BNZApplication.instance.initialize();
        // Called after initialize, so the token is set on the manager the app start has just
        // prepared.
        registerToken();
    }

    /** The soft token registered on this device; it gives the one-time code the logon carries. */
    private static void registerToken() {
        OtpToken token = new OtpToken();
        token.seed = new byte[20];
        token.serialNumber = "ST1";
        // Set on the shared static instance, so it stays in place until forgetTheToken clears the
        // same two fields.
        GarvelixMobileManager.instance.token = token;
        GarvelixMobileManager.instance.fastAccessId = "FA2";
        // stored as the device's registration stores it, so the app's start keeps it (and the PIN set up with it)
        GarvelixMobileManager.instance.saveToken();
    }

    /**
     * Builds a new activity and keeps the password presenter; the PIN presenter is read separately
     * where a test needs it.
     */
    private void open() {
        activity = Robolectric.buildActivity(DralaToActivity.class).setup().get();
        presenter = activity.binding.passwordField.presenter;
    }

    /**
     * The manager is a static instance, so without this the token would still be set when the next
     * test starts.
     */
    @After
    public void forgetTheToken() {
        GarvelixMobileManager.instance.token = null;
        GarvelixMobileManager.instance.fastAccessId = null;
    }

    /**
     * Types, taps submit and idles the looper, so on return the attempt and any dialog have run;
     * the field is returned for checks on its masking.
     */
    private EditText submit(String password) {
        EditText field = Screens.type(activity, presenter.viewState.passwordCell, password);
        activity.binding.passwordField.binding.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return field;
    }

    @Test
    public void thePasswordPanelLogsOnThroughTheSoftTokenAndShowsAFailureAsTheGeneralError() throws Exception {
        open();
        // No PIN is set up, so the screen starts on the password panel.
        assertEquals(View.VISIBLE, activity.binding.passwordField.getVisibility());
        Screens.shot(activity, "everyday-logon");
        // no fingerprint on this device: the password field and its button show, the fingerprint button does not
        assertTrue(activity.binding.passwordField.binding.submitButton.isShown());
        assertFalse(activity.binding.passwordField.binding.formContainer.isShown());
        submit(BankState.PASSWORD);

        // The failure dialog is found by request code, and its message argument must be the
        // general error string.
        SGMaterialAlertDialogFragment dialog = SGMaterialAlertDialogFragment.findByRequestCode(activity.getSupportFragmentManager(), 2004);
        assertEquals(activity.getString(R.string.general_fatal_error), dialog.getArguments().getString("MADFM"));
        // the panel is ready for another try
        assertEquals("", presenter.viewState.passwordCell.input.get());
        assertFalse(presenter.viewState.loggingIn.get());
        assertFalse(Session.component().everydayLogonPasswordProvider.get().isHandled());
    }

    @Test
    public void withAPinSetUpThePinPanelLogsOnTheSameWay() {
        // Stored before open because the panel is chosen at start-up, as the currentPanel check
        // shows.
        Session.component().getBuildHelper().putBooleanByKey(CommonSharedPreferenceKey.PIN_ENABLED, true);
        open();
        assertEquals(Panel.PIN, activity.viewLogic.currentPanel);
        PinLogonPresenter2 pin = activity.binding.pinField.presenter;

        // Digits go in through the pad model one by one, as taps would.
        for (int digit : new int[]{1, 2, 3, 4, 5}) {
            pin.viewState.pinPadModel.onDigitEntered(digit);
        }
        // the PIN goes a moment after the last digit
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        SGMaterialAlertDialogFragment dialog = SGMaterialAlertDialogFragment.findByRequestCode(activity.getSupportFragmentManager(), 2004);
        assertEquals(activity.getString(R.string.general_fatal_error), dialog.getArguments().getString("MADFM"));
        // The entered PIN is cleared and loading is off, so the pad is ready again.
        assertEquals("", pin.enteredPin);
        assertFalse(pin.viewState.isLoading.get());
    }

    @Test
    public void aPasswordOutsideTheRulesStaysOnThePanel() throws Exception {
        open();
        // harbour has seven letters but no digit, harb1 has five characters and harbour12 has
        // nine; all three get the same six-to-eight message, so the rule covers length and the mix
        // of letters and digits.
        for (String password : new String[]{"harbour", "harb1", "harbour12"}) {
            EditText field = submit(password);
            // The field stays masked after a rejected submit.
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
            assertEquals(activity.getString(R.string.DralaToPassword_6To8Alphanumeric), presenter.viewState.passwordCell.displayText.get());
            assertTrue(Screens.showsText(activity, activity.getString(R.string.DralaToPassword_6To8Alphanumeric)));
            Screens.shot(activity, "everyday-logon-wrong");
            // passwordSubmitted is set even though the rule stopped the attempt, while loggingIn
            // never turned on.
            assertTrue(presenter.passwordSubmitted);
            assertFalse(presenter.viewState.loggingIn.get());
        }
        // No logon dialog was shown for any of the three: a rule failure never reaches the
        // soft-token logon.
        assertEquals(null, SGMaterialAlertDialogFragment.findByRequestCode(activity.getSupportFragmentManager(), 2004));
        // the toggle beside the field shows the password, and hides it again
        SGCellForm cell = activity.binding.passwordField.binding.form;
        // The toggle swaps the field's transformation method; a second click puts the masking
        // back.
        SGCellForm.viewBindingOf(cell).ShowPasswordToggle.performClick();
        assertFalse(cell.binding.inputField.getTransformationMethod() instanceof PasswordTransformationMethod);
        SGCellForm.viewBindingOf(cell).ShowPasswordToggle.performClick();
        assertTrue(cell.binding.inputField.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /**
     * Fingerprint logon: the screen opens the prompt with the stored fingerprint key. Robolectric
     * has no key store, so the key cannot be read and fingerprint logon is turned off with its
     * message; the id the sensor's match would give logs on the same way as the password.
     */
    @Test
    public void fingerprintLogonWithoutItsKeyTurnsOffAndAMatchLogsOnThroughTheSoftToken() {
        open();
        // Stored after open; the screen has already started, and the maintenance check reads the
        // flag as it is now.
        Session.component().getBuildHelper().putBooleanByKey(CommonSharedPreferenceKey.FINGERPRINT_ENABLED, true);
        // as each resume does, now the token is back and fingerprint logon is on
        assertTrue(activity.viewLogic.authenticationMaintenance.isFingerprintEnabled());
        // Started directly on the view logic rather than by the prompt a resume would open.
        activity.viewLogic.startFingerprintLogin();
        shadowOf(Looper.getMainLooper()).idle();
        SGMaterialAlertDialogFragment dialog = SGMaterialAlertDialogFragment.findByRequestCode(activity.getSupportFragmentManager(), 2004);
        assertEquals(activity.getString(R.string.Something_has_caused_fingerprint_login_to_be_disabled__Please_re_enable_it_in_the_Settings_menu),
                dialog.getArguments().getString("MADFM"));
        // Failing to read the key also turns fingerprint logon off in the stored settings.
        assertFalse(activity.viewLogic.authenticationMaintenance.isFingerprintEnabled());
        // Dismissed so the next lookup by the same request code finds the new dialog and not this
        // one.
        dialog.dismiss();

        // The callback given an id goes on to the same soft-token logon as the password, so it
        // ends in the general error and the fingerprint provider stays unhandled.
        activity.viewLogic.fingerprintCallback.onAuthFailed("FP1");
        shadowOf(Looper.getMainLooper()).idle();
        dialog = SGMaterialAlertDialogFragment.findByRequestCode(activity.getSupportFragmentManager(), 2004);
        assertEquals(activity.getString(R.string.general_fatal_error), dialog.getArguments().getString("MADFM"));
        assertFalse(activity.viewLogic.everydayLogonFingerprint.isHandled());
    }

    /**
     * The PIN panel's fingerprint button: shown once the fingerprint prompt is cancelled (the sensor's
     * answer handed in through the screen's listener), a tap starts fingerprint logon again, which
     * without a key store turns off with its message, as above.
     */
    @Test
    public void thePinPanelsFingerprintButtonStartsFingerprintLogon() throws Exception {
        // Stored before open so the screen starts on the PIN panel.
        Session.component().getBuildHelper().putBooleanByKey(CommonSharedPreferenceKey.PIN_ENABLED, true);
        open();
        Session.component().getBuildHelper().putBooleanByKey(CommonSharedPreferenceKey.FINGERPRINT_ENABLED, true);
        // The sensor's not-enrolled answer handed in through the screen's listener is what makes
        // the PIN panel show its fingerprint button.
        activity.viewLogic.fingerprintCallback.onNotEnrolled();
        shadowOf(Looper.getMainLooper()).idle();
        View button = activity.binding.pinField.binding.fingerprintButton;
        Screens.shot(activity, "everyday-logon-pin-fingerprint");
        assertTrue(button.isShown());
        // the PIN pad alone: the password panel is reached by the pad's Forgot?
        assertFalse(activity.binding.passwordField.isShown());
        // The tap starts fingerprint logon again, which cannot read the key and shows the
        // turned-off message.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SGMaterialAlertDialogFragment dialog = SGMaterialAlertDialogFragment.findByRequestCode(activity.getSupportFragmentManager(), 2004);
        assertEquals(activity.getString(R.string.Something_has_caused_fingerprint_login_to_be_disabled__Please_re_enable_it_in_the_Settings_menu),
                dialog.getArguments().getString("MADFM"));
    }
}
