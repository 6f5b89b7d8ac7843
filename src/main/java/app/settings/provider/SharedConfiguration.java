/*
 * Read-only configuration values; the string getters are annotated non-null. SharedConfigProvider
 * treats the retry count as its cache time and production mode as its enabled flag.
 */
package app.settings.provider;

import androidx.annotation.NonNull;

public interface SharedConfiguration {
    boolean isProductionMode();

    int getRetryCount();

    @NonNull
    String getBaseUrl();

    @NonNull
    String getApiKey();

    @NonNull
    String getLocale();

    boolean isLoggingEnabled();

    @NonNull
    String getClientId();

    @NonNull
    String getCountryCode();

    int getTimeoutSeconds();

    @NonNull
    String getPreferencesName();

    @NonNull
    String getLogLevel();
}
