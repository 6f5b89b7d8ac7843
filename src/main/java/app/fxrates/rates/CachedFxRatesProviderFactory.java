/*
 * Provider that builds a new CachedFxRatesProvider on each get, wrapping the FxRatesSource the
 * network provider returns at that moment. Each call gets its own cache.
 */
package app.fxrates.rates;

import androidx.annotation.NonNull;

import app.fxrates.rates.contracts.FxRatesSource;

public final class CachedFxRatesProviderFactory implements javax.inject.Provider {
    public final javax.inject.Provider<FxRatesSource> networkProvider;

    public CachedFxRatesProviderFactory(@NonNull javax.inject.Provider<FxRatesSource> networkProvider) {
        this.networkProvider = networkProvider;
    }

    @Override
    public Object get() {
        return new CachedFxRatesProvider(networkProvider.get());
    }
}
