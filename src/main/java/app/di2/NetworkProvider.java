package app.di2;

import device.info.ProductionDeviceInfo;

import java.util.Objects;

/**
 * Ignores holder and returns whatever deviceInfoProvider yields. It throws NullPointerException if
 * that value is null.
 */
public final class NetworkProvider implements o.a.a {
    public final ProviderHolder holder;
    public final o.a.a<ProductionDeviceInfo> deviceInfoProvider;

    public NetworkProvider(ProviderHolder holder, o.a.a<ProductionDeviceInfo> deviceInfoProvider) {
        this.holder = holder;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    @Override
    public Object get() {
        return Objects.requireNonNull(deviceInfoProvider.get(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
