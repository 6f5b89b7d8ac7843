/*
 * Injection provider that creates a new SmsRetrievalNavigator on each get call. It passes in the
 * ClientProvider obtained from the wrapped provider at that time. Because Provider is used as a
 * raw type, callers receive Object.
 */
package app.sms.retrieval;

import javax.inject.Provider;

import app.sms.retrieval.ClientProvider;

public final class SmsRetrievalNavigatorFactory implements Provider {

    public final Provider<ClientProvider> smsRetrieverClientProviderFactory;

    public SmsRetrievalNavigatorFactory(Provider<ClientProvider> smsRetrieverClientProviderFactory) { this.smsRetrieverClientProviderFactory = smsRetrieverClientProviderFactory; }

    @Override
    public Object get() {
        return new SmsRetrievalNavigator(this.smsRetrieverClientProviderFactory.get());
    }
}
