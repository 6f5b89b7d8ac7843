/*
 * Injection provider that builds a new SmsReceiverProvider on each get call. It fetches the
 * EventHandler from the source provider at that moment.
 */
package app.sms.retrieval;

import javax.inject.Provider;

import app.payments.events.handler.EventHandler;

public final class SmsReceiverProviderFactory implements Provider {

    public final Provider<EventHandler> eventBusProviderSource;

    public SmsReceiverProviderFactory(Provider<EventHandler> eventBusProviderSource) {
        this.eventBusProviderSource = eventBusProviderSource;
    }

    @Override
    public Object get() {
        return new SmsReceiverProvider(this.eventBusProviderSource.get());
    }
}
