/*
 * Supplies the RsaAesEncryptor from its provider as an untyped Object on each get(), without
 * creating or configuring it here.
 */
package app.di.factory2;

import java.util.Objects;

import javax.inject.Provider;

import app.crypto.impl.RsaAesEncryptor;

public final class RsaAesEncryptorFactory implements Provider<Object> {

    public final Module module;
    public final Provider<RsaAesEncryptor> provider1;

    public RsaAesEncryptorFactory(Module module,
                                  Provider<RsaAesEncryptor> provider1) {
        this.module = module;
        this.provider1 = provider1;
    }

    @Override
    public Object get() {
        // A null from the provider is rejected with a NullPointerException and the fixed message.
        return Objects.requireNonNull(
                provider1.get(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
