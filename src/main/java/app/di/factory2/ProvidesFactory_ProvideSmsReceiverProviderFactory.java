/*
 * Hands an SmsReceiverProvider from the wrapped provider to the graph. get calls that provider
 * once, checks the module and the result for null, and returns the result as is.
 */
package app.di.factory2;

import app.sms.retrieval.SmsReceiverProvider;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideSmsReceiverProviderFactory
    implements Provider<SmsReceiverProvider> {
  public final Module module;

  public final Provider<SmsReceiverProvider> smsReceiverProvider;

  public ProvidesFactory_ProvideSmsReceiverProviderFactory(
      Module module, Provider<SmsReceiverProvider> smsReceiverProvider) {
    this.module = module;
    this.smsReceiverProvider = smsReceiverProvider;
  }

  @Override
  public SmsReceiverProvider get() {
    SmsReceiverProvider receiverProvider = smsReceiverProvider.get();
    Objects.requireNonNull(module);
    // A null SmsReceiverProvider is turned into NullPointerException with the @Provides message
    // rather than returned.
    Objects.requireNonNull(
        receiverProvider, "Cannot return null from a non-@Nullable @Provides method");
    return receiverProvider;
  }
}
