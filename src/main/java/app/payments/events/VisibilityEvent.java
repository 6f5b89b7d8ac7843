/*
 * FlagEvent subtype whose flag holds the visible argument.
 */
package app.payments.events;

public final class VisibilityEvent extends FlagEvent {

    public VisibilityEvent(boolean visible) {
        super(visible);
    }
}
