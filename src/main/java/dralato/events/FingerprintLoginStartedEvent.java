/*
 * Value event carrying the panel that was current when a fingerprint login started; two instances
 * are equal when their panels are equal, null included.
 */
package dralato.events;

import java.util.Objects;

import app.payments.events.Event;

import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic.events.Panel;

public final class FingerprintLoginStartedEvent extends Event {

    public final Panel currentPanel;

    public FingerprintLoginStartedEvent(Panel currentPanel) {
        this.currentPanel = currentPanel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FingerprintLoginStartedEvent)) {
            return false;
        }
        FingerprintLoginStartedEvent other = (FingerprintLoginStartedEvent) o;
        return Objects.equals(currentPanel, other.currentPanel);
    }

    @Override
    public int hashCode() {
        // Hashes the single field, so equal events hash alike; a null panel gives 0.
        return Objects.hashCode(currentPanel);
    }

    @Override
    public String toString() {
        return "FingerprintLoginStartedEvent(currentPanel=" + currentPanel + ")";
    }
}
