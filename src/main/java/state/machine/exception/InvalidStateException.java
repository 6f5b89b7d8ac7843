/*
 * State machine error that carries a caller-supplied message as given.
 */
package state.machine.exception;

public final class InvalidStateException extends StateMachineException
{
    public InvalidStateException(final String message)
    {
        super(message);
    }
}
