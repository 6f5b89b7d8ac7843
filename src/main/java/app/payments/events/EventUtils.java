package app.payments.events;

/**
 * Final class with no members, so it cannot be subclassed.
 */
public final class EventUtils {
}
