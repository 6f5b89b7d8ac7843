/*
 * Creates a ComplexLogonFacetsProvider on each get() from the Context of the ContextOwner supplied
 * at call time.
 */
package app.di.factory2;

import javax.inject.Provider;

import app.core.platform.context.provider.impl.ComplexLogonFacetsProvider;
import app.statemachine.contracts.ContextOwner;

public final class SolleRaFacetsProviderFactory implements Provider<Object> {

    public final Module module;
    public final Provider<ContextOwner> contextOwnerProvider;

    public SolleRaFacetsProviderFactory(Module module,
                                             Provider<ContextOwner> contextOwnerProvider) {
        this.module = module;
        this.contextOwnerProvider = contextOwnerProvider;
    }

    @Override
    public Object get() {
        // getContext() is called on the owner directly, so a null ContextOwner from the provider
        // fails here with a NullPointerException before anything is built.
        return new ComplexLogonFacetsProvider(contextOwnerProvider.get().getContext());
    }
}
