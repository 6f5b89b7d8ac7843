/*
 * Static helpers that treat null like empty text. isBlank trims the text's toString, so " \t" is
 * blank. trim strips only characters up to U+0020, so a non-breaking space counts as content.
 * isPresent and hasValue both negate isBlank. defaultString replaces only null, so "" is returned
 * as is.
 */
package lib.text;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Null-safe string checks. */
public final class StringChecks {

    private StringChecks() {
    }

    /** The text itself, or fallback when it is null. */
    public static String defaultString(@Nullable String text, @NonNull String fallback) {
        return text == null ? fallback : text;
    }

    /** True for null, "" or only whitespace. */
    public static boolean isBlank(@Nullable CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    /** True when the text has something besides whitespace. */
    public static boolean isPresent(@Nullable CharSequence text) {
        return !isBlank(text);
    }

    /** The same as isPresent. */
    public static boolean hasValue(@Nullable CharSequence text) {
        return !isBlank(text);
    }
}
