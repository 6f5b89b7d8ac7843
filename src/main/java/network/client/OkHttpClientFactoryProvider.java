package network.client;

import app.config.ConfigurationProvider;

import app.network.api.contract.InterceptorSource;

import app.statemachine.contracts.Enablable;

import device.info.api.DeviceInfoApi;

import network.client.api.SslConfigurer;

public final class OkHttpClientFactoryProvider implements o.a.a {
  public final o.a.a<Enablable> compatibilityUtilsProvider;
  public final o.a.a<ConfigurationProvider> configurationProvider;
  public final o.a.a<SslConfigurer> sslProxyProvider;
  public final o.a.a<DeviceInfoApi> buildUtilsProvider;
  public final o.a.a<InterceptorSource> interceptorProvider;

  public OkHttpClientFactoryProvider(o.a.a<Enablable> compatibilityUtilsProvider,
      o.a.a<ConfigurationProvider> configurationProvider, o.a.a<SslConfigurer> sslProxyProvider,
      o.a.a<DeviceInfoApi> buildUtilsProvider, o.a.a<InterceptorSource> interceptorProvider) {
    this.compatibilityUtilsProvider = compatibilityUtilsProvider;
    this.configurationProvider = configurationProvider;
    this.sslProxyProvider = sslProxyProvider;
    this.buildUtilsProvider = buildUtilsProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public Object get() {
    return new OkHttpClientFactory(
        compatibilityUtilsProvider.get(),
        configurationProvider.get(),
        sslProxyProvider.get(),
        buildUtilsProvider.get(),
        interceptorProvider.get()
    );
  }
}
