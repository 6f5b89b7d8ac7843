/*
 * Event subtype with no fields, left open for subclassing.
 */
package app.payments.events;

public class IdleEvent extends Event {
}
