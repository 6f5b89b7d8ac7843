/*
 * Provider that builds a new SharedConfigProvider on every get, calling its three providers' get
 * in order at that moment. Nothing is cached here, so callers wanting one shared instance must
 * keep it or wrap this provider. A null from any of the three is rejected by
 * SharedConfigProvider's constructor.
 */
package app.settings.provider;

import app.network.api.contract.AuthTokenProvider;
import device.info.api.DeviceInfoApi;

public final class SharedConfigProvider_Factory implements javax.inject.Provider {
    public final javax.inject.Provider<SharedConfiguration> sharedConfigurationProvider;
    public final javax.inject.Provider<AuthTokenProvider> userAgentProvider;
    public final javax.inject.Provider<DeviceInfoApi> buildUtilsProvider;

    public SharedConfigProvider_Factory(
            javax.inject.Provider<SharedConfiguration> sharedConfigurationProvider,
            javax.inject.Provider<AuthTokenProvider> userAgentProvider,
            javax.inject.Provider<DeviceInfoApi> buildUtilsProvider) {
        this.sharedConfigurationProvider = sharedConfigurationProvider;
        this.userAgentProvider = userAgentProvider;
        this.buildUtilsProvider = buildUtilsProvider;
    }

    @Override
    public Object get() {
        return new SharedConfigProvider(
                sharedConfigurationProvider.get(),
                userAgentProvider.get(),
                buildUtilsProvider.get());
    }
}
