/*
 * Builds a PushSubscriptionProvider from eight injected javax.inject.Provider instances and
 * resolves each one only when get is called. The constructor only keeps the providers. get calls
 * each provider once, in field order, and passes the results positionally to the
 * PushSubscriptionProvider constructor, so every get builds a fresh provider object, though the
 * dependencies inside it may be shared if their providers return shared instances.
 */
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
 * Implements the raw Provider type, so get returns Object and callers must cast the result to
 * PushSubscriptionProvider.
 */
public final class PushSubscriptionProviderFactory implements javax.inject.Provider {
    /**
     * Supplies the LogSink that becomes the built provider's analytics field.
     */
    public final javax.inject.Provider<LogSink> authProvider;
    public final javax.inject.Provider<ApiService> httpClientProvider;
    public final javax.inject.Provider<PreferenceStore> preferencesProvider;
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<ErrorLogger> loggerProvider;
    public final javax.inject.Provider<AppState> customerInfoProvider;
    public final javax.inject.Provider<SubscriptionCallback> storeProvider;
    public final javax.inject.Provider<AnalyticsTracker> trackerProvider;

    /**
     * Only stores the providers; no dependency is resolved until get runs.
     */
    public PushSubscriptionProviderFactory(javax.inject.Provider<LogSink> authProvider,
                                           javax.inject.Provider<ApiService> httpClientProvider,
                                           javax.inject.Provider<PreferenceStore> preferencesProvider,
                                           javax.inject.Provider<Context> contextProvider,
                                           javax.inject.Provider<ErrorLogger> loggerProvider,
                                           javax.inject.Provider<AppState> customerInfoProvider,
                                           javax.inject.Provider<SubscriptionCallback> storeProvider,
                                           javax.inject.Provider<AnalyticsTracker> trackerProvider) {
        this.authProvider = authProvider;
        this.httpClientProvider = httpClientProvider;
        this.preferencesProvider = preferencesProvider;
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.customerInfoProvider = customerInfoProvider;
        this.storeProvider = storeProvider;
        this.trackerProvider = trackerProvider;
    }

    /**
     * Each call resolves all eight dependencies again and returns a new instance.
     */
    @Override
    public Object get() {
        LogSink authProvider = this.authProvider.get();
        ApiService httpClient = this.httpClientProvider.get();
        PreferenceStore preferences = this.preferencesProvider.get();
        Context context = this.contextProvider.get();
        ErrorLogger logger = this.loggerProvider.get();
        AppState customerInfo = this.customerInfoProvider.get();
        SubscriptionCallback store = this.storeProvider.get();
        AnalyticsTracker tracker = this.trackerProvider.get();
        // The LogSink comes first, as the analytics argument, ahead of the ApiService; the order
        // must follow the constructor's parameter list.
        return new PushSubscriptionProvider(authProvider, httpClient, preferences, context, logger, customerInfo, store, tracker);
    }
}
