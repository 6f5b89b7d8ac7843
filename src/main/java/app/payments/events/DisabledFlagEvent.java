/*
 * FlagEvent subtype whose constructor argument becomes the inherited flag field.
 */
package app.payments.events;

public final class DisabledFlagEvent extends FlagEvent {

    public DisabledFlagEvent(boolean visibility) {
        super(visibility);
    }
}
