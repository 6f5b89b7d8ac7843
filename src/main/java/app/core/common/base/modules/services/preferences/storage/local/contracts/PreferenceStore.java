package app.core.common.base.modules.services.preferences.storage.local.contracts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * ByName methods take raw preference names; ByKey methods use the key's getKey() string, so both
 * can reach the same entry.
 */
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

    /**
     * The default may be null, and a missing entry then yields null.
     */
    @Nullable
    String getStringByKey(@NonNull PreferenceKey key, @Nullable String defaultValue);

    void putStringByKey(@NonNull PreferenceKey key, @Nullable String value);

    int getIntByKey(@NonNull PreferenceKey key, int defaultValue);

    void putIntByKey(@NonNull PreferenceKey key, int value);

    void removeKey(@NonNull PreferenceKey key);

    boolean containsKey(@NonNull PreferenceKey key);
}
