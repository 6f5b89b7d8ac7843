package app.banking.server.query;

import android.content.Context;

import analytics.tracking.ErrorLogger;
import analytics.tracking.LogSink;
import device.info.api.DeviceInfoApi;
import app.network.api.contract.AccessTokenSource;
import app.network.api.contract.CookieSessionStore;
import app.settings.provider.SharedConfiguration;

/**
 * Every get() builds a new RestApiPresenter from the providers' current values. Nothing is cached,
 * so each presenter has its own target and token version.
 */
public final class RestApiPresenterFactory implements o.a.a {
  public final o.a.a<Context> contextProvider;
  public final o.a.a<AccessTokenSource> tokenSourceProvider;
  public final o.a.a<LogSink> logSinkProvider;
  public final o.a.a<SharedConfiguration> sharedConfigurationProvider;
  public final o.a.a<CookieSessionStore> cookieSessionStoreProvider;
  public final o.a.a<DeviceInfoApi> deviceInfoApiProvider;
  public final o.a.a<ErrorLogger> errorLoggerProvider;

  public RestApiPresenterFactory(o.a.a<Context> contextProvider,
      o.a.a<AccessTokenSource> tokenSourceProvider, o.a.a<LogSink> logSinkProvider,
      o.a.a<SharedConfiguration> sharedConfigurationProvider,
      o.a.a<CookieSessionStore> cookieSessionStoreProvider,
      o.a.a<DeviceInfoApi> deviceInfoApiProvider,
      o.a.a<ErrorLogger> errorLoggerProvider) {
    this.contextProvider = contextProvider;
    this.tokenSourceProvider = tokenSourceProvider;
    this.logSinkProvider = logSinkProvider;
    this.sharedConfigurationProvider = sharedConfigurationProvider;
    this.cookieSessionStoreProvider = cookieSessionStoreProvider;
    this.deviceInfoApiProvider = deviceInfoApiProvider;
    this.errorLoggerProvider = errorLoggerProvider;
  }

  @Override
  public RestApiPresenter get() {
    // Argument order must follow the constructor. All seven parameter types differ, so a swap
    // fails to compile.
    return new RestApiPresenter(contextProvider.get(), tokenSourceProvider.get(), logSinkProvider.get(), sharedConfigurationProvider.get(), cookieSessionStoreProvider.get(), deviceInfoApiProvider.get(), errorLoggerProvider.get());
  }
}
