/*
 * Supplies LogonSessionData for injection. Each get builds a new instance on an EventHandler from
 * the wrapped provider, and that instance registers itself with the handler as it is built.
 */
package d.a.a.a.m.a.logonsession;

import app.payments.events.handler.EventHandler;

import javax.inject.Provider;

public final class LogonSessionDataFactory implements Provider {

    public final Provider<EventHandler> eventBusProvider;

    public LogonSessionDataFactory(Provider<EventHandler> provider) {
        this.eventBusProvider = provider;
    }

    @Override
    public Object get() {
        LogonSessionData logonSessionData = new LogonSessionData(this.eventBusProvider.get());
        return logonSessionData;
    }
}
