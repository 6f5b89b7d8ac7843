/*
 * Event carrying one error message to show, stored as given without checks.
 */
package dralato.events;

import app.payments.events.Event;

public final class ShowErrorEvent extends Event {

    public final String errorMessage;

    public ShowErrorEvent(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
