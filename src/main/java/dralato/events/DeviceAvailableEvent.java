package dralato.events;

import app.payments.events.Event;

/**
 * Reports a single availability flag, fixed when the event is built.
 */
public final class DeviceAvailableEvent extends Event {

    public final boolean available;

    public DeviceAvailableEvent(final boolean available) {
        this.available = available;
    }
}
