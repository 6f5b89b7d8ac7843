package app.logon;

import static org.junit.Assert.assertEquals;

import app.statemachine.core.StateDataStore;

import org.junit.Test;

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
        assertEquals(LogonState.EVERYDAY_LOGIN, machine.initialState());
    }

    @Test
    public void everydayLogonEndsInHubOrPasswordChange() {
        StateDataStore data = new StateDataStore();
        LogonStateMachine machine = new LogonStateMachine(data);
        assertEquals(LogonState.FINISHED, machine.transition(LogonState.EVERYDAY_LOGIN, LogonInput.SUCCESS));
        assertEquals(LogonState.ERROR, machine.transition(LogonState.EVERYDAY_LOGIN, LogonInput.FAILURE));
        data.putBoolean(LogonStateDataKey.REQUIRES_PASSWORD_CHANGE, true);
        assertEquals(LogonState.CHANGE_PASSWORD, machine.transition(LogonState.EVERYDAY_LOGIN, LogonInput.SUCCESS));
    }

    @Test(expected = UnregisteredActionException.class)
    public void inputNotListedForStateIsRejected() {
        new LogonStateMachine(new StateDataStore()).transition(LogonState.NOT_REGISTERED, LogonInput.BACK);
    }
}
