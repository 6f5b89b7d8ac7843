/*
 * Empty abstract base that the event classes in this package extend.
 */
package app.payments.events;

public abstract class Event {
}
