/*
 * Handles MultiChannelAuthEvent posts from the event bus by opening the help activity with the
 * event's request attached, but only when the analytics config reports it is enabled. The launch
 * goes through the ServiceProxy target, typed as Launcher, so whichever screen is registered as
 * the target starts the activity and receives its result under the given request code.
 */
package ui.bnz.fragment;

import android.content.Context;
import android.content.Intent;

import app.bank.business.mobile.common.features.multichannel.auth.MultiChannelAuthEvent;
import app.config.AnalyticsConfig;
import app.core.BundleWrapper;
import app.navigation.ActivityClasses;
import app.payments.events.handler.EventHandler;
import app.proxy.ServiceProxy;

import org.greenrobot.eventbus.Subscribe;

public final class AuthRedirectPresenter extends ServiceProxy<AuthRedirectPresenter.Launcher> implements EventHandler.Marker {

    public final Context context;
    public final AnalyticsConfig appConfigProvider;
    public final EventHandler eventBusProvider;
    public final ActivityClasses componentResolutionProvider;

    public AuthRedirectPresenter(Context context, AnalyticsConfig appConfigProvider, EventHandler eventBusProvider, ActivityClasses componentResolutionProvider) {
        super(Launcher.class);

        this.context = context;
        this.appConfigProvider = appConfigProvider;
        this.eventBusProvider = eventBusProvider;
        this.componentResolutionProvider = componentResolutionProvider;
    }

    @Subscribe
    public final void onEvent(MultiChannelAuthEvent event) {
        boolean isAuth2Enabled = this.appConfigProvider.isEnabled();

        // When the config is disabled the event is dropped and nothing is launched.
        if (!isAuth2Enabled) {
            return;
        }

        Intent intent = new Intent(this.context, componentResolutionProvider.getHelpActivityClass());
        // Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(67108864);

        // The receiving activity must read the request back with the same key, "MCABW_AR".
        new BundleWrapper(intent).bundle.putSerializable("MCABW_AR", event.mMultiChannelAuthRequestDTO);

        target.launch(intent, 142);
    }

    public interface Launcher {
        void launch(Intent intent, int requestCode);
    }
}
