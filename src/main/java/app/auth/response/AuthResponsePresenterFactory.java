package app.auth.response;

import app.payments.detail.PaymentDetailsFetcher;

public final class AuthResponsePresenterFactory implements o.a.a {
  public final o.a.a<PaymentDetailsFetcher> provider;

  public AuthResponsePresenterFactory(o.a.a<PaymentDetailsFetcher> serverApiProvider) {
    provider = serverApiProvider;
  }

  /**
   * Builds a new presenter on each call and asks the provider for the fetcher each time.
   */
  @Override
  public Object get() {
    PaymentDetailsFetcher paymentDetailsFetcher = provider.get();
    return new AuthResponsePresenter(paymentDetailsFetcher);
  }
}
