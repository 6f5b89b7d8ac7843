package app.push.subscription;

import android.content.Context;

import analytics.tracking.ErrorLogger;
import analytics.tracking.LogSink;
import app.analytics.tracker.AnalyticsTracker;
import app.network.api.contract.ApiService;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.state.AppState;
import app.subscription.callback.SubscriptionCallback;

/**
 * Builds a new PushSubscriptionProvider on every get(). It holds no instance, so each call
 * resolves all eight providers again and the result shares nothing with earlier ones except what
 * those providers return.
 */
public final class PushSubscriptionProviderFactory implements o.a.a {
    public final o.a.a<LogSink> authProvider;
    public final o.a.a<ApiService> httpClientProvider;
    public final o.a.a<PreferenceStore> preferencesProvider;
    public final o.a.a<Context> contextProvider;
    public final o.a.a<ErrorLogger> loggerProvider;
    public final o.a.a<AppState> customerInfoProvider;
    public final o.a.a<SubscriptionCallback> storeProvider;
    public final o.a.a<AnalyticsTracker> trackerProvider;

    public PushSubscriptionProviderFactory(o.a.a<LogSink> authProvider,
                                           o.a.a<ApiService> httpClientProvider,
                                           o.a.a<PreferenceStore> preferencesProvider,
                                           o.a.a<Context> contextProvider,
                                           o.a.a<ErrorLogger> loggerProvider,
                                           o.a.a<AppState> customerInfoProvider,
                                           o.a.a<SubscriptionCallback> storeProvider,
                                           o.a.a<AnalyticsTracker> trackerProvider) {
        this.authProvider = authProvider;
        this.httpClientProvider = httpClientProvider;
        this.preferencesProvider = preferencesProvider;
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.customerInfoProvider = customerInfoProvider;
        this.storeProvider = storeProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public Object get() {
        // The LogSink from authProvider becomes the provider's analytics sink. Arguments must
        // follow the constructor's order: sink, client, preferences, context, logger, state,
        // store, tracker.
        LogSink authProvider = this.authProvider.get();
        ApiService httpClient = this.httpClientProvider.get();
        PreferenceStore preferences = this.preferencesProvider.get();
        Context context = this.contextProvider.get();
        ErrorLogger logger = this.loggerProvider.get();
        AppState customerInfo = this.customerInfoProvider.get();
        SubscriptionCallback store = this.storeProvider.get();
        AnalyticsTracker tracker = this.trackerProvider.get();
        return new PushSubscriptionProvider(authProvider, httpClient, preferences, context, logger, customerInfo, store, tracker);
    }
}
