/*
 * Supplies a new RsaAesEncryptor on every get() call, built around whatever ByteCallback the
 * injected provider returns at that moment.
 */
package app.crypto.impl;

import app.payments.callbacks2.ByteCallback;

public final class EncryptorFactory implements javax.inject.Provider {

    public final javax.inject.Provider<ByteCallback> provider;

    public EncryptorFactory(javax.inject.Provider<ByteCallback> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        ByteCallback byteCallback = provider.get();
        return new RsaAesEncryptor(byteCallback);
    }
}
