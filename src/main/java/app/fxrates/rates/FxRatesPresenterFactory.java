/*
 * Provider that creates a new rates FxRatesPresenter on each get, wired to the CachedFxRatesSource
 * the injected provider returns.
 */
package app.fxrates.rates;

import androidx.annotation.NonNull;

import app.fxrates.rates.contracts.CachedFxRatesSource;

public final class FxRatesPresenterFactory implements javax.inject.Provider {
    public final javax.inject.Provider<CachedFxRatesSource> cachedProvider;

    public FxRatesPresenterFactory(@NonNull javax.inject.Provider<CachedFxRatesSource> cachedProvider) {
        this.cachedProvider = cachedProvider;
    }

    @Override
    public Object get() {
        return new FxRatesPresenter(cachedProvider.get());
    }
}
