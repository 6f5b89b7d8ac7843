/*
 * Adds one convenience method to the event handler contract; postEvent delegates to
 * onEventCompleted, so an implementation changes how events go out there alone.
 */
package app.events.api;

import androidx.annotation.NonNull;

import app.payments.events.Event;
import app.payments.events.handler.EventHandler;

/**
 * The app's event bus as the payment providers name it; events go out through onEventCompleted.
 */
public interface EventBusApi extends EventHandler {

    /** The same as post. */
    default void postEvent(@NonNull Event event) {
        onEventCompleted(event);
    }
}
