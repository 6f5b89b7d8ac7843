/*
 * Exposes a RemoteTokenFetcher taken from the provider stored as legacyTokenFetcherProvider. get
 * fetches it, checks the module and then the fetcher for null, and returns the fetcher unchanged.
 */
package app.di.factory2;

import app.banking.server.query.RemoteTokenFetcher;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideRemoteTokenFetcherFactory
    implements Provider<RemoteTokenFetcher> {
  public final Module module;

  public final Provider<RemoteTokenFetcher> legacyTokenFetcherProvider;

  public ProvidesFactory_ProvideRemoteTokenFetcherFactory(
      Module module, Provider<RemoteTokenFetcher> legacyTokenFetcherProvider) {
    this.module = module;
    this.legacyTokenFetcherProvider = legacyTokenFetcherProvider;
  }

  @Override
  public RemoteTokenFetcher get() {
    RemoteTokenFetcher legacyTokenFetcher = legacyTokenFetcherProvider.get();
    Objects.requireNonNull(module);
    // A null fetcher stops resolution with the @Provides message, so callers either receive a
    // RemoteTokenFetcher or see NullPointerException.
    Objects.requireNonNull(
        legacyTokenFetcher, "Cannot return null from a non-@Nullable @Provides method");
    return legacyTokenFetcher;
  }
}
