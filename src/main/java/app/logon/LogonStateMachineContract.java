package app.logon;

import app.statemachine.core.StateMachine;

/**
 * Marker type that declares no members beyond StateMachine.
 */
public interface LogonStateMachineContract extends StateMachine {
}
