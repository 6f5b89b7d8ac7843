/*
 * FlagEvent subtype in which the flag holds the locked argument.
 */
package app.payments.events;

public final class LockFlagEvent extends FlagEvent {

    public LockFlagEvent(boolean locked) {
        super(locked);
    }
}
