/*
 * Builds a RestApiPresenter on demand from seven injected providers, one for each constructor
 * argument. Nothing is fetched when the factory itself is constructed. Each get call asks every
 * provider for its current value and builds a new presenter from those values.
 */
package app.banking.server.query;

import android.content.Context;

import analytics.tracking.ErrorLogger;
import analytics.tracking.LogSink;
import device.info.api.DeviceInfoApi;
import app.network.api.contract.AccessTokenSource;
import app.network.api.contract.CookieSessionStore;
import app.settings.provider.SharedConfiguration;

public final class RestApiPresenterFactory implements javax.inject.Provider {
  /**
   * These providers are read only inside get, so a change in what a provider returns affects
   * presenters built afterwards and not those built earlier.
   */
  public final javax.inject.Provider<Context> contextProvider;
  public final javax.inject.Provider<AccessTokenSource> tokenSourceProvider;
  public final javax.inject.Provider<LogSink> logSinkProvider;
  public final javax.inject.Provider<SharedConfiguration> sharedConfigurationProvider;
  public final javax.inject.Provider<CookieSessionStore> cookieSessionStoreProvider;
  public final javax.inject.Provider<DeviceInfoApi> deviceInfoApiProvider;
  public final javax.inject.Provider<ErrorLogger> errorLoggerProvider;

  public RestApiPresenterFactory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AccessTokenSource> tokenSourceProvider, javax.inject.Provider<LogSink> logSinkProvider,
      javax.inject.Provider<SharedConfiguration> sharedConfigurationProvider,
      javax.inject.Provider<CookieSessionStore> cookieSessionStoreProvider,
      javax.inject.Provider<DeviceInfoApi> deviceInfoApiProvider,
      javax.inject.Provider<ErrorLogger> errorLoggerProvider) {
    this.contextProvider = contextProvider;
    this.tokenSourceProvider = tokenSourceProvider;
    this.logSinkProvider = logSinkProvider;
    this.sharedConfigurationProvider = sharedConfigurationProvider;
    this.cookieSessionStoreProvider = cookieSessionStoreProvider;
    this.deviceInfoApiProvider = deviceInfoApiProvider;
    this.errorLoggerProvider = errorLoggerProvider;
  }

  /**
   * The return type is narrowed from the raw Provider's Object, so only callers typed as this
   * factory see a RestApiPresenter.
   */
  @Override
  public RestApiPresenter get() {
    // The arguments follow RestApiPresenter's constructor order, and each provider is asked
    // exactly once per call.
    return new RestApiPresenter(contextProvider.get(), tokenSourceProvider.get(), logSinkProvider.get(), sharedConfigurationProvider.get(), cookieSessionStoreProvider.get(), deviceInfoApiProvider.get(), errorLoggerProvider.get());
  }
}
