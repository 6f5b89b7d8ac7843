/*
 * Checks where the logon state machine starts, and where everyday logon and the token bypass lead,
 * reading flags from a StateDataStore that the test edits between calls. initialState() depends on
 * IS_DEVICE_ACTIVATED. The transitions depend on REQUIRES_PASSWORD_CHANGE, DEVICE_STATUS and
 * BYPASS_AVAILABLE. An input not listed for a state throws UnregisteredActionException.
 */
package app.logon;

import static org.junit.Assert.assertEquals;

import app.statemachine.core.StateDataStore;

import org.junit.Test;

import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonState;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonStateDataKey;
import state.machine.exception.UnregisteredActionException;

public class LogonStateMachineTest {

    @Test
    public void freshInstallStartsAtWelcomeAndRegisteredDeviceAtEverydayLogon() {
        StateDataStore data = new StateDataStore();
        LogonStateMachine machine = new LogonStateMachine(data);
        assertEquals(LogonState.NOT_REGISTERED, machine.initialState());
        assertEquals(LogonState.FIRST_TIME_LOGIN, machine.transition(LogonState.NOT_REGISTERED, LogonInput.NEXT));
        data.putBoolean(LogonStateDataKey.IS_DEVICE_ACTIVATED, true);
        // The same machine answers differently once the flag is set, so the start state is read
        // from the store on each call.
        assertEquals(LogonState.EVERYDAY_LOGIN, machine.initialState());
    }

    @Test
    public void everydayLogonEndsInHubOrPasswordChange() {
        StateDataStore data = new StateDataStore();
        LogonStateMachine machine = new LogonStateMachine(data);
        // With an empty store, a successful everyday logon finishes and a failed one goes to
        // ERROR.
        assertEquals(LogonState.FINISHED, machine.transition(LogonState.EVERYDAY_LOGIN, LogonInput.SUCCESS));
        assertEquals(LogonState.ERROR, machine.transition(LogonState.EVERYDAY_LOGIN, LogonInput.FAILURE));
        data.putBoolean(LogonStateDataKey.REQUIRES_PASSWORD_CHANGE, true);
        assertEquals(LogonState.CHANGE_PASSWORD, machine.transition(LogonState.EVERYDAY_LOGIN, LogonInput.SUCCESS));
    }

    @Test
    public void aPendingTokensBypassThatHasPassedEndsTheEverydayLogonAndPasswordChangeOnItsScreen() {
        StateDataStore data = new StateDataStore();
        LogonStateMachine machine = new LogonStateMachine(data);
        data.values.put(LogonStateDataKey.DEVICE_STATUS, ILogonSessionData.DeviceStatus.PENDING);
        // BYPASS_AVAILABLE holds a Date; 86,400,000 ms is one day, so this bypass date lies 24
        // hours in the past.
        data.values.put(LogonStateDataKey.BYPASS_AVAILABLE, new java.util.Date(System.currentTimeMillis() - 86_400_000L));
        data.putBoolean(LogonStateDataKey.IS_DEVICE_ACTIVATED, true);
        assertEquals(LogonState.BYPASS_ERROR, machine.transition(LogonState.EVERYDAY_LOGIN, LogonInput.SUCCESS));
        // The same check also stops a successful password change.
        assertEquals(LogonState.BYPASS_ERROR, machine.transition(LogonState.CHANGE_PASSWORD, LogonInput.SUCCESS));
        assertEquals(LogonState.EVERYDAY_LOGIN, machine.transition(LogonState.BYPASS_ERROR, LogonInput.BACK));
        // the last day of the bypass still lets the logon through
        data.values.put(LogonStateDataKey.BYPASS_AVAILABLE, new java.util.Date());
        // With the date set to now, the same success gives FINISHED, whereas a date 24 hours back
        // gave BYPASS_ERROR.
        assertEquals(LogonState.FINISHED, machine.transition(LogonState.EVERYDAY_LOGIN, LogonInput.SUCCESS));
    }

    @Test(expected = UnregisteredActionException.class)
    public void inputNotListedForStateIsRejected() {
        // BACK is not listed for NOT_REGISTERED, so the transition throws instead of returning a
        // state.
        new LogonStateMachine(new StateDataStore()).transition(LogonState.NOT_REGISTERED, LogonInput.BACK);
    }
}
