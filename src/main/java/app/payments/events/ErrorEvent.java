/*
 * Final Event subtype with no payload and no error details.
 */
package app.payments.events;

public final class ErrorEvent extends Event {
}
