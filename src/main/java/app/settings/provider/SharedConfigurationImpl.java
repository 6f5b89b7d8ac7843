/*
 * Supplies the app's settings: fixed values for mode, logging, client id, timeouts and preference
 * file names, and server values read from JVM system properties. getBaseUrl reads server.baseUrl
 * and returns an empty string when it is unset. getLocale and getCountryCode read their own
 * properties and otherwise fall back to whatever getBaseUrl returns. Nothing is cached, so a
 * property set later is seen by the next call.
 */
package app.settings.provider;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * The app's settings. The server addresses are read from system properties, so a test or the start
 * command points the app at a server: server.baseUrl (plist and /api calls), server.countryCode
 * (REST /v1 and /v2 calls) and server.locale (session ping and statement PDFs); the last two default
 * to the base URL.
 */
public class SharedConfigurationImpl implements SharedConfiguration {

    @Override
    public boolean isProductionMode() {
        // Always false, whatever properties are set.
        return false;
    }

    /** Seconds the HTTP client waits to connect and to read (SharedConfigProvider.getCacheTime). */
    @Override
    public int getRetryCount() {
        return 30;
    }

    @NonNull
    @Override
    public String getBaseUrl() {
        return System.getProperty("server.baseUrl", "");
    }

    /** The name of the app's SharedPreferences file. */
    @NonNull
    @Override
    public String getApiKey() {
        return "BusinessBankingPrefs";
    }

    @NonNull
    @Override
    public String getLocale() {
        // With server.locale unset, the locale value is the base URL, so one server.baseUrl
        // property serves both.
        return System.getProperty("server.locale", getBaseUrl());
    }

    @Override
    public boolean isLoggingEnabled() {
        return false;
    }

    @NonNull
    @Override
    public String getClientId() {
        return "business";
    }

    @NonNull
    @Override
    public String getCountryCode() {
        // Same fallback as getLocale: the base URL is read again on each call.
        return System.getProperty("server.countryCode", getBaseUrl());
    }

    /** Idle seconds before the session times out; also the HTTP timeouts. */
    @Override
    public int getTimeoutSeconds() {
        return 300;
    }

    @NonNull
    @Override
    public String getPreferencesName() {
        return "BusinessBankingDevicePrefs";
    }

    @NonNull
    @Override
    public String getLogLevel() {
        // Log.ASSERT is Android's highest log priority; it is returned as its decimal string.
        return String.valueOf(Log.ASSERT);
    }
}
