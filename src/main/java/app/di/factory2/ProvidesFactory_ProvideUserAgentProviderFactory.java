/*
 * Re-exposes a UserAgentProvider from the wrapped provider. get calls it once, null-checks the
 * module and the result, and returns the result without change.
 */
package app.di.factory2;

import app.banking.server.query.UserAgentProvider;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideUserAgentProviderFactory
    implements Provider<UserAgentProvider> {
  public final Module module;

  public final Provider<UserAgentProvider> userAgentProvider;

  public ProvidesFactory_ProvideUserAgentProviderFactory(
      Module module, Provider<UserAgentProvider> userAgentProvider) {
    this.module = module;
    this.userAgentProvider = userAgentProvider;
  }

  @Override
  public UserAgentProvider get() {
    UserAgentProvider provider = userAgentProvider.get();
    Objects.requireNonNull(module);
    // A null UserAgentProvider is rejected here with the @Provides message, so callers never
    // receive null from this factory.
    Objects.requireNonNull(provider, "Cannot return null from a non-@Nullable @Provides method");
    return provider;
  }
}
