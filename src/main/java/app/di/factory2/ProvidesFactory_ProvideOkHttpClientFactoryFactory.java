/*
 * Makes an OkHttpClientFactory available by forwarding the one the wrapped provider returns. The
 * module and the returned factory are both null-checked, and a null result fails with the
 * @Provides message.
 */
package app.di.factory2;

import network.client.OkHttpClientFactory;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideOkHttpClientFactoryFactory
    implements Provider<OkHttpClientFactory> {
  public final Module module;

  public final Provider<OkHttpClientFactory> okHttpClientFactoryProvider;

  public ProvidesFactory_ProvideOkHttpClientFactoryFactory(
      Module module,
      Provider<OkHttpClientFactory> okHttpClientFactoryProvider) {
    this.module = module;
    this.okHttpClientFactoryProvider = okHttpClientFactoryProvider;
  }

  @Override
  public OkHttpClientFactory get() {
    // The wrapped provider is consulted first, so any work it does happens even if the following
    // module check throws.
    OkHttpClientFactory okHttpClientFactory = okHttpClientFactoryProvider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(
        okHttpClientFactory, "Cannot return null from a non-@Nullable @Provides method");
    return okHttpClientFactory;
  }
}
