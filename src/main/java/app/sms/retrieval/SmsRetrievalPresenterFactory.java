/*
 * Injection provider that builds a new SmsRetrievalPresenter on each get call, using the
 * GarvelixNavigator supplied by the wrapped provider at that time.
 */
package app.sms.retrieval;

import javax.inject.Provider;

import app.sms.retrieval.GarvelixNavigator;

public final class SmsRetrievalPresenterFactory implements Provider {
    public final Provider<GarvelixNavigator> navigatorProvider;

    public SmsRetrievalPresenterFactory(Provider<GarvelixNavigator> navigatorProvider) {
        this.navigatorProvider = navigatorProvider;
    }

    @Override
    public Object get() {
        return new SmsRetrievalPresenter(this.navigatorProvider.get());
    }
}
