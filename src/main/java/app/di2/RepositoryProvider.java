/*
 * Provider returning the CrashlyticsLogger its delegate yields; in AppComponent that result is
 * served as the ErrorLogger. If the delegate returns null, get throws NullPointerException with
 * the Dagger message.
 */
package app.di2;

import app.logging.CrashlyticsLogger;

import java.util.Objects;

public final class RepositoryProvider implements javax.inject.Provider {
    public final ProviderHolder holder;
    public final javax.inject.Provider<CrashlyticsLogger> crashlyticsProvider;

    public RepositoryProvider(ProviderHolder holder, javax.inject.Provider<CrashlyticsLogger> crashlyticsProvider) {
        this.holder = holder;
        this.crashlyticsProvider = crashlyticsProvider;
    }

    @Override
    public Object get() {
        return Objects.requireNonNull(crashlyticsProvider.get(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
