/*
 * Immutable pair of two strings. Both are set once in the constructor and exposed as final fields.
 */
package app.payments.model3;

import androidx.annotation.NonNull;

public class KeyValuePair {
    public final String key;
    public final String value;

    public KeyValuePair(@NonNull String key, @NonNull String value) {
        this.key = key;
        this.value = value;
    }
}
