/*
 * Adapts a SharedConfiguration, an AuthTokenProvider and a DeviceInfoApi to the ConfigSource
 * interface. Each method forwards to exactly one of them, sometimes inverting or widening the
 * value. The constructor rejects null arguments with Kotlin's parameter check, which names the
 * parameter, before storing them.
 */
package app.settings.provider;

import app.environment.ConfigSource;
import app.network.api.contract.AuthTokenProvider;
import device.info.api.DeviceInfoApi;
import kotlin.jvm.internal.Intrinsics;

public final class SharedConfigProvider implements ConfigSource {
    public final SharedConfiguration sharedConfiguration;

    public final AuthTokenProvider userAgentProvider;
    public final DeviceInfoApi buildUtilsProvider;

    public SharedConfigProvider(SharedConfiguration sharedConfigurationProvider,
                                AuthTokenProvider userAgentProvider,
                                DeviceInfoApi buildUtilsProvider) {

        // Null checks on the constructor parameters
        Intrinsics.checkNotNullParameter(sharedConfigurationProvider, "sharedConfigurationProvider");
        Intrinsics.checkNotNullParameter(userAgentProvider, "userAgentProvider");
        Intrinsics.checkNotNullParameter(buildUtilsProvider, "buildUtilsProvider");


        this.sharedConfiguration = sharedConfigurationProvider;
        this.userAgentProvider = userAgentProvider;
        this.buildUtilsProvider = buildUtilsProvider;
    }

    @Override
    public boolean isBuildDebug() {
        // Debug means not a release build: when isReleaseBuild returns true, this returns false.
        return !buildUtilsProvider.isReleaseBuild();
    }

    @Override
    public String getUserAgent() {
        return userAgentProvider.getToken();
    }

    @Override
    public long getCacheTime() {
        // The int retry count widens to a long and serves as the cache time; for example, a retry
        // count of 3 yields 3L.
        return sharedConfiguration.getRetryCount();
    }

    @Override
    public boolean isConfigEnabled() {
        // The enabled flag is the configuration's production mode, passed through unchanged.
        return sharedConfiguration.isProductionMode();
    }
}
