/*
 * Event carrying an immutable pair of strings, a key and a value, both declared non-null.
 */
package app.payments.events;

import androidx.annotation.NonNull;

public class KeyValueEvent extends Event {

    public final String key;
    public final String value;

    public KeyValueEvent(@NonNull String key, @NonNull String value) {
        this.key = key;
        this.value = value;
    }
}
