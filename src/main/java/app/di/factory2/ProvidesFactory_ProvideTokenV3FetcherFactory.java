/*
 * Forwards a TokenV3Fetcher from the wrapped provider. get fetches it, rejects a null module and
 * then a null fetcher with NullPointerException, and otherwise returns the fetcher untouched.
 */
package app.di.factory2;

import app.banking.server.query.TokenV3Fetcher;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideTokenV3FetcherFactory
    implements Provider<TokenV3Fetcher> {
  public final Module module;

  public final Provider<TokenV3Fetcher> tokenV3FetcherProvider;

  public ProvidesFactory_ProvideTokenV3FetcherFactory(
      Module module, Provider<TokenV3Fetcher> tokenV3FetcherProvider) {
    this.module = module;
    this.tokenV3FetcherProvider = tokenV3FetcherProvider;
  }

  @Override
  public TokenV3Fetcher get() {
    // Fetched before the module check, so the wrapped provider is invoked even when get goes on to
    // throw for a null module.
    TokenV3Fetcher tokenV3Fetcher = tokenV3FetcherProvider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(
        tokenV3Fetcher, "Cannot return null from a non-@Nullable @Provides method");
    return tokenV3Fetcher;
  }
}
