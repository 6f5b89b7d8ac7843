/*
 * Receives event lifecycle callbacks, along with session and payment callbacks, and keeps
 * listeners typed by Marker. The default post, register and unregister methods forward to
 * onEventCompleted, addListener and removeListener. Implementations therefore supply only the
 * abstract methods, and overriding those changes the defaults too.
 */
package app.payments.events.handler;

import androidx.annotation.NonNull;

import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;
import app.payments.events.Event;
import app.payments.events.SessionTimeoutUpdateEvent;

public interface EventHandler {

    void onStart();

    /**
     * Takes an event class rather than an instance, so no event object exists yet at this point.
     */
    void onEventRequested(@NonNull Class<? extends Event> event);

    void onEventPosted(@NonNull Event event);

    void onEventCompleted(@NonNull Event event);

    void addListener(Marker listener);

    void removeListener(Marker details);

    void onCancel();
    void onPaymentLoaded(@NonNull BaseNavItem navItem);
    void onSessionTimeoutUpdated(@NonNull SessionTimeoutUpdateEvent event);
    void onClose();
    void onUnlock();
    void onTimeout();

    /** Posts an event to the listeners; the same as onEventCompleted. */
    default void post(@NonNull Event event) {
        onEventCompleted(event);
    }

    default void register(Marker listener) {
        addListener(listener);
    }

    default void unregister(Marker listener) {
        removeListener(listener);
    }

    /**
     * Empty marker type; any implementation can be passed to addListener or register.
     */
    interface Marker {
    }
}
