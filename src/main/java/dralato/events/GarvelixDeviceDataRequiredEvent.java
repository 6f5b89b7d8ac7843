/*
 * Value event naming the panel that needs Garvelix device data; equality, hash and text form
 * depend only on that owner.
 */
package dralato.events;

import java.util.Objects;

import app.payments.events.Event;

import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic.events.Panel;

public final class GarvelixDeviceDataRequiredEvent extends Event {

    public final Panel owner;

    public GarvelixDeviceDataRequiredEvent(final Panel owner) {
        this.owner = owner;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Rejects null and other types, including a Loaded event with the same owner.
        if (!(o instanceof GarvelixDeviceDataRequiredEvent)) {
            return false;
        }
        GarvelixDeviceDataRequiredEvent other = (GarvelixDeviceDataRequiredEvent) o;
        return Objects.equals(owner, other.owner);
    }

    @Override
    public int hashCode() {
        // A null owner hashes to 0, which matches equals treating two null owners as equal.
        return Objects.hashCode(owner);
    }

    @Override
    public String toString() {
        return "GarvelixDeviceDataRequiredEvent(owner=" + owner + ")";
    }
}
