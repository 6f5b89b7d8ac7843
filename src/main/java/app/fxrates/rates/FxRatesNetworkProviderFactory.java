/*
 * Provider that builds a new FxRatesNetworkProvider on each get from the current context,
 * AuthRequests and LogSink. That constructor starts a V3 token refresh, so every get starts one
 * too. The raw Provider type means get returns Object, and callers must cast the result.
 */
package app.fxrates.rates;

import android.content.Context;

import androidx.annotation.NonNull;

import analytics.tracking.LogSink;
import app.network.api.contract.AuthRequests;

public final class FxRatesNetworkProviderFactory implements javax.inject.Provider {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<AuthRequests> requestProvider;
    public final javax.inject.Provider<LogSink> analyticsProvider;

    public FxRatesNetworkProviderFactory(@NonNull javax.inject.Provider<Context> contextProvider,
                                         @NonNull javax.inject.Provider<AuthRequests> requestProvider,
                                         @NonNull javax.inject.Provider<LogSink> analyticsProvider) {
        this.contextProvider = contextProvider;
        this.requestProvider = requestProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public Object get() {
        return new FxRatesNetworkProvider(contextProvider.get(), requestProvider.get(), analyticsProvider.get());
    }
}
