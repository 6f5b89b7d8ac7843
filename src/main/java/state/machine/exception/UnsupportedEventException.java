/*
 * Reports an event type that has no supported handling, naming its fully qualified class.
 */
package state.machine.exception;

import app.payments.events.Event;

public final class UnsupportedEventException extends StateMachineException
{
    public UnsupportedEventException(final Class<? extends Event> eventClass)
    {
        super("Unsupported event type of " + eventClass.getName());
    }
}
