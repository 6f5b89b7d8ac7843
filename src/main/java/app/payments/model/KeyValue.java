/*
 * Serializable string pair compared and hashed by both key and value.
 */
package app.payments.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class KeyValue implements Serializable {

    public String key;

    public String value;

    public KeyValue(@NonNull String key, @NonNull String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || KeyValue.class != o.getClass()) {
            return false;
        }

        KeyValue keyValue = (KeyValue) o;

        // Both fields are public and mutable; changing one after the object is stored in a
        // hash-based collection breaks its lookup, since hashCode uses both.
        if (!key.equals(keyValue.key)) {
            return false;
        }
        return value.equals(keyValue.value);

    }

    @Override
    public int hashCode() {
        int result = key.hashCode();
        result = 31 * result + value.hashCode();
        return result;
    }
}
