/*
 * Builds a new TrustAllSslConfigurer on each call to get, with no dependencies. Only a null module
 * makes get throw.
 */
package app.di.factory2;

import network.client.TrustAllSslConfigurer;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideTrustAllSslConfigurerFactory
    implements Provider<TrustAllSslConfigurer> {
  public final Module module;

  public ProvidesFactory_ProvideTrustAllSslConfigurerFactory(Module module) {
    this.module = module;
  }

  @Override
  public TrustAllSslConfigurer get() {
    Objects.requireNonNull(module);
    return new TrustAllSslConfigurer();
  }
}
