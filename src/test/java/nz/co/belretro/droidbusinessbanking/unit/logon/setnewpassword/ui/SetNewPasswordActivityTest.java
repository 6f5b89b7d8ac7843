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
import server.Session;

/** First logon with a temporary password: the new password screen changes it on the server in the logon flow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class SetNewPasswordActivityTest {

    private Session session;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
        // stands in for the logon state mapper, not in the build yet: success leads on to PIN setup
        Session.component().getFeatureStore = () -> new LogonInputMachine() {
            @Override
            public Class resolve(Class<?> owner, LogonInput action) {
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
        Session.run(logon);
        Session.component().logonSessionDataStore.get().setCustomerNumber(logon.executionKey);
    }

    @After
    public void stop() {
        session.stop();
    }

    private static SetNewPasswordBinding open(SetNewPasswordActivity activity) {
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static void type(SetNewPasswordViewLogic.ViewState state, String temporary, String password, String again) {
        state.currentPasswordCell.input.set(temporary);
        state.newPasswordCell.input.set(password);
        state.confirmPasswordCell.input.set(again);
    }

    @Test
    public void theNewPasswordReplacesTheTemporaryOneAndTheLogonGoesOn() {
        SetNewPasswordActivity activity = Robolectric.buildActivity(SetNewPasswordActivity.class).setup().get();
        SetNewPasswordBinding binding = open(activity);
        SetNewPasswordViewLogic.ViewState state = binding.mViewLogic.viewState;
        // no password held yet: the temporary one is asked for
        assertTrue(state.currentPasswordCell.editable.get());

        type(state, BankState.PASSWORD, "harbour2", "harbour2");
        binding.submitButton.performClick();
        Session.idleUntil(activity::isFinishing);

        assertEquals("harbour2", session.server.state.password);
        assertEquals("harbour2", Session.component().logonSessionDataStore.get().getPassword());
        assertEquals(PinSetupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPasswordThatBreaksTheRulesIsNotSent() {
        SetNewPasswordActivity activity = Robolectric.buildActivity(SetNewPasswordActivity.class).setup().get();
        SetNewPasswordViewLogic.ViewState state = open(activity).mViewLogic.viewState;

        type(state, "", "harbour2", "harbour2");
        open(activity).submitButton.performClick();
        assertEquals(activity.getString(R.string.ChangePasswordFragment_EnterCurrentPassword), state.currentPasswordCell.displayText.get());

        // letters only, then too long: the new password needs a digit and 6 to 8 characters
        for (String password : new String[]{"harbourj", "harbour22"}) {
            type(state, BankState.PASSWORD, password, password);
            open(activity).submitButton.performClick();
            assertEquals(activity.getString(R.string.ChangePasswordFragment_NewPasswordFailsPasswordRules), state.newPasswordCell.displayText.get());
        }

        // typed on the screen, the re-entered password differs from the new one
        SetNewPasswordBinding binding = open(activity);
        SGCellForm.viewBindingOf(binding.newPasswordCell).ValueEditText.setText("kauri777");
        SGCellForm.viewBindingOf(binding.hintCell).ValueEditText.setText("kauri778");
        binding.submitButton.performClick();
        assertEquals(activity.getString(R.string.ChangePasswordFragment_NewPasswordsDoNotMatch), state.confirmPasswordCell.displayText.get());
        assertFalse(state.loading.get());
        assertFalse(activity.isFinishing());
        assertEquals(BankState.PASSWORD, session.server.state.password);
    }
}
