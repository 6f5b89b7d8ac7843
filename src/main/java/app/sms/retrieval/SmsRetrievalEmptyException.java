/*
 * Event with no payload; it is distinguished from other events only by its type.
 */
package app.sms.retrieval;

import app.payments.events.Event;

public final class SmsRetrievalEmptyException extends Event { }
