/*
 * Implements the javax.inject Provider for AppContextProvider: every get call builds a new
 * instance and asks the wrapped provider for a Stopwatch each time.
 */
package app.core.common.base.modules.services.platform.system.providers;

import javax.inject.Provider;

import app.timer.control.Stopwatch;

public final class ContextProviderFactory implements Provider<AppContextProvider> {

    public final Provider<Stopwatch> provider;

    public ContextProviderFactory(Provider<Stopwatch> provider) {
        this.provider = provider;
    }

    @Override
    public AppContextProvider get() {
        return new AppContextProvider(provider.get());
    }
}
