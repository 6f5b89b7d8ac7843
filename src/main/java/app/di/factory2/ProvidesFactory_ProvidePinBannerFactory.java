/*
 * Exposes the concrete PinBannerImpl from the wrapped provider. get null-checks the module and the
 * banner, then returns the banner without changes.
 */
package app.di.factory2;

import app.pinsetup.banner.PinBannerImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvidePinBannerFactory implements Provider<PinBannerImpl> {
  public final Module module;

  public final Provider<PinBannerImpl> pinBannerProvider;

  public ProvidesFactory_ProvidePinBannerFactory(
      Module module,
      Provider<PinBannerImpl> pinBannerProvider) {
    this.module = module;
    this.pinBannerProvider = pinBannerProvider;
  }

  @Override
  public PinBannerImpl get() {
    PinBannerImpl pinBanner = pinBannerProvider.get();
    Objects.requireNonNull(module);
    // If the wrapped provider returns null, resolution stops here with the @Provides message
    // instead of passing null on.
    Objects.requireNonNull(pinBanner, "Cannot return null from a non-@Nullable @Provides method");
    return pinBanner;
  }
}
