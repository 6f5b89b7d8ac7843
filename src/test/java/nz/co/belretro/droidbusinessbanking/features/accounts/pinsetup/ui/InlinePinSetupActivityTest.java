/*
 * Logs on, initialises the application, opens InlinePinSetupActivity, and gets its view logic and
 * binding so the tests read the same state the screen shows. A PIN is entered twice through the
 * pad model; when the two entries match, a password prompt is started for a result, and each test
 * feeds that result back with receiveResult. The tests cover mismatched entries, a cancelled
 * prompt, and a set-up the server refuses. The shared manager's token is cleared after each test
 * so that one test's token never reaches the next.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.databinding.EnterPasswordBinding;
import app.databinding.PinSetupBinding2;
import nz.co.belretro.droidbanking.common.domain.GarvelixMobileManager;
import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPadModel;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.logic.InlinePinSetupViewLogic;
import server.BankState;
import server.Screens;
import server.Session;
import vendor.otp.sdk.base.token.OtpToken;

/**
 * Setting up a PIN from the accounts screen: the PIN entered twice, the password asked for, then the
 * set-up sent. The bank's key is a placeholder in this tree, so the server refuses it and the screen
 * stays with the server's message for another try.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InlinePinSetupActivityTest {

    private Session session;
    private InlinePinSetupActivity activity;
    private InlinePinSetupViewLogic logic;
    private PinSetupBinding2 binding;

    @Before
    public void open() throws Exception {
        session = Session.logOn();
        BNZApplication.instance.initialize();
        activity = Robolectric.buildActivity(InlinePinSetupActivity.class).setup().get();
        // With the activity as owner, ViewModelProviders returns the instance the screen already
        // created instead of a new one.
        logic = ViewModelProviders.of(activity, Session.component().viewModelFactoryProvider.get()).get(InlinePinSetupViewLogic.class);
        binding = DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @After
    public void stop() {
        // GarvelixMobileManager.instance outlives the test, so a token set by one test is removed
        // here.
        GarvelixMobileManager.instance.token = null;
        session.stop();
    }

    /** Types the PIN on the pad and lets its slide run. */
    private void enter(String pin) {
        SGPinPadModel pad = logic.pinSetupState.pinPad;
        for (char digit : pin.toCharArray()) {
            // Subtracting '0' turns the digit character into its number, for example '7' gives 7.
            pad.onDigitEntered(digit - '0');
        }
        // The pad slides between the first and second entry, so input is only complete once the
        // animation stops; the idle then flushes the work it posted.
        Session.idleUntil(() -> !pad.animating);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSecondPinThatDiffersIsToldAndTheFirstIsAskedAgain() throws Exception {
        assertEquals(activity.getString(R.string.Create_a_5_digit_PIN_to_securely_access_your_Business_Banking), binding.pinLabel.getText().toString());
        assertEquals(View.GONE, binding.pinErrorText.getVisibility());
        // one small dot per digit, side by side on the pad
        java.util.List<View> dots = binding.pinPad.dotViews;
        // Five dots, one for each digit of the five-digit PIN.
        assertEquals(5, dots.size());
        // A positive width shows that layout ran, which relies on native graphics mode and the
        // screen qualifiers.
        assertTrue(dots.get(0).getWidth() > 0);
        assertEquals(dots.get(0).getWidth(), dots.get(4).getWidth());
        // no forgotten PIN link on the pad while a PIN is set up
        assertFalse(Screens.showsText(activity, "Forgot?"));
        Screens.shot(activity, "inline-pin-setup");
        enter("13579");
        // After the first entry, the label asks for the PIN again.
        assertEquals(activity.getString(R.string.ReenterYourPin), binding.pinLabel.getText().toString());

        enter("24680");
        assertEquals(View.VISIBLE, binding.pinErrorText.getVisibility());
        // A mismatch sends the pad back to first-PIN entry.
        assertTrue(logic.pinSetupState.pinPad.isEnteringFirstPin());
        assertEquals(activity.getString(R.string.Create_a_5_digit_PIN_to_securely_access_your_Business_Banking), binding.pinLabel.getText().toString());
        // No password prompt is started when the entries differ.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aCancelledPasswordPromptSendsNothingAndClearsTheEntry() {
        enter("13579");
        enter("13579");
        assertTrue(logic.pinSetupState.pinEntered.get());

        // Two matching entries start the password prompt for a result.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        // Returns a cancel with no data, as the system does when the prompt is backed out of.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertFalse(logic.pinSetupState.pinEntered.get());
        assertFalse(logic.pinSetupState.busy.get());
        // The entered PIN is reset to empty, so the next attempt starts fresh.
        assertEquals("", logic.pinSetupState.pinText.get());
        assertFalse(logic.pinSetupState.pinConfirmed.get());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theSetUpTheServerRefusesShowsItsMessageAndLeavesPinLogonOff() throws Exception {
        OtpToken token = new OtpToken();
        token.seed = new byte[20];
        // A token is installed before the PIN is entered so the set-up can be built and sent.
        GarvelixMobileManager.instance.token = token;
        enter("13579");
        enter("13579");

        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EnterPasswordActivity.class.getName(), ask.intent.getComponent().getClassName());
        // The prompt's result has to come back under this request code to reach the set-up logic.
        assertEquals(8769, ask.requestCode);
        // the password prompt: a password outside the rules is told on screen, the right one goes back
        EnterPasswordActivity prompt = Robolectric.buildActivity(EnterPasswordActivity.class, ask.intent).setup().get();
        EnterPasswordBinding form = DataBindingUtil.getBinding(((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0));
        // "ab12" has four characters, fewer than the six the rule asks for, so the rule message is
        // expected; the field masks its input.
        EditText field = Screens.type(prompt, form.viewLogic.formHolder.form, "ab12");
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        form.submitButton.performClick();
        assertTrue(Screens.showsText(prompt, prompt.getString(R.string.FirstLogin_6To8Alphanumeric)));
        Screens.shot(prompt, "enter-password-wrong");
        Screens.type(prompt, form.viewLogic.formHolder.form, BankState.PASSWORD);
        form.submitButton.performClick();
        // The right password finishes the prompt with its result.
        assertTrue(prompt.isFinishing());
        // Copies the prompt's result code and intent back to the set-up screen, as the system
        // would.
        shadowOf(activity).receiveResult(ask.intent, shadowOf(prompt).getResultCode(), shadowOf(prompt).getResultIntent());
        assertTrue(logic.pinSetupState.busy.get());
        // Pushes the busy state into the views before their visibility is checked.
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.statusPanel.getVisibility());
        // Waits for the server's reply to be handled.
        Session.idleUntil(() -> !logic.pinSetupState.busy.get());

        assertEquals("Your PIN could not be set up.", binding.errorText.binding.title.getText().toString());
        assertEquals(View.VISIBLE, binding.errorText.getVisibility());
        assertEquals(View.GONE, binding.statusPanel.getVisibility());
        // After the refusal, PIN logon stays off.
        assertFalse(Session.component().getLogout().isPinEnabled());
        assertFalse(activity.isFinishing());
    }
}
