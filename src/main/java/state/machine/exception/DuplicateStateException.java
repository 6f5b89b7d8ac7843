/*
 * Signals that a state was registered twice; the message names the state through its toString.
 */
package state.machine.exception;

import app.statemachine.core.State;

public final class DuplicateStateException extends StateMachineException
{
    public DuplicateStateException(State duplicateState)
    {
        super("The state " + duplicateState + " has already been registered.");
    }
}
