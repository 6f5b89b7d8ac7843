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
}
