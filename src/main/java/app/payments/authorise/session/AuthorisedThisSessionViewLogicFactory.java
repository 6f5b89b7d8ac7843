/*
 * Dependency-injection provider that builds a new authorised-this-session view logic object on
 * every get call. It takes the application, context, log sink and session state from their own
 * providers at that moment.
 */
package app.payments.authorise.session;

import android.app.Application;
import android.content.Context;

import analytics.tracking.LogSink;
import app.account.session.SessionState;

import nz.co.belretro.droidbusinessbanking.features.payments.authorise.authorisedthissession.logic.AuthorisedThisSessionViewLogic;

public final class AuthorisedThisSessionViewLogicFactory implements javax.inject.Provider {

    public final javax.inject.Provider<Application> application;
    public final javax.inject.Provider<Context> context;
    public final javax.inject.Provider<LogSink> logSink;
    public final javax.inject.Provider<SessionState> sessionState;

    public AuthorisedThisSessionViewLogicFactory(javax.inject.Provider<Application> application, javax.inject.Provider<Context> context, javax.inject.Provider<LogSink> logSink, javax.inject.Provider<SessionState> sessionState) {
        this.application = application;
        this.context = context;
        this.logSink = logSink;
        this.sessionState = sessionState;
    }

    @Override
    public Object get() {
        // The raw Provider type makes get return Object, so callers must cast the result; each
        // call yields a fresh instance rather than a shared one.
        return new AuthorisedThisSessionViewLogic(application.get(), context.get(), logSink.get(), sessionState.get());
    }
}
