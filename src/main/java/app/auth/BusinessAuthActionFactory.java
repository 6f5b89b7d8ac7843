/*
 * Builds a new BusinessAuthAction on each get() call by taking one value from each of six injected
 * providers and passing them to its constructor. Because the raw Provider type is implemented,
 * callers receive an Object and must cast it. The providers are only consulted inside get(), so
 * nothing is resolved when the factory itself is constructed.
 */
package app.auth;

import android.content.Context;

import analytics.tracking.LogSink;
import device.info.api.DeviceInfoApi;
import app.network.api.contract.CookieSessionStore;
import app.state.AppState;
import network.client.api.HttpClientProvider;
import javax.inject.Provider;

public final class BusinessAuthActionFactory implements Provider {
  public final Provider<Context> contextProvider;
  public final Provider<AppState> paymentStoreProvider;
  public final Provider<DeviceInfoApi> tokenStoreProvider;
  public final Provider<HttpClientProvider> navigatorProvider;
  public final Provider<CookieSessionStore> sessionProvider;
  public final Provider<LogSink> credentialsStoreProvider;

  public BusinessAuthActionFactory(Provider<Context> contextProvider,
          Provider<AppState> paymentStoreProvider,
          Provider<DeviceInfoApi> tokenStoreProvider,
          Provider<HttpClientProvider> navigatorProvider,
          Provider<CookieSessionStore> sessionProvider,
          Provider<LogSink> credentialsStoreProvider) {
    this.contextProvider = contextProvider;
    this.paymentStoreProvider = paymentStoreProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.navigatorProvider = navigatorProvider;
    this.sessionProvider = sessionProvider;
    this.credentialsStoreProvider = credentialsStoreProvider;
  }

  /**
   * Every call asks each provider again, so whether actions share dependencies is decided by the
   * scopes of those providers.
   */
  @Override public Object get() {
    Context context = contextProvider.get();
    AppState accountSession = paymentStoreProvider.get();
    DeviceInfoApi tokenStore = tokenStoreProvider.get();
    HttpClientProvider navigator = navigatorProvider.get();
    CookieSessionStore sessionPersistor = sessionProvider.get();
    LogSink credentialsStore = credentialsStoreProvider.get();
    // The order must match the BusinessAuthAction constructor: context, app state, device info,
    // HTTP client, cookie store, log sink.
    return new BusinessAuthAction(context, accountSession, tokenStore, navigator,
	        sessionPersistor, credentialsStore);
  }
}
