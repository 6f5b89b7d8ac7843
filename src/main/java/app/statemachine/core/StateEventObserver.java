/*
 * Mirrors one event class into a single state data entry. The constructor seeds the entry with a
 * boolean default and registers the observer with the event handler. After that, every delivered
 * event of exactly that class overwrites the entry. Flag events store their flag, navigation
 * events store null, and any other event of the watched class throws.
 */
package app.statemachine.core;

import app.payments.events.handler.EventHandler;
import app.payments.events.Event;
import app.payments.events.FlagEvent;
import app.payments.events.NavigationEvent;
import state.machine.exception.UnsupportedEventException;
import org.greenrobot.eventbus.Subscribe;

/**
 * Keeps the state data value stored under a key in step with events of a single event class.
 */
public final class StateEventObserver implements EventHandler.Marker
{
    public final Class<? extends Event> eventClass;
    public final EventHandler eventBusProvider;
    public final StateKey key;
    public final StateData stateData;

    public StateEventObserver(
            Class<? extends Event> eventClass,
            StateKey key,
            boolean defaultValue,
            EventHandler eventBusProvider,
            StateData stateData)
    {
        this.eventClass = eventClass;
        this.key = key;
        this.eventBusProvider = eventBusProvider;
        this.stateData = stateData;
        // The entry is seeded before registering, so the key holds a value even if no matching
        // event ever arrives.
        stateData.putBoolean(this.key, defaultValue);
        final String message = "Defaulting " + this.key + " to " + defaultValue;
        eventBusProvider.addListener(this);
    }

    @Subscribe
    public final void onEvent(final Event event)
    {
        // The class match is exact, so subclasses of the watched class are ignored: with
        // eventClass set to FlagEvent, a subclass instance falls through untouched.
        if (event.getClass().equals(eventClass))
        {
            if (event instanceof FlagEvent)
            {
                final FlagEvent flagEvent = (FlagEvent) event;
                final boolean newValue = flagEvent.flag;
                stateData.putBoolean(key, newValue);
                final String message = "Updating " + key + " to " + newValue + " for event " + flagEvent.getClass().getSimpleName();
            }
            else if (event instanceof NavigationEvent)
            {
                final NavigationEvent navigationEvent = (NavigationEvent) event;
                // Navigation events carry no value here, so the entry is cleared by storing a null
                // string.
                stateData.putString(key, null);
                final String message = "Updating " + key + " to " + (String) null + " for event " + NavigationEvent.class.getSimpleName();
            }
            else
            {
                // Reached only when the watched class is neither a flag nor a navigation event
                // type.
                throw new UnsupportedEventException(event.getClass());
            }
        }
    }
}
