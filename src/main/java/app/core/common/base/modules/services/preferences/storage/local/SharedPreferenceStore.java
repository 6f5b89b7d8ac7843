/*
 * Stores app preferences in one private SharedPreferences file whose name comes from the
 * configuration's getApiKey. Readers fall back to the caller's default when a key is absent or
 * holds another type. Every writer opens its own editor and commits at once, so each put is a
 * separate synchronous disk write. Key-based methods turn a PreferenceKey into its string key, and
 * most cast it to a concrete key class first, so the key types each method accepts differ.
 */
package app.core.common.base.modules.services.preferences.storage.local;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.settings.provider.SharedConfiguration;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceKey;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;

import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.features.sharedpreferences.logic.BusinessSharedPreferenceKey;

public class SharedPreferenceStore implements PreferenceStore {

    public final SharedPreferences preferences;
    public final SharedConfiguration config;

    public SharedPreferenceStore(@NonNull Context context, @NonNull SharedConfiguration config) {
        this.config = config;
        // The file name is fixed at construction; if the configuration's key changes later, this
        // instance does not pick it up.
        this.preferences = context.getSharedPreferences(config.getApiKey(), Context.MODE_PRIVATE);
    }

    @Override
    public boolean getBooleanByName(@NonNull String key, boolean defaultValue) {
        // Starting from the default means that a ClassCastException, thrown when the stored value
        // has another type, returns the default. For example, a key holding the string "true"
        // reads as defaultValue here.
        boolean result = defaultValue;
        try {
            result = preferences.getBoolean(key, defaultValue);
        } catch (ClassCastException ignored) {
        }

        return result;
    }

    @Override
    public void putBooleanByName(@NonNull String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // not read here.
        editor.commit();
    }

    @Override
    @Nullable
    public String getStringByName(@NonNull String key, @Nullable String defaultValue) {
        String result = defaultValue;
        try {
            result = preferences.getString(key, defaultValue);
        } catch (ClassCastException ignored) {
        }

        return result;
    }

    @Override
    public void putStringByName(@NonNull String key, @Nullable String value) {
        SharedPreferences.Editor editor = preferences.edit();
        // On Android, putting a null string removes the entry, so a later read returns the
        // caller's default.
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public boolean getBooleanByKey(@NonNull PreferenceKey key, boolean defaultValue) {
        // Only this boolean pair uses the interface's getKey directly, so it accepts any
        // PreferenceKey implementation.
        String keyString = key.getKey();
        boolean result = defaultValue;
        try {
            result = preferences.getBoolean(keyString, defaultValue);
        } catch (ClassCastException ignored) {
        }

        return result;
    }

    @Override
    public void putBooleanByKey(@NonNull PreferenceKey key, boolean value) {
        String keyString = key.getKey();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(keyString, value);
        editor.commit();
    }

    @Override
    public long getLongByKey(@NonNull PreferenceKey key, long defaultValue) {
        // This cast sits outside the try, so a key that is not a CommonSharedPreferenceKey throws
        // ClassCastException to the caller instead of returning the default.
        String keyString = ((CommonSharedPreferenceKey) key).getKey();
        long result = defaultValue;
        try {
            result = preferences.getLong(keyString, defaultValue);
        } catch (ClassCastException ignored) {
        }

        return result;
    }

    @Override
    public void putLongByKey(@NonNull PreferenceKey key, long value) {
        String keyString = ((CommonSharedPreferenceKey) key).getKey();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(keyString, value);
        editor.commit();
    }

    @Override
    @Nullable
    public String getStringByKey(@NonNull PreferenceKey key, @Nullable String defaultValue) {
        String keyString = ((CommonSharedPreferenceKey) key).getKey();
        String result = defaultValue;
        try {
            result = preferences.getString(keyString, defaultValue);
        } catch (ClassCastException ignored) {
        }

        return result;
    }

    @Override
    public void putStringByKey(@NonNull PreferenceKey key, @Nullable String value) {
        String keyString = ((CommonSharedPreferenceKey) key).getKey();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(keyString, value);
        editor.commit();
    }

    @Override
    public int getIntByKey(@NonNull PreferenceKey key, int defaultValue) {
        // Int entries need a BusinessSharedPreferenceKey instead, so the same key object may work
        // for long or string access yet fail here.
        String keyString = ((BusinessSharedPreferenceKey) key).getKey();
        int result = defaultValue;
        try {
            result = preferences.getInt(keyString, defaultValue);
        } catch (ClassCastException ignored) {
        }

        return result;
    }

    @Override
    public void putIntByKey(@NonNull PreferenceKey key, int value) {
        String keyString = ((BusinessSharedPreferenceKey) key).getKey();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(keyString, value);
        editor.commit();
    }

    @Override
    public void removeKey(@NonNull PreferenceKey key) {
        String keyString = ((CommonSharedPreferenceKey) key).getKey();
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(keyString);
        editor.commit();
    }

    @Override
    public boolean containsKey(@NonNull PreferenceKey key) {
        String keyString = ((CommonSharedPreferenceKey) key).getKey();
        // Returns true for a key of any stored type, so a key can be present while a typed getter
        // still returns its default.
        return preferences.contains(keyString);
    }
}
