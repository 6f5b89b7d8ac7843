/*
 * Immutable value event naming the panel that was reached and an optional error message; it is
 * compared, hashed and printed by both fields.
 */
package dralato.events;

import java.util.Objects;

import app.payments.events.Event;

import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic.events.Panel;

/**
 * Sent by {@link dralato.animation.PanelSwitchRunnable} when the UI has finished transitioning
 * panels.
 */
public final class PanelTransitionFinishedEvent extends Event {

    public final Panel transitionedToPanel;
    public final String errorMessage; //Error message, or null for none

    public PanelTransitionFinishedEvent(Panel transitionedToPanel, String errorMessage) {
        this.transitionedToPanel = transitionedToPanel;
        this.errorMessage = errorMessage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The type check also rejects null, and a FingerprintLoginFinishedEvent with identical
        // fields is still unequal.
        if (!(o instanceof PanelTransitionFinishedEvent)) {
            return false;
        }
        PanelTransitionFinishedEvent other = (PanelTransitionFinishedEvent) o;
        // Objects.equals lets two null messages match, so events with no error compare equal when
        // their panels do.
        return Objects.equals(transitionedToPanel, other.transitionedToPanel) && Objects.equals(errorMessage, other.errorMessage);
    }

    @Override
    public int hashCode() {
        // Example: with a null message, the hash is the panel's hash times 31 plus 0; int overflow
        // wraps silently.
        return Objects.hashCode(transitionedToPanel) * 31 + Objects.hashCode(errorMessage);
    }

    @Override
    public String toString() {
        return "PanelTransitionFinishedEvent(transitionedToPanel=" + transitionedToPanel + ", errorMessage=" + errorMessage + ")";
    }
}
