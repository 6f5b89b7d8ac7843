/*
 * Hands out the FingerprintProvider obtained from a wrapped provider. get adds two null checks, on
 * the module and then on the result, and otherwise returns the same reference unchanged.
 */
package app.di.factory2;

import app.di.factory.FingerprintProvider;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideFingerprintProviderFactory
    implements Provider<FingerprintProvider> {
  public final Module module;

  public final Provider<FingerprintProvider> fingerprintProviderProvider;

  public ProvidesFactory_ProvideFingerprintProviderFactory(
      Module module, Provider<FingerprintProvider> fingerprintProviderProvider) {
    this.module = module;
    this.fingerprintProviderProvider = fingerprintProviderProvider;
  }

  @Override
  public FingerprintProvider get() {
    FingerprintProvider fingerprintProvider = fingerprintProviderProvider.get();
    Objects.requireNonNull(module);
    // A null from the wrapped provider stops here with NullPointerException carrying the @Provides
    // message, so consumers never receive a null FingerprintProvider through this factory.
    Objects.requireNonNull(
        fingerprintProvider, "Cannot return null from a non-@Nullable @Provides method");
    return fingerprintProvider;
  }
}
