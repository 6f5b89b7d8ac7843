/*
 * Computes an HMAC over a pluggable Digest. init derives the inner and outer padded keys and
 * primes the digest with the inner one. Message bytes then go into the public digest field, and
 * doFinal wraps the inner hash with the outer key. doFinal leaves the digest primed again, so one
 * key can sign several messages in turn after a single init.
 */
package app.util.digest;

public abstract class Hmac {
    public int blockSize;
    /**
     * The first blockSize bytes are the key XOR 54, which is used as the inner pad. The next
     * blockSize bytes are the key XOR 92, used as the outer pad, so a 64-byte block gives 128
     * bytes.
     */
    public byte[] keyPads;
    public byte[] outerPad;

    public Digest digest;

    public Hmac(Digest digest, int blockSize) {
        this.blockSize = blockSize;
        this.keyPads = new byte[blockSize << 1];
        this.digest = digest;
    }

    public final void init(byte[] key) {
        byte[] newKey;
        boolean stopEarly = Digest.operations != 0;
        if (key == null) {
            throw new IllegalArgumentException("The key cannot be null");
        }
        int i;
        // Keys longer than a block are replaced by their hash (32 bytes for Sha256), so the pad
        // loops never overrun. A key of exactly blockSize is used as is.
        if (key.length > this.blockSize) {
            this.digest.reset();
            this.digest.update(key, 0, key.length);
            newKey = this.digest.finish();
        } else {
            newKey = key;
        }
        int length = newKey.length;
        i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            this.keyPads[i] = (byte) (54 ^ newKey[i]);
            this.keyPads[this.blockSize + i] = (byte) (92 ^ newKey[i]);
            i++;
            if (stopEarly) {
                break;
            }
        }
        // Positions past the key get the pad byte alone, the same as XOR with a zero byte, so an
        // empty key fills both halves with plain pad bytes.
        while (true) {
            if (i >= this.blockSize) {
                break;
            }
            this.keyPads[i] = (byte) 54;
            this.keyPads[this.blockSize + i] = (byte) 92;
            i++;
            if (stopEarly) {
                break;
            }
        }
        this.digest.reset();
        this.digest.update(this.keyPads, 0, this.blockSize);
    }

    public final byte[] doFinal() {
        // This relies on finish leaving the digest reset, as Sha256.finish does, so the outer hash
        // below starts fresh.
        byte[] innerDigest = this.digest.finish();
        this.digest.update(this.keyPads, this.blockSize, this.blockSize);
        this.digest.update(innerDigest, 0, innerDigest.length);
        innerDigest = this.digest.finish();
        // Re-priming with the inner pad lets the next message reuse the same key.
        this.digest.reset();
        this.digest.update(this.keyPads, 0, this.blockSize);
        return innerDigest;
    }

    public static boolean debugEnabled = false;
}
