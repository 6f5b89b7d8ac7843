/*
 * Pairs Sha256 with its 64-byte block size so HMAC key padding fits SHA-256.
 */
package app.util.digest;

public final class HmacSha256 extends Hmac {
    public HmacSha256() {
        super(new Sha256(), 64);
    }
}
