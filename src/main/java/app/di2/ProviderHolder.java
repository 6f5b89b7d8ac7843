/*
 * A plain container for the eleven objects the provider classes hand out: the constructor stores
 * each argument in the public field of the same name. Several provider classes each read one of
 * these fields when their get runs. The fields are public and mutable, and AppComponent caches
 * most providers with DoubleCheck. A field changed before its provider's first get is therefore
 * seen, while one changed later is not. A null field makes the matching provider throw
 * NullPointerException on get.
 */
package app.di2;

import analytics.tracking.LogSink;
import app.config.AnalyticsConfig;
import app.images.ImageLoader;
import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.navigation.ActivityClasses;
import app.network.api.contract.ApiService;
import app.network.api.contract.CookieSessionStore;
import app.payments.callbacks2.ByteCallback;
import app.payments.events.handler.EventHandler;
import app.settings.provider.SharedConfiguration;
import app.state.AppState;

/**
 * Holds the objects that the component's providers hand out.
 */
public class ProviderHolder {

    /**
     * Arguments are stored as given with no null check, so a null only shows up when the provider
     * reading that field runs its get.
     */
    public ProviderHolder(
            AppState sessionStore,
            EventHandler paymentStore,
            ActivityClasses navigationStore,
            SharedConfiguration configStore,
            LogSink tokenStore,
            CookieSessionStore cardStore,
            DeviceRegistrationStore repositoryStore,
            AnalyticsConfig buildHelper,
            ImageLoader loggerStore,
            ApiService trackerStore,
            ByteCallback cacheStore

    ) {
        this.sessionStore = sessionStore;
        this.paymentStore = paymentStore;
        this.navigationStore = navigationStore;
        this.configStore = configStore;
        this.tokenStore = tokenStore;
        this.cardStore = cardStore;
        this.repositoryStore = repositoryStore;
        this.buildHelper = buildHelper;
        this.loggerStore = loggerStore;
        this.trackerStore = trackerStore;
        this.cacheStore = cacheStore;
    }

    public AppState sessionStore;
    public EventHandler paymentStore;
    /**
     * AppComponent's constructor overwrites this field after building the NavigationProvider that
     * reads it.
     */
    public ActivityClasses navigationStore;
    public SharedConfiguration configStore;
    public ApiService trackerStore;
    public CookieSessionStore cardStore;
    public DeviceRegistrationStore repositoryStore;
    public AnalyticsConfig buildHelper;
    public ImageLoader loggerStore;
    public LogSink tokenStore;
    public ByteCallback cacheStore;
}
