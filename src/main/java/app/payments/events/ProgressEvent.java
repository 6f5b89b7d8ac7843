/*
 * Event subtype with no fields, open to subclassing.
 */
package app.payments.events;

public class ProgressEvent extends Event {
}
