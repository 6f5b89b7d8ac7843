/*
 * Builds a new AccessTokenManager on each get() from three injected providers.
 */
package app.banking.server.query;

import app.network.api.contract.AuthListener;
import app.state.AppState;

import javax.inject.Provider;

public final class AccessTokenManagerFactory implements Provider {
    public final Provider<AuthListener> v2SourceProvider;
    public final Provider<AuthListener> v3SourceProvider;
    public final Provider<AppState> tokenStoreProvider;

    public AccessTokenManagerFactory(Provider<AuthListener> provider, Provider<AppState> provider2, Provider<AuthListener> provider3) {
        this.v2SourceProvider = provider;
        this.tokenStoreProvider = provider2;
        this.v3SourceProvider = provider3;
    }

    @Override
    public Object get() {
        // Both listener providers supply the same type, so the argument order here decides which
        // becomes the V2 source and which the V3 source.
        return new AccessTokenManager(this.v2SourceProvider.get(), this.tokenStoreProvider.get(), this.v3SourceProvider.get());
    }
}
