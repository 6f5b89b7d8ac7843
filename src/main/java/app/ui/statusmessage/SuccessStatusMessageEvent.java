/*
 * Event carrying a success status message, with value equality on that message.
 */
package app.ui.statusmessage;

import java.util.Objects;

import app.payments.events.Event;

public final class SuccessStatusMessageEvent extends Event {
    public final String message;

    public SuccessStatusMessageEvent(String message) {
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SuccessStatusMessageEvent) {
                SuccessStatusMessageEvent other = (SuccessStatusMessageEvent) o;
                // Objects.equals makes two events with null messages equal.
                if (Objects.equals(message, other.message)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null maps to 0, so equal events, including two with null messages, share a hash code.
        return message != null ? message.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SuccessStatusMessageEvent(message=" + message + ")";
    }

}
