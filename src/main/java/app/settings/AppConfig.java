/*
 * Read-only accessors for the build's version, environment, API address and flags; there is no
 * logic here.
 */
package app.settings;

public interface AppConfig {
    String getApiBaseUrl();

    String getVersionName();

    int getVersionCode();

    String getEnvironment();

    boolean isAnalyticsEnabled();

    String getUserAgentSuffix();

    int getBuildFlavor();

    String getBuildType();

    boolean isDebugBuild();
}
