/*
 * Supplies the NetworkInterceptors bound in the graph by forwarding whatever the wrapped provider
 * returns. get calls that provider, checks the module and the result for null, and returns the
 * result unchanged.
 */
package app.di.factory2;

import app.banking.server.query.NetworkInterceptors;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideQueryInterceptorsFactory
    implements Provider<NetworkInterceptors> {
  public final Module module;

  public final Provider<NetworkInterceptors> networkInterceptorsProvider;

  public ProvidesFactory_ProvideQueryInterceptorsFactory(
      Module module,
      Provider<NetworkInterceptors> networkInterceptorsProvider) {
    this.module = module;
    this.networkInterceptorsProvider = networkInterceptorsProvider;
  }

  @Override
  public NetworkInterceptors get() {
    // This lookup happens before the module null check, so the interceptors provider runs even on
    // the path that ends in NullPointerException.
    NetworkInterceptors networkInterceptors = networkInterceptorsProvider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(
        networkInterceptors, "Cannot return null from a non-@Nullable @Provides method");
    return networkInterceptors;
  }
}
