package app.payments.authorise.session;

import android.app.Application;
import android.content.Context;

import analytics.tracking.LogSink;
import app.account.session.SessionState;

import nz.co.belretro.droidbusinessbanking.features.payments.authorise.authorisedthissession.logic.AuthorisedThisSessionViewLogic;

public final class AuthorisedThisSessionViewLogicFactory implements o.a.a {

    public final o.a.a<Application> application;
    public final o.a.a<Context> context;
    public final o.a.a<LogSink> logSink;
    public final o.a.a<SessionState> sessionState;

    public AuthorisedThisSessionViewLogicFactory(o.a.a<Application> application, o.a.a<Context> context, o.a.a<LogSink> logSink, o.a.a<SessionState> sessionState) {
        this.application = application;
        this.context = context;
        this.logSink = logSink;
        this.sessionState = sessionState;
    }

    @Override
    public Object get() {
        // Builds a new view logic on every call from the four providers as they stand at that
        // moment. Nothing is cached here, so instances are not shared between calls.
        return new AuthorisedThisSessionViewLogic(application.get(), context.get(), logSink.get(), sessionState.get());
    }
}
