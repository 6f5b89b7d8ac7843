/*
 * Abstract subclass of Event that adds no members of its own.
 */
package app.payments.events;

public abstract class BaseEvent extends Event {
}
