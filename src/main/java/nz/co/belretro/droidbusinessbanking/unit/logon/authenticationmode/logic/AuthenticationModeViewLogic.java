/*
 * Listens on the event bus while the UI is resumed and opens any incoming multi-channel auth
 * request. On resume it shows the mode setup bottom sheet, and on pause it dismisses it, until a
 * shared preference records that the panel has been shown. It reaches the UI only through the
 * Delegate target that the activity installs.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.authenticationmode.logic;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import analytics.tracking.LogSink;
import app.payments.events.handler.EventHandler;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.proxy.ServiceProxy;
import app.bank.business.mobile.common.features.multichannel.auth.AuthRequestDto;
import app.bank.business.mobile.common.features.multichannel.auth.MultiChannelAuthEvent;
import app.events.api.EventBusApi;

import nz.co.belretro.droidbusinessbanking.features.sharedpreferences.logic.BusinessSharedPreferenceKey;

import org.greenrobot.eventbus.Subscribe;

public final class AuthenticationModeViewLogic extends ServiceProxy<AuthenticationModeViewLogic.Delegate> implements LifecycleObserver, EventHandler.Marker {

    public final PreferenceStore sharedPreferences;
    public final EventBusApi eventBus;
    public final LogSink analytics;


    /**
     * The activity sets and saves this flag so the screen view is tracked once per saved state;
     * this class only stores it.
     */
    public boolean authenticatorModeShown;

    public AuthenticationModeViewLogic(PreferenceStore preferenceStore, EventBusApi eventBus, LogSink analytics) {
        super(Delegate.class);
        this.sharedPreferences = preferenceStore;
        this.eventBus = eventBus;
        this.analytics = analytics;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void uiResumed() {
        // Registering on resume and unregistering on pause means auth events are delivered only
        // while the screen is in the foreground.
        eventBus.register(this);
        // The preference is read again on each resume with a default of false, so the sheet keeps
        // appearing until something stores true. target is checked because it stays null until the
        // activity installs a delegate.
        if (!sharedPreferences.getBoolean(BusinessSharedPreferenceKey.SHOWN_AUTHENTICATOR_MODE_SETUP_PANEL, false)) {
             if (target != null) {
                 target.showBottomSheet();
             }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void uiPaused() {
        eventBus.unregister(this);
        // Uses the same check as uiResumed, so the sheet shown on resume is dismissed on pause
        // while the flag is still false.
        if (!sharedPreferences.getBoolean(BusinessSharedPreferenceKey.SHOWN_AUTHENTICATOR_MODE_SETUP_PANEL, false)) {
            if (target != null) {
                target.dismissBottomSheet();
            }
        }
    }

    @Subscribe
    public final void onMultiChannelAuthEvent(MultiChannelAuthEvent event) {
        // Called by the event bus with the request carried in the event; the delegate opens it on
        // a new screen.
        target.openAuthenticationRequest(event.mMultiChannelAuthRequestDTO);
    }

    /**
     * Of these methods, this class calls only showBottomSheet, dismissBottomSheet and
     * openAuthenticationRequest.
     */
    public interface Delegate {
        void openAuthenticationCheck();

        void openContactUs();

        void finishAll();

        void openAuthenticationRequest(AuthRequestDto dto);

        void showBottomSheet();

        void dismissBottomSheet();

        void openModeInfo();
    }
}
