/*
 * Exposes a SolleRaErrorRepository to callers that expect an untyped Provider<Object>, with the
 * same null guard the other pass-through factories use.
 */
package app.di.factory2;

import java.util.Objects;

import javax.inject.Provider;

import sollera.errors.SolleRaErrorRepository;

/**
 * Returns the wrapped SolleRaErrorRepository as Object, asking the provider again on every
 * call.
 */
public final class SolleRaErrorRepositoryFactory implements Provider<Object> {

    public final Module module;
    public final Provider<SolleRaErrorRepository> provider;

    public SolleRaErrorRepositoryFactory(Module module,
                                              Provider<SolleRaErrorRepository> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public Object get() {
        // A null from the wrapped provider becomes a NullPointerException with the fixed message,
        // so callers never receive null.
        return Objects.requireNonNull(
                provider.get(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
