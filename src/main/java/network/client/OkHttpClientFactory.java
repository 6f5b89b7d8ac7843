/*
 * Builds OkHttp clients from injected configuration. createClient sets connect and read timeouts
 * and attaches a cookie jar when a manager is given. When udpateSecurityProvider is true, it also
 * logs if compatibilityUtils is not enabled and, in a debug build with isConfigEnabled false,
 * passes the builder to the SslConfigurer. It then adds a FactoryNetworkInterceptor bound to this
 * factory, plus the extra and logging interceptors on non-release builds. Each call returns a new
 * client.
 */
package network.client;

import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

import app.environment.ConfigSource;

import app.network.api.contract.InterceptorSource;

import app.statemachine.contracts.Enablable;

import device.info.api.DeviceInfoApi;

import network.client.api.HttpClientProvider;
import network.client.api.SslConfigurer;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import kotlin.jvm.internal.Intrinsics;

public final class OkHttpClientFactory implements HttpClientProvider {
  public final ConfigSource configuration;
  public final InterceptorSource interceptors;
  public final SslConfigurer sslConfigurer;
  public final DeviceInfoApi buildUtils;
  public final Enablable compatibilityUtils;

  public OkHttpClientFactory(Enablable compatibilityUtilsProvider,
      ConfigSource configurationProvider, SslConfigurer sslProxyProvider,
      DeviceInfoApi buildUtilsProvider, InterceptorSource httpClientInterceptorProvider) {
    Intrinsics.checkNotNullParameter(compatibilityUtilsProvider, "compatibilityUtilsProvider");
    Intrinsics.checkNotNullParameter(configurationProvider, "configurationProvider");
    Intrinsics.checkNotNullParameter(sslProxyProvider, "sslProxyProvider");
    Intrinsics.checkNotNullParameter(buildUtilsProvider, "buildUtilsProvider");
    Intrinsics.checkNotNullParameter(httpClientInterceptorProvider, "httpClientInterceptorProvider");
    this.compatibilityUtils = compatibilityUtilsProvider;
    this.configuration = configurationProvider;
    this.sslConfigurer = sslProxyProvider;
    this.buildUtils = buildUtilsProvider;
    this.interceptors = httpClientInterceptorProvider;
  }

  @Override
  public OkHttpClient createClient(boolean udpateSecurityProvider, CookieManager cookieManager) {
    // Both timeouts reuse configuration.getCacheTime() read as seconds. For example, a value of 30
    // gives a 30 s connect timeout and a 30 s read timeout.
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .connectTimeout(configuration.getCacheTime(), TimeUnit.SECONDS)
        .readTimeout(configuration.getCacheTime(), TimeUnit.SECONDS);

    // Without a manager the builder keeps OkHttp's default jar, which stores no cookies.
    if (cookieManager != null) {
      builder.cookieJar(new JavaNetCookieJar(cookieManager));
    }

    // With this flag false, both the log and the SSL configurer are skipped whatever the build
    // type.
    if (udpateSecurityProvider) {
      if (!compatibilityUtils.isEnabled()) {
        // This only logs: a new Throwable supplies a stack trace, and client creation carries on.
        timber.log.Timber.e(new Throwable(), "GMS security provider did not update");
      }
      if (configuration.isBuildDebug() && !configuration.isConfigEnabled()) {
        sslConfigurer.configure(builder);
      }
    }

    // Network interceptors run in the order they are added, so this one sees each request before
    // the optional interceptor and logger below.
    builder.addNetworkInterceptor(new FactoryNetworkInterceptor(this));

    if (!buildUtils.isReleaseBuild()) {
      builder.addNetworkInterceptor(interceptors.getInterceptor());
      builder.addNetworkInterceptor(interceptors.getLoggingInterceptor());
    }

    return builder.build();
  }
}
