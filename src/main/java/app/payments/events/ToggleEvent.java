/*
 * FlagEvent subtype whose boolean argument is stored as the inherited flag.
 */
package app.payments.events;

public final class ToggleEvent extends FlagEvent {

    public ToggleEvent(boolean visibility) {
        super(visibility);
    }
}
