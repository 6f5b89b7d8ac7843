/*
 * Reports a state that is not registered as a valid starting point for transitions.
 */
package state.machine.exception;

import app.statemachine.core.State;

public final class UnregisteredOriginException extends StateMachineException
{
    public UnregisteredOriginException(final State toState)
    {
        super("The state '" + toState + "' has not been registered as a valid originating state.");
    }
}
