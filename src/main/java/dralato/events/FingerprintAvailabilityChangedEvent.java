/*
 * An Event with one public final flag that receivers read directly; it carries no other state.
 */
package dralato.events;

import app.payments.events.Event;

/**
 * Reports whether fingerprint is locked out, fixed when the event is built.
 */
public final class FingerprintAvailabilityChangedEvent extends Event {

    public final boolean lockedOut;

    public FingerprintAvailabilityChangedEvent(final boolean lockedOut) {
        this.lockedOut = lockedOut;
    }
}
