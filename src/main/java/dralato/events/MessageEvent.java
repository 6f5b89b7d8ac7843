package dralato.events;

import app.payments.events.Event;

public final class MessageEvent extends Event {

    public final String message;

    /**
     * Keeps the given message as passed; null is stored unchanged.
     */
    public MessageEvent(String message) {
        this.message = message;
    }

    // Leaves the message empty whatever is passed
    public MessageEvent(String message, int defaults) {
        this.message = null;
    }
}
