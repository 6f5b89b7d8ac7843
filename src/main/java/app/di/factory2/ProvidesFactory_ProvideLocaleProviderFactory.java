/*
 * Re-exposes a LocaleProvider from the wrapped provider. Whether callers share one LocaleProvider
 * is left to that provider; this factory only adds the module and result null checks.
 */
package app.di.factory2;

import app.locale.LocaleProvider;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideLocaleProviderFactory
    implements Provider<LocaleProvider> {
  public final Module module;

  public final Provider<LocaleProvider> localeProviderProvider;

  public ProvidesFactory_ProvideLocaleProviderFactory(
      Module module, Provider<LocaleProvider> localeProviderProvider) {
    this.module = module;
    this.localeProviderProvider = localeProviderProvider;
  }

  @Override
  public LocaleProvider get() {
    LocaleProvider localeProvider = localeProviderProvider.get();
    Objects.requireNonNull(module);
    // A null LocaleProvider is turned into NullPointerException with the @Provides message here,
    // not returned.
    Objects.requireNonNull(
        localeProvider, "Cannot return null from a non-@Nullable @Provides method");
    return localeProvider;
  }
}
