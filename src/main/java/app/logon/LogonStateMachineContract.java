/*
 * Types StateMachine to logon states, logon inputs and StateData; LogonStateMachine implements it.
 */
package app.logon;

import app.statemachine.core.StateData;
import app.statemachine.core.StateMachine;

import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonState;

public interface LogonStateMachineContract extends StateMachine<LogonState, LogonInput, StateData> {
}
