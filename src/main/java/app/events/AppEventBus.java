/*
 * Maps the app's event interface onto one greenrobot EventBus: each callback posts a new event
 * object, posts or removes a sticky one, or registers or unregisters a listener. A plain post
 * reaches only listeners registered at that moment; a sticky post also reaches listeners that
 * register later, until it is removed.
 */
package app.events;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;
import app.events.api.EventBusApi;
import app.payments.events.DataHolder;
import app.payments.events.Event;
import app.payments.events.EventHolder;
import app.payments.events.RefreshEvent;
import app.payments.events.SessionTimeoutUpdateEvent;

/**
 * The app's event bus: listeners (EventHandler.Marker objects with @Subscribe methods) are
 * registered on one greenrobot EventBus. Sticky events stay until the handler that consumed them
 * asks for them to be removed.
 */
public final class AppEventBus implements EventBusApi {

    /**
     * A new EventBus, not the library default, so only listeners registered through this object
     * get its events.
     */
    public final EventBus bus = new EventBus();

    @Override
    public void onEventCompleted(@NonNull Event event) {
        bus.post(event);
    }

    @Override
    public void onEventPosted(@NonNull Event event) {
        // Kept as the latest event of its class and delivered to listeners that register
        // afterwards.
        bus.postSticky(event);
    }

    @Override
    public void onEventRequested(@NonNull Class<? extends Event> event) {
        bus.removeStickyEvent(event);
    }

    @Override
    public void addListener(Marker listener) {
        // EventBus throws when the same object is registered twice, so the check lets callers add
        // a listener repeatedly.
        if (!bus.isRegistered(listener)) {
            bus.register(listener);
        }
    }

    @Override
    public void removeListener(Marker details) {
        bus.unregister(details);
    }

    @Override
    public void onSessionTimeoutUpdated(@NonNull SessionTimeoutUpdateEvent event) {
        bus.post(event);
    }

    /** A chosen nav menu item goes to the hub's presenter wrapped in a DataHolder. */
    @Override
    public void onPaymentLoaded(@NonNull BaseNavItem navItem) {
        bus.post(new DataHolder(navItem));
    }

    /** The feature states have been loaded: the hub's event handler hears it. */
    @Override
    public void onClose() {
        bus.post(new EventHolder());
    }

    /** The hub's nav menu is to be refreshed (the hub's presenter shows or hides it again). */
    @Override
    public void onUnlock() {
        bus.post(new RefreshEvent());
    }

    // Nothing asks the bus itself to act on these; they belong to the other sides of EventHandler.
    @Override
    public void onStart() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onTimeout() {
    }
}
