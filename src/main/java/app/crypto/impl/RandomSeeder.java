/*
 * Acts as the random-byte source for the encryptor: each onData call fills the caller's array in
 * place from a new SecureRandom.
 */
package app.crypto.impl;

import androidx.annotation.NonNull;

import app.device.impl.DeviceFingerprint;
import app.payments.callbacks2.ByteCallback;

import java.security.SecureRandom;

public final class RandomSeeder implements ByteCallback {

    /**
     * Set once and never cleared, so the fingerprint read in seedOnce happens on the first
     * callback only.
     */
    public boolean seeded;

    // Touches the device fingerprint once, on first use.
    public final synchronized void seedOnce() {
        if (!this.seeded) {
            byte[] fingerprint = DeviceFingerprint.fingerprint;
            this.seeded = true;
        }
    }

    @Override
    public void onComplete() {
        seedOnce();
    }

    @Override
    public void onData(@NonNull byte[] data) {
        seedOnce();
        // Overwrites every byte of the given array, so its length decides how many random bytes
        // are produced.
        new SecureRandom().nextBytes(data);
    }
}
