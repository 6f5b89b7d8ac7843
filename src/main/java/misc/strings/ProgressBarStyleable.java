/*
 * The one method ignores its byte array, null included, and never returns a value to its caller.
 */
package misc.strings;

/**
 * Decodes the app's hidden strings. The encoding is not part of this source, so no value is
 * decoded: every call throws and the caller's own exception handling applies.
 */
public final class ProgressBarStyleable {

    public static String decode(byte[] encoded) {
        throw new UnsupportedOperationException("hidden value");
    }
}
