/*
 * Thrown for an action with no registration under a state; both appear quoted in the message
 * through toString.
 */
package state.machine.exception;

import app.statemachine.core.Action;
import app.statemachine.core.State;

public final class UnregisteredActionException extends StateMachineException
{
    public UnregisteredActionException(State fromState, Action action)
    {
        super("The action '" + action + "' has not been registered for the state '" + fromState + "'.");
    }
}
