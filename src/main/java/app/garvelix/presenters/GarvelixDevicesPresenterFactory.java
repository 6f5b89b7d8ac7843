package app.garvelix.presenters;

import android.content.Context;

import analytics.tracking.LogSink;
import app.network.api.contract.ApiService;

/**
 * Builds a new GarvelixDevicesPresenter on every get() call, calling get() on the context, API
 * client and analytics providers each time.
 */
public final class GarvelixDevicesPresenterFactory implements javax.inject.Provider {
    public final javax.inject.Provider<Context> contextProvider;

    public final javax.inject.Provider<ApiService> apiClientProvider;

    public final javax.inject.Provider<LogSink> analyticsProvider;

    public GarvelixDevicesPresenterFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ApiService> apiClientProvider, javax.inject.Provider<LogSink> analyticsProvider) {
        this.contextProvider = contextProvider;
        this.apiClientProvider = apiClientProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public Object get() {
        return new GarvelixDevicesPresenter(contextProvider.get(), apiClientProvider.get(), analyticsProvider.get());
    }
}
