/*
 * Provider that returns the encryptor its delegate provider yields, unchanged; AppComponent hands
 * that result out as the PaymentResolver. If the delegate returns null, get throws
 * NullPointerException with the Dagger message.
 */
package app.di2;

import app.crypto.impl.RsaAesEncryptor;

import java.util.Objects;

public final class CardRepositoryProvider implements javax.inject.Provider {
    public final ProviderHolder holder;
    public final javax.inject.Provider<RsaAesEncryptor> encryptorProvider;

    public CardRepositoryProvider(ProviderHolder holder, javax.inject.Provider<RsaAesEncryptor> encryptorProvider) {
        this.holder = holder;
        this.encryptorProvider = encryptorProvider;
    }

    @Override
    public Object get() {
        return Objects.requireNonNull(encryptorProvider.get(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
