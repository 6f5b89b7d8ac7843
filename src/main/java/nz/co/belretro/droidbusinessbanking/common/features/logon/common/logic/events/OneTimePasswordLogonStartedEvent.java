/*
 * Event posted when a one-time-password logon begins, naming which logon type was used.
 */
package nz.co.belretro.droidbusinessbanking.common.features.logon.common.logic.events;

import androidx.annotation.NonNull;

import app.payments.events.Event;

public final class OneTimePasswordLogonStartedEvent extends Event {

    public enum LogonType {
        PIN, PASSWORD, FINGERPRINT
    }

    public OneTimePasswordLogonStartedEvent(@NonNull LogonType logonType) {

    }
}
