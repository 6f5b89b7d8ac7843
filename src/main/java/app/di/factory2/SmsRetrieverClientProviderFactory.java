/*
 * Exposes the SmsRetrieverClientProvider from its provider as an Object; the constructor's
 * provider1 argument is stored in the field named provider.
 */
package app.di.factory2;

import java.util.Objects;

import javax.inject.Provider;

import app.sms.retrieval.SmsRetrieverClientProvider;

public final class SmsRetrieverClientProviderFactory implements Provider<Object> {

    public final Module module;
    public final Provider<SmsRetrieverClientProvider> provider;

    public SmsRetrieverClientProviderFactory(Module module, Provider<SmsRetrieverClientProvider> provider1) {
        this.module = module;
        this.provider = provider1;
    }

    @Override
    public Object get() {
        // A null result throws NullPointerException with the fixed message.
        return Objects.requireNonNull(
                provider.get(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
