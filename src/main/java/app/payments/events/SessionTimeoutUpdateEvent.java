/*
 * Event carrying a new session timeout duration as a long, compared by value.
 */
package app.payments.events;

public final class SessionTimeoutUpdateEvent extends Event {

    public final long timeoutDuration;

    public SessionTimeoutUpdateEvent(long timeoutDuration) {
        this.timeoutDuration = timeoutDuration;
    }

    @Override
    public boolean equals(Object other) {
        // Equal when it is the same object or another SessionTimeoutUpdateEvent with an identical
        // duration; the class is final, so no subclass instance can match.
        if (this != other) {
            if (other instanceof SessionTimeoutUpdateEvent) {
                SessionTimeoutUpdateEvent otherEvent = (SessionTimeoutUpdateEvent)other;
                if (this.timeoutDuration == otherEvent.timeoutDuration) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Long.hashCode XORs the high and low 32 bits, so equal durations always give equal
        // hashes.
        return Long.hashCode(this.timeoutDuration);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SessionTimeoutUpdateEvent(timeoutDuration=");
        builder.append(this.timeoutDuration);
        builder.append(")");
        return builder.toString();
    }
}
