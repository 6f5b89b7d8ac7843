/*
 * Unchecked base for the state machine errors, so callers need not declare them.
 */
package state.machine.exception;

public class StateMachineException extends RuntimeException
{
    public StateMachineException(final String message)
    {
        super(message);
    }
}
