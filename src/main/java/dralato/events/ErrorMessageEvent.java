/*
 * Immutable event pairing an error message with its details, both stored exactly as given.
 */
package dralato.events;

import app.payments.events.Event;

public final class ErrorMessageEvent extends Event {

    public final String message;
    public final String details;

    public ErrorMessageEvent(String message, String details) {
        this.message = message;
        this.details = details;
    }
}
