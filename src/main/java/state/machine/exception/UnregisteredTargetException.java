/*
 * Reports a bad target state: one constructor says it is not registered at all, the other that it
 * cannot be reached from a given state.
 */
package state.machine.exception;

import app.statemachine.core.State;

public final class UnregisteredTargetException extends StateMachineException
{
    public UnregisteredTargetException(final State toState)
    {
        super("The state '" + toState + "' has not been registered as a valid target state.");
    }

    public UnregisteredTargetException(final State fromState, final State toState)
    {
        super("The state '" + toState + "' is not accessible from the state '" + fromState + "'.");
    }
}
