/*
 * Injection provider for SolleRaErrorRepository. Each get call builds a new repository, reloading
 * every error string from the Context the inner provider returns.
 */
package sollera.errors;

import android.content.Context;

import javax.inject.Provider;

public final class SolleRaErrorRepositoryFactory implements Provider {
    public final javax.inject.Provider<Context> contextProvider;

    public SolleRaErrorRepositoryFactory(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Object object = new SolleRaErrorRepository(contextProvider.get());
        return object;
    }
}
