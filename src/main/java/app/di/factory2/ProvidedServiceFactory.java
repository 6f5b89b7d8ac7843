/*
 * Hands out the ProvidedService from the wrapped provider as an Object, asking for it on each
 * get().
 */
package app.di.factory2;

import java.util.Objects;

import javax.inject.Provider;

import app.core.domain.service.api.ProvidedService;

public final class ProvidedServiceFactory implements Provider<Object> {

    public final Module module;
    public final Provider<ProvidedService> provider1;

    public ProvidedServiceFactory(Module module,
                                  Provider<ProvidedService> provider1) {
        this.module = module;
        this.provider1 = provider1;
    }

    @Override
    public Object get() {
        // A null service triggers a NullPointerException with the fixed message.
        return Objects.requireNonNull(
                provider1.get(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
