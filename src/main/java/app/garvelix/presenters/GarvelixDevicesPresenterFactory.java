package app.garvelix.presenters;

import android.content.Context;

import analytics.tracking.LogSink;
import app.network.api.contract.ApiService;

/**
 * Builds a new GarvelixDevicesPresenter on every get() call, calling get() on the context, API
 * client and analytics providers each time.
 */
public final class GarvelixDevicesPresenterFactory implements o.a.a {
    public final o.a.a<Context> contextProvider;

    public final o.a.a<ApiService> apiClientProvider;

    public final o.a.a<LogSink> analyticsProvider;

    public GarvelixDevicesPresenterFactory(o.a.a<Context> contextProvider, o.a.a<ApiService> apiClientProvider, o.a.a<LogSink> analyticsProvider) {
        this.contextProvider = contextProvider;
        this.apiClientProvider = apiClientProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public Object get() {
        return new GarvelixDevicesPresenter(contextProvider.get(), apiClientProvider.get(), analyticsProvider.get());
    }
}
