package app.settings.provider;

import app.network.api.contract.AuthTokenProvider;
import device.info.api.DeviceInfoApi;

/**
 * The constructor resolves nothing. Each dependency is fetched from its provider only when get()
 * is called.
 */
public final class SharedConfigProvider_Factory implements o.a.a {
    public final o.a.a<SharedConfiguration> sharedConfigurationProvider;
    public final o.a.a<AuthTokenProvider> userAgentProvider;
    public final o.a.a<DeviceInfoApi> buildUtilsProvider;

    public SharedConfigProvider_Factory(
            o.a.a<SharedConfiguration> sharedConfigurationProvider,
            o.a.a<AuthTokenProvider> userAgentProvider,
            o.a.a<DeviceInfoApi> buildUtilsProvider) {
        this.sharedConfigurationProvider = sharedConfigurationProvider;
        this.userAgentProvider = userAgentProvider;
        this.buildUtilsProvider = buildUtilsProvider;
    }

    /**
     * Each call builds a new SharedConfigProvider, so callers do not share one instance.
     */
    @Override
    public Object get() {
        return new SharedConfigProvider(
                sharedConfigurationProvider.get(),
                userAgentProvider.get(),
                buildUtilsProvider.get());
    }
}
