/*
 * Builds a new AutomaticPaymentsFetcher from injected AuthRequests and mapper providers, resolving
 * both each time get() is called.
 */
package app.authorise.payments.fetch;

import app.network.api.contract.AuthRequests;
import ap.model.AutomaticPaymentMapper;
import javax.inject.Provider;

public final class AutomaticPaymentsFetcherFactory implements Provider {

  public final Provider<AuthRequests> networkRequestProviderFactory;
  public final Provider<AutomaticPaymentMapper> mapperFactory;

  public AutomaticPaymentsFetcherFactory(Provider<AuthRequests> provider,
      Provider<AutomaticPaymentMapper> provider2) {
    this.networkRequestProviderFactory = provider;
    this.mapperFactory = provider2;
  }

  /**
   * Each call creates a new fetcher, and its constructor immediately triggers a token refresh on
   * the resolved AuthRequests.
   */
  public Object get() {
    return new AutomaticPaymentsFetcher(this.networkRequestProviderFactory.get(),
        this.mapperFactory.get());
  }
}
