/*
 * Re-exposes a PushSubscriptionProvider from the wrapped provider. get fetches it once per call,
 * null-checks the module and the fetched object, and returns that object, so reuse across calls
 * depends on the wrapped provider.
 */
package app.di.factory2;

import app.push.subscription.PushSubscriptionProvider;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvidePushSubscriptionProviderFactory
    implements Provider<PushSubscriptionProvider> {
  public final Module module;

  public final Provider<PushSubscriptionProvider> pushSubscriptionProvider;

  public ProvidesFactory_ProvidePushSubscriptionProviderFactory(
      Module module, Provider<PushSubscriptionProvider> pushSubscriptionProvider) {
    this.module = module;
    this.pushSubscriptionProvider = pushSubscriptionProvider;
  }

  @Override
  public PushSubscriptionProvider get() {
    PushSubscriptionProvider subscriptionProvider = pushSubscriptionProvider.get();
    Objects.requireNonNull(module);
    // A null result is rejected with NullPointerException carrying the @Provides message, so no
    // caller gets a null subscription provider.
    Objects.requireNonNull(
        subscriptionProvider, "Cannot return null from a non-@Nullable @Provides method");
    return subscriptionProvider;
  }
}
