/*
 * Forwards a ProductionDeviceInfo from the wrapped provider and returns it unchanged. The module
 * and the result are both checked for null, and a null result fails with the @Provides message.
 */
package app.di.factory2;

import device.info.ProductionDeviceInfo;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideProductionDeviceInfoFactory
    implements Provider<ProductionDeviceInfo> {
  public final Module module;

  public final Provider<ProductionDeviceInfo> productionDeviceInfoProvider;

  public ProvidesFactory_ProvideProductionDeviceInfoFactory(
      Module module, Provider<ProductionDeviceInfo> productionDeviceInfoProvider) {
    this.module = module;
    this.productionDeviceInfoProvider = productionDeviceInfoProvider;
  }

  @Override
  public ProductionDeviceInfo get() {
    // The device info is resolved before the module check, so the wrapped provider runs even when
    // get then throws because the module is null.
    ProductionDeviceInfo deviceInfo = productionDeviceInfoProvider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(deviceInfo, "Cannot return null from a non-@Nullable @Provides method");
    return deviceInfo;
  }
}
