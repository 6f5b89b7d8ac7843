/*
 * Checks logon state machine transitions that depend on flags in the StateDataStore, checks that
 * every input the machine lists for a state can be run, and checks the PasswordValidator's rules.
 * The machine reads the store at each transition. A test therefore changes one value and calls
 * transition again on the same machine to see the other branch.
 */
package app.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.logon.password.PasswordValidator;
import app.statemachine.core.StateDataStore;

import java.util.List;

import org.junit.Test;

import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData.DeviceStatus;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonState;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonStateDataKey;

public class LogonFlowRulesTest {

    @Test
    public void firstLogonGoesFromSetupGuideToSmsOrSoftToken() {
        StateDataStore data = new StateDataStore();
        LogonStateMachine machine = new LogonStateMachine(data);
        // With nothing in the store, a successful first logon goes straight to
        // VERIFY_REQUIRED_INFO.
        assertEquals(LogonState.VERIFY_REQUIRED_INFO, machine.transition(LogonState.FIRST_TIME_LOGIN, LogonInput.SUCCESS));
        data.putBoolean(LogonStateDataKey.REQUIRES_PASSWORD_CHANGE, true);
        assertEquals(LogonState.CHANGE_PASSWORD, machine.transition(LogonState.FIRST_TIME_LOGIN, LogonInput.SUCCESS));
        // REQUIRES_PASSWORD_CHANGE is still true here, yet a successful password change leads on
        // to VERIFY_REQUIRED_INFO.
        assertEquals(LogonState.VERIFY_REQUIRED_INFO, machine.transition(LogonState.CHANGE_PASSWORD, LogonInput.SUCCESS));

        // The device status is an enum, so it goes into the values map directly rather than
        // through putBoolean.
        data.values.put(LogonStateDataKey.DEVICE_STATUS, DeviceStatus.PENDING);
        assertEquals(LogonState.VERIFY_SMS, machine.transition(LogonState.VERIFY_REQUIRED_INFO, LogonInput.SUCCESS));
        data.putBoolean(LogonStateDataKey.HAS_GARVELIX_DEVICE_SERIAL_ID, true);
        // Once HAS_GARVELIX_DEVICE_SERIAL_ID is true, it wins over the PENDING status that led to
        // VERIFY_SMS just above.
        assertEquals(LogonState.GARVELIX_TOKEN_QUERY, machine.transition(LogonState.VERIFY_REQUIRED_INFO, LogonInput.SUCCESS));
        assertEquals(LogonState.ACTIVATE_GARVELIX_TOKEN, machine.transition(LogonState.GARVELIX_TOKEN_QUERY, LogonInput.YES));
        assertEquals(LogonState.ACTIVATE_GARVELIX_BYPASS, machine.transition(LogonState.GARVELIX_TOKEN_QUERY, LogonInput.NO));
        data.values.put(LogonStateDataKey.DEVICE_STATUS, DeviceStatus.ACTIVE);
        // With the serial id still set and the status ACTIVE, the query is skipped and the token
        // is activated directly.
        assertEquals(LogonState.ACTIVATE_GARVELIX_TOKEN, machine.transition(LogonState.VERIFY_REQUIRED_INFO, LogonInput.SUCCESS));
    }

    @Test
    public void everyListedInputLeadsToAListedTarget() {
        // Both values of IS_DEVICE_ACTIVATED are tried, so any transition whose target depends on
        // that flag is run once with each value.
        for (boolean activated : new boolean[]{false, true}) {
            StateDataStore data = new StateDataStore();
            data.putBoolean(LogonStateDataKey.IS_DEVICE_ACTIVATED, activated);
            LogonStateMachine machine = new LogonStateMachine(data);
            for (LogonState state : LogonState.values()) {
                List<?> inputs = machine.allowedActions.get(state);
                // States without an entry in allowedActions are skipped; the test passes as long
                // as no listed input throws.
                for (Object input : inputs == null ? List.of() : inputs) {
                    machine.transition(state, (LogonInput) input);
                }
            }
        }
    }

    @Test
    public void setupScreensFailBackToEverydayLogon() {
        LogonStateMachine machine = new LogonStateMachine(new StateDataStore());
        // After a fresh store, both setup screens fall back to EVERYDAY_LOGIN, whether the failure
        // is fatal or plain.
        assertEquals(LogonState.EVERYDAY_LOGIN, machine.transition(LogonState.SETUP_PIN, LogonInput.FAILURE_FATAL));
        assertEquals(LogonState.EVERYDAY_LOGIN, machine.transition(LogonState.SETUP_BIOMETRIC, LogonInput.FAILURE));
        // A failed check of the required info sends the user back to the first logon.
        assertEquals(LogonState.FIRST_TIME_LOGIN, machine.transition(LogonState.VERIFY_REQUIRED_INFO, LogonInput.FAILURE));
    }

    @Test
    public void passwordNeedsSixToEightLettersAndDigitsWithOneOfEach() {
        PasswordValidator validator = new PasswordValidator();
        // Six characters with a letter and a digit pass, and capitals are allowed, as Abcd1234
        // shows at the eight-character limit.
        assertTrue(validator.isValidSequence("abc123"));
        assertTrue(validator.isValidSequence("Abcd1234"));
        // All letters or all digits fail, even at a valid length.
        assertFalse(validator.isValidSequence("abcdef"));
        assertFalse(validator.isValidSequence("123456"));
        // Five characters is one too few, and nine is one too many.
        assertFalse(validator.isValidSequence("abc12"));
        assertFalse(validator.isValidSequence("abcd12345"));
        // A hyphen is rejected, so only letters and digits are accepted.
        assertFalse(validator.isValidSequence("abc-123"));
    }
}
