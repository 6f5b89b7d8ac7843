/*
 * Injection provider that builds a new AuthResponsePresenter on each get call, asking the wrapped
 * provider for the PaymentDetailsFetcher each time.
 */
package app.auth.response;

import app.payments.detail.PaymentDetailsFetcher;

public final class AuthResponsePresenterFactory implements javax.inject.Provider {
  public final javax.inject.Provider<PaymentDetailsFetcher> provider;

  public AuthResponsePresenterFactory(javax.inject.Provider<PaymentDetailsFetcher> serverApiProvider) {
    provider = serverApiProvider;
  }

  @Override
  public Object get() {
    PaymentDetailsFetcher paymentDetailsFetcher = provider.get();
    return new AuthResponsePresenter(paymentDetailsFetcher);
  }
}
