/*
 * FlagEvent subtype that passes its boolean straight to the flag field.
 */
package app.payments.events;

public final class EnabledFlagEvent extends FlagEvent {

    public EnabledFlagEvent(boolean visibility) {
        super(visibility);
    }
}
