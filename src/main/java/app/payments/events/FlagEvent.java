/*
 * Event carrying one boolean fixed at construction, shared by several final subclasses.
 */
package app.payments.events;

public class FlagEvent extends Event {

    public final boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }
}
