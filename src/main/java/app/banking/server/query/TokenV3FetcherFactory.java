/*
 * Builds a new TokenV3Fetcher on each get(), taking the API service and error logger from their
 * providers at call time.
 */
package app.banking.server.query;

import analytics.tracking.ErrorLogger;

import app.network.api.contract.ApiService;

import javax.inject.Provider;

public final class TokenV3FetcherFactory implements Provider {
    public final Provider<ErrorLogger> crashReporter;
    public final Provider<ApiService> requestProvider;

    public TokenV3FetcherFactory(Provider<ApiService> provider, Provider<ErrorLogger> provider2) {
        this.requestProvider = provider;
        this.crashReporter = provider2;
    }

    @Override
    public Object get() {
        return new TokenV3Fetcher(this.requestProvider.get(), this.crashReporter.get());
    }
}
