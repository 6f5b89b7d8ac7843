package app.payments.events;

/**
 * Payload-free event posted once the balances of the customer's accounts are updated; only its
 * type carries meaning to receivers.
 */
public final class EventUtils extends Event {
}
