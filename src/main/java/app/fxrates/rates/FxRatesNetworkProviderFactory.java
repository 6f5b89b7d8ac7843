package app.fxrates.rates;

import android.content.Context;

import androidx.annotation.NonNull;

import analytics.tracking.LogSink;
import app.network.api.contract.AuthRequests;

/**
 * Creates a new network provider on every get(). Each construction also requests a V3 token
 * refresh, so get() has side effects.
 */
public final class FxRatesNetworkProviderFactory implements o.a.a {
    public final o.a.a<Context> contextProvider;
    public final o.a.a<AuthRequests> requestProvider;
    public final o.a.a<LogSink> analyticsProvider;

    public FxRatesNetworkProviderFactory(@NonNull o.a.a<Context> contextProvider,
                                         @NonNull o.a.a<AuthRequests> requestProvider,
                                         @NonNull o.a.a<LogSink> analyticsProvider) {
        this.contextProvider = contextProvider;
        this.requestProvider = requestProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public Object get() {
        return new FxRatesNetworkProvider(contextProvider.get(), requestProvider.get(), analyticsProvider.get());
    }
}
