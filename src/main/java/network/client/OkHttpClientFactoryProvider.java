/*
 * A javax.inject Provider that builds an OkHttpClientFactory. It holds one Provider per
 * dependency, and on each get it pulls a value from every one and passes them in constructor
 * order. Whether instances are shared therefore depends on the providers supplied. get returns
 * Object because the class implements the raw Provider type.
 */
package network.client;

import app.environment.ConfigSource;

import app.network.api.contract.InterceptorSource;

import app.statemachine.contracts.Enablable;

import device.info.api.DeviceInfoApi;

import network.client.api.SslConfigurer;

public final class OkHttpClientFactoryProvider implements javax.inject.Provider {
  public final javax.inject.Provider<Enablable> compatibilityUtilsProvider;
  public final javax.inject.Provider<ConfigSource> configurationProvider;
  public final javax.inject.Provider<SslConfigurer> sslProxyProvider;
  public final javax.inject.Provider<DeviceInfoApi> buildUtilsProvider;
  public final javax.inject.Provider<InterceptorSource> interceptorProvider;

  public OkHttpClientFactoryProvider(javax.inject.Provider<Enablable> compatibilityUtilsProvider,
      javax.inject.Provider<ConfigSource> configurationProvider, javax.inject.Provider<SslConfigurer> sslProxyProvider,
      javax.inject.Provider<DeviceInfoApi> buildUtilsProvider, javax.inject.Provider<InterceptorSource> interceptorProvider) {
    this.compatibilityUtilsProvider = compatibilityUtilsProvider;
    this.configurationProvider = configurationProvider;
    this.sslProxyProvider = sslProxyProvider;
    this.buildUtilsProvider = buildUtilsProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public Object get() {
    // The argument order must match OkHttpClientFactory's constructor: compatibility utils,
    // configuration, SSL configurer, build utils, interceptors.
    return new OkHttpClientFactory(
        compatibilityUtilsProvider.get(),
        configurationProvider.get(),
        sslProxyProvider.get(),
        buildUtilsProvider.get(),
        interceptorProvider.get()
    );
  }
}
