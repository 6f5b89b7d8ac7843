/*
 * Value event carrying the panel that was current when a fingerprint login finished, plus an
 * optional error message; it is compared by both fields.
 */
package dralato.events;

import java.util.Objects;

import app.payments.events.Event;

import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic.events.Panel;

public final class FingerprintLoginFinishedEvent extends Event {

    public final Panel currentPanel;
    public final String errorMessage;

    public FingerprintLoginFinishedEvent(Panel currentPanel, String errorMessage) {
        this.currentPanel = currentPanel;
        this.errorMessage = errorMessage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, and because the class is final, equality stays symmetric.
        if (!(o instanceof FingerprintLoginFinishedEvent)) {
            return false;
        }
        FingerprintLoginFinishedEvent other = (FingerprintLoginFinishedEvent) o;
        return Objects.equals(currentPanel, other.currentPanel) && Objects.equals(errorMessage, other.errorMessage);
    }

    @Override
    public int hashCode() {
        // Matches equals: Objects.hashCode gives 0 for null, so a null panel and a null message
        // hash to 0, and int overflow just wraps.
        return Objects.hashCode(currentPanel) * 31 + Objects.hashCode(errorMessage);
    }

    @Override
    public String toString() {
        return "FingerprintLoginFinishedEvent(currentPanel=" + currentPanel + ", errorMessage=" + errorMessage + ")";
    }
}
