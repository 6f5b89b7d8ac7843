/*
 * Provider that returns the object its device info provider yields, so the DeviceInfoApi it serves
 * is that ProductionDeviceInfo. If the delegate returns null, get throws NullPointerException with
 * the Dagger message.
 */
package app.di2;

import device.info.ProductionDeviceInfo;

import java.util.Objects;

public final class NetworkProvider implements javax.inject.Provider {
    public final ProviderHolder holder;
    public final javax.inject.Provider<ProductionDeviceInfo> deviceInfoProvider;

    public NetworkProvider(ProviderHolder holder, javax.inject.Provider<ProductionDeviceInfo> deviceInfoProvider) {
        this.holder = holder;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    @Override
    public Object get() {
        return Objects.requireNonNull(deviceInfoProvider.get(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
