/*
 * Works as a raw Provider that builds a new LogonStarter on each get call, taking the AppState
 * from the given provider at that moment.
 */
package app.mobileauth.logon;

import app.state.AppState;

import javax.inject.Provider;

public final class LogonStarterFactory implements Provider {

    public final Provider<AppState> sessionProvider;

    public LogonStarterFactory(Provider<AppState> sessionProvider) {
    this.sessionProvider = sessionProvider;
    }

    @Override
    public Object get() {
        return new LogonStarter(sessionProvider.get());
    }
}
