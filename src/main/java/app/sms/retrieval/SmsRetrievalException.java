/*
 * Event that carries a single error message string, set once in the constructor.
 */
package app.sms.retrieval;

import app.payments.events.Event;

public final class SmsRetrievalException extends Event {
    public final String message;

    public SmsRetrievalException(String message) {
        this.message = message;
    }
}
