/*
 * Tests the new-password screen inside the logon flow against a logged-on session. Setup swaps the
 * feature store's machine so SUCCESS routes to PinSetupActivity and every other input to
 * LogonErrorActivity. It then runs a LegacySoftTokenLogon with the seeded access id and password
 * before any screen is built. One test types valid values and checks that the server and the logon
 * session both hold the new password. The other feeds failing inputs and checks each cell's shown
 * error while the server keeps the old password.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.setnewpassword.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import androidx.databinding.DataBindingUtil;
import app.databinding.SetNewPasswordBinding;
import app.logon.LogonInputMachine;
import app.logon.softtoken.LegacySoftTokenLogon;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.logonerror.ui.LogonErrorActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.pinsetup.ui.PinSetupActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.setnewpassword.logic.SetNewPasswordViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;
import server.BankState;
import server.Screens;
import server.Session;

/** First logon with a temporary password: the new password screen changes it on the server in the logon flow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetNewPasswordActivityTest {

    private Session session;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
        // stands in for the logon state mapper, not in the build yet: success leads on to PIN setup
        Session.component().getFeatureStore = () -> new LogonInputMachine() {
            @Override
            public Class resolve(Class<?> owner, LogonInput action) {
                // Only SUCCESS leads on; any other LogonInput goes to LogonErrorActivity.
                return action == LogonInput.SUCCESS ? PinSetupActivity.class : LogonErrorActivity.class;
            }

            @Override
            public Class getDefaultActivity() {
                return LogonErrorActivity.class;
            }
        };
        // the first logon step hands its flow key on through the logon session
        LegacySoftTokenLogon logon = new LegacySoftTokenLogon(RuntimeEnvironment.getApplication());
        logon.accessId = BankState.ACCESS_ID;
        logon.password = BankState.PASSWORD;
        // Session.run executes the logon step, and executionKey is read from it right after.
        Session.run(logon);
        Session.component().logonSessionDataStore.get().setCustomerNumber(logon.executionKey);
    }

    @After
    public void stop() {
        session.stop();
    }

    /**
     * Looks up the binding from the content view's first child; the tests call it again after each
     * action instead of keeping one.
     */
    private static SetNewPasswordBinding open(SetNewPasswordActivity activity) {
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /**
     * Types into the three cells in order: current, new, confirmation.
     */
    private static void type(SetNewPasswordActivity activity, SetNewPasswordViewLogic.ViewState state, String temporary, String password, String again) {
        Screens.type(activity, state.currentPasswordCell, temporary);
        Screens.type(activity, state.newPasswordCell, password);
        Screens.type(activity, state.confirmPasswordCell, again);
    }

    @Test
    public void theNewPasswordReplacesTheTemporaryOneAndTheLogonGoesOn() throws Exception {
        SetNewPasswordActivity activity = Robolectric.buildActivity(SetNewPasswordActivity.class).setup().get();
        SetNewPasswordBinding binding = open(activity);
        SetNewPasswordViewLogic.ViewState state = binding.mViewLogic.viewState;
        // no password held yet: the temporary one is asked for
        assertTrue(state.currentPasswordCell.editable.get());
        Screens.shot(activity, "set-new-password-empty");

        // "harbour2" is eight characters with a digit, so it passes the rule.
        type(activity, state, BankState.PASSWORD, "harbour2", "harbour2");
        Screens.shot(activity, "set-new-password");
        binding.submitButton.performClick();
        // The activity finishes once the change is accepted and the flow moves on.
        Session.idleUntil(activity::isFinishing);

        // The server and the logon session data both hold the new password afterwards.
        assertEquals("harbour2", session.server.state.password);
        assertEquals("harbour2", Session.component().logonSessionDataStore.get().getPassword());
        // SUCCESS resolves to PinSetupActivity through the machine set in logOn.
        assertEquals(PinSetupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPasswordThatBreaksTheRulesIsNotSent() throws Exception {
        SetNewPasswordActivity activity = Robolectric.buildActivity(SetNewPasswordActivity.class).setup().get();
        SetNewPasswordViewLogic.ViewState state = open(activity).mViewLogic.viewState;

        // An empty current password is reported on its own cell.
        type(activity, state, "", "harbour2", "harbour2");
        open(activity).submitButton.performClick();
        // The assertion follows the click with no idling, so validation runs synchronously and
        // nothing is sent.
        assertEquals(activity.getString(R.string.ChangePasswordFragment_EnterCurrentPassword), state.currentPasswordCell.displayText.get());

        // letters only, then too long: the new password needs a digit and 6 to 8 characters
        for (String password : new String[]{"harbourj", "harbour22"}) {
            // "harbourj" is eight letters with no digit and "harbour22" is nine characters; both
            // show the same rule message on the new-password cell.
            type(activity, state, BankState.PASSWORD, password, password);
            open(activity).submitButton.performClick();
            assertEquals(activity.getString(R.string.ChangePasswordFragment_NewPasswordFailsPasswordRules), state.newPasswordCell.displayText.get());
        }
        Screens.shot(activity, "set-new-password-wrong");
        // The rule message is also checked as text actually on screen, not only in the cell state.
        assertTrue(Screens.showsText(activity, activity.getString(R.string.ChangePasswordFragment_NewPasswordFailsPasswordRules)));

        // typed on the screen, the re-entered password differs from the new one
        SetNewPasswordBinding binding = open(activity);
        // "kauri777" and "kauri778" each pass the rule on their own, so only the mismatch can
        // fail.
        SGCellForm.viewBindingOf(binding.newPasswordCell).ValueEditText.setText("kauri777");
        SGCellForm.viewBindingOf(binding.confirmPasswordCell).ValueEditText.setText("kauri778");
        binding.submitButton.performClick();
        // The mismatch is reported on the confirmation cell.
        assertEquals(activity.getString(R.string.ChangePasswordFragment_NewPasswordsDoNotMatch), state.confirmPasswordCell.displayText.get());
        // loading stays false, the activity stays open and the server still has the seeded
        // password, so none of the attempts reached the server.
        assertFalse(state.loading.get());
        assertFalse(activity.isFinishing());
        assertEquals(BankState.PASSWORD, session.server.state.password);
    }
}
