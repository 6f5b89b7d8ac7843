/*
 * Declares typed read and write access to stored preferences, addressed either by raw string name
 * or by PreferenceKey, plus removal and presence checks. The default methods only forward to other
 * members, so an implementation supplies just the abstract methods.
 */
package app.core.common.base.modules.services.preferences.storage.local.contracts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PreferenceStore {
    boolean getBooleanByName(@NonNull String key, boolean defaultValue);

    void putBooleanByName(@NonNull String key, boolean value);

    @Nullable
    String getStringByName(@NonNull String key, @Nullable String defaultValue);

    void putStringByName(@NonNull String key, @Nullable String value);

    boolean getBooleanByKey(@NonNull PreferenceKey key, boolean defaultValue);

    void putBooleanByKey(@NonNull PreferenceKey key, boolean value);

    long getLongByKey(@NonNull PreferenceKey key, long defaultValue);

    void putLongByKey(@NonNull PreferenceKey key, long value);

    @Nullable
    String getStringByKey(@NonNull PreferenceKey key, @Nullable String defaultValue);

    void putStringByKey(@NonNull PreferenceKey key, @Nullable String value);

    int getIntByKey(@NonNull PreferenceKey key, int defaultValue);

    void putIntByKey(@NonNull PreferenceKey key, int value);

    void removeKey(@NonNull PreferenceKey key);

    boolean containsKey(@NonNull PreferenceKey key);

    /*
     * The shorter names the callers use, each routed to the method above for the same entry.
     */

    default boolean getBoolean(@NonNull PreferenceKey key, boolean defaultValue) {
        return getBooleanByKey(key, defaultValue);
    }

    /**
     * Overloads the PreferenceKey version above. A String argument goes to the by-name path and a
     * key goes to the by-key path; in SharedPreferenceStore both paths read the same file.
     */
    default boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return getBooleanByName(key, defaultValue);
    }

    default void putBoolean(@NonNull PreferenceKey key, boolean value) {
        putBooleanByKey(key, value);
    }

    /**
     * Routes the same way as getBoolean with a key: both names lead to getBooleanByKey.
     */
    default boolean getBooleanPreference(@NonNull PreferenceKey key, boolean defaultValue) {
        return getBooleanByKey(key, defaultValue);
    }

    default void putBooleanPreference(@NonNull PreferenceKey key, boolean value) {
        putBooleanByKey(key, value);
    }

    default int getInt(@NonNull PreferenceKey key, int defaultValue) {
        return getIntByKey(key, defaultValue);
    }

    default void putInt(@NonNull PreferenceKey key, int value) {
        putIntByKey(key, value);
    }

    /**
     * Despite its name, this takes a PreferenceKey and forwards to getLongByKey; there is no
     * string-named long access.
     */
    default long getLongByName(@NonNull PreferenceKey key, long defaultValue) {
        return getLongByKey(key, defaultValue);
    }

    default void putLongByName(@NonNull PreferenceKey key, long value) {
        putLongByKey(key, value);
    }

    /**
     * String entries have no short form, so callers use getStringByKey or getStringByName
     * directly.
     */
    default void remove(@NonNull PreferenceKey key) {
        removeKey(key);
    }
}
