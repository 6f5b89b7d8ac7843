package app.crypto.impl;

import app.payments.callbacks2.ByteCallback;

/**
 * Creates a new RsaAesEncryptor per get, with whatever random source the provider returns.
 */
public final class EncryptorFactory implements o.a.a {

    public final o.a.a<ByteCallback> provider;

    public EncryptorFactory(o.a.a<ByteCallback> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        ByteCallback byteCallback = provider.get();
        return new RsaAesEncryptor(byteCallback);
    }
}
