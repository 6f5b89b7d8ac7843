/*
 * Adapts a provider of SmsRetrievalNavigator into a Provider<Object>, so callers receive the
 * navigator untyped and must cast it back.
 */
package app.di.factory2;

import java.util.Objects;

import javax.inject.Provider;

import app.sms.retrieval.SmsRetrievalNavigator;

public final class SmsRetrievalNavigatorFactory implements Provider<Object> {

    public final Module module;
    public final Provider<SmsRetrievalNavigator> smsRetrievalNavigatorProvider;

    public SmsRetrievalNavigatorFactory(Module module,
                                        Provider<SmsRetrievalNavigator> smsRetrievalNavigatorProvider) {
        this.module = module;
        this.smsRetrievalNavigatorProvider = smsRetrievalNavigatorProvider;
    }

    @Override
    public Object get() {
        // Each call asks the provider again; a null navigator becomes a NullPointerException with
        // the fixed message.
        return Objects.requireNonNull(
                smsRetrievalNavigatorProvider.get(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
