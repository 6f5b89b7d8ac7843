/*
 * Raw javax.inject.Provider, so get() returns Object and callers must cast it; nothing is cached,
 * so every injection gets a separate presenter with its own listener.
 */
package app.garvelix.presenters;

import android.content.Context;

import app.network.api.contract.ApiService;

/**
 * Builds a new GarvelixChallengePresenter on every get() call, calling get() on both providers
 * each time.
 */
public final class GarvelixChallengePresenterFactory implements javax.inject.Provider {
    public final javax.inject.Provider<Context> contextProvider;

    public final javax.inject.Provider<ApiService> apiClientProvider;

    public GarvelixChallengePresenterFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ApiService> apiClientProvider) {
        this.contextProvider = contextProvider;
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public Object get() {
        // Both providers are resolved at each call, not at construction.
        return new GarvelixChallengePresenter(contextProvider.get(), apiClientProvider.get());
    }
}
