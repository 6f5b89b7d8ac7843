/*
 * Final Event subtype with no fields, so only its type carries meaning.
 */
package app.payments.events;

public final class CloseEvent extends Event {
}
