package app.garvelix.presenters;

import android.content.Context;

import app.network.api.contract.ApiService;

/**
 * Builds a new GarvelixChallengePresenter on every get() call, calling get() on both providers
 * each time.
 */
public final class GarvelixChallengePresenterFactory implements o.a.a {
    public final o.a.a<Context> contextProvider;

    public final o.a.a<ApiService> apiClientProvider;

    public GarvelixChallengePresenterFactory(o.a.a<Context> contextProvider, o.a.a<ApiService> apiClientProvider) {
        this.contextProvider = contextProvider;
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public Object get() {
        return new GarvelixChallengePresenter(contextProvider.get(), apiClientProvider.get());
    }
}
