/*
 * Forwards the PaymentPermissionsProvider from the injected provider. get calls it once,
 * null-checks the module and the result, and returns the result unchanged, so instance lifetime is
 * set by the wrapped provider.
 */
package app.di.factory2;

import payment.permission.PaymentPermissionsProvider;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvidePaymentPermissionsProviderFactory
    implements Provider<PaymentPermissionsProvider> {
  public final Module module;

  public final Provider<PaymentPermissionsProvider> paymentPermissionsProvider;

  public ProvidesFactory_ProvidePaymentPermissionsProviderFactory(
      Module module,
      Provider<PaymentPermissionsProvider> paymentPermissionsProvider) {
    this.module = module;
    this.paymentPermissionsProvider = paymentPermissionsProvider;
  }

  @Override
  public PaymentPermissionsProvider get() {
    PaymentPermissionsProvider permissionsProvider = paymentPermissionsProvider.get();
    Objects.requireNonNull(module);
    // A null PaymentPermissionsProvider becomes NullPointerException with the @Provides message
    // rather than being handed to callers.
    Objects.requireNonNull(
        permissionsProvider, "Cannot return null from a non-@Nullable @Provides method");
    return permissionsProvider;
  }
}
