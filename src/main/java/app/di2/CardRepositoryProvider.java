package app.di2;

import app.crypto.impl.RsaAesEncryptor;

import java.util.Objects;

/**
 * Ignores holder and returns encryptorProvider's value. It throws NullPointerException when that
 * is null.
 */
public final class CardRepositoryProvider implements o.a.a {
    public final ProviderHolder holder;
    public final o.a.a<RsaAesEncryptor> encryptorProvider;

    public CardRepositoryProvider(ProviderHolder holder, o.a.a<RsaAesEncryptor> encryptorProvider) {
        this.holder = holder;
        this.encryptorProvider = encryptorProvider;
    }

    @Override
    public Object get() {
        return Objects.requireNonNull(encryptorProvider.get(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
