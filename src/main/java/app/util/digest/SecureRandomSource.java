/*
 * Wraps a SHA1PRNG SecureRandom; if the platform lacks that algorithm, the constructor throws an
 * unchecked exception instead of a checked one.
 */
package app.util.digest;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

public class SecureRandomSource {
    public SecureRandom random;

    public SecureRandomSource() {
        this.random = null;
        try {
            this.random = SecureRandom.getInstance("SHA1PRNG");
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("No SHA1PRNG available", e);
        }
    }
}
