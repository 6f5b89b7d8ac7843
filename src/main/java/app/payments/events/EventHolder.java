/*
 * Memberless class; unlike the event types here, it does not extend Event.
 */
package app.payments.events;

public class EventHolder {
}
