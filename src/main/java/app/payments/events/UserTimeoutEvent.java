/*
 * Event carrying a timeout in whole seconds as an int, with equality and hashing by that value.
 */
package app.payments.events;

public final class UserTimeoutEvent extends Event {

    public final int timeoutSeconds;

    public UserTimeoutEvent(int  timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    public boolean equals(Object other) {
        // Identity is a shortcut to true. Any other object is equal only if it is a
        // UserTimeoutEvent with the same timeoutSeconds, so 30 matches 30 and nothing else.
        if (this != other) {
            if (other instanceof UserTimeoutEvent) {
                UserTimeoutEvent otherEvent = (UserTimeoutEvent)other;
                if (this.timeoutSeconds == otherEvent.timeoutSeconds) {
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
        // Integer.hashCode returns the value itself, so a 30-second event hashes to 30.
        return Integer.hashCode(this.timeoutSeconds);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("UserInteractionTimedOutEvent(timeoutSeconds=");
        builder.append(this.timeoutSeconds);
        builder.append(")");
        return builder.toString();
    }
}
