/*
 * Base for streaming hashes: update checks bounds and hands valid ranges to the subclass's absorb,
 * and finish returns the hash.
 */
package app.util.digest;

public abstract class Digest {
    public abstract void absorb(byte[] input, int offset, int length);

    public abstract void reset();

    public abstract int getDigestLength();

    public abstract byte[] finish();

    public static int operations;

    public final void update(byte[] input, int offset, int length) {
        // A null array or an empty range is a silent no-op, taken before any bounds check.
        if (input == null || length == 0) {
            return;
        }
        // The offset + length < 0 test catches int overflow; for example, offset 10 with length
        // Integer.MAX_VALUE wraps negative and would otherwise pass the last check.
        if (offset < 0 || offset > input.length || length < 0 || offset + length < 0 || offset + length > input.length) {
            throw new IndexOutOfBoundsException();
        } else {
            absorb(input, offset, length);
        }
    }
}
