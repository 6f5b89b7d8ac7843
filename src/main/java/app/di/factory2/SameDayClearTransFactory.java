/*
 * Supplies a SameDayClearPaymentRequestProvider wired with a Context, an ApiService, the current
 * SessionState, an EventBusApi and a LogSink. The constructor only stores its six arguments, and
 * get() resolves the five providers only when it is called.
 */
package app.di.factory2;

import android.content.Context;

import javax.inject.Provider;

import analytics.tracking.LogSink;
import app.network.api.contract.ApiService;
import app.events.api.EventBusApi;
import app.account.session.SessionState;
import app.payments.authorisation.presenter.SameDayClearPaymentRequestProvider;

/**
 * Builds a new SameDayClearPaymentRequestProvider on each get(); none of the five dependencies is null-checked
 * here.
 */
public final class SameDayClearTransFactory implements Provider<Object> {

    public final Module module;
    public final Provider<Context> contextProvider;
    public final Provider<ApiService> apiServiceProvider;
    /**
     * Read on every get(), so each new request provider sees whatever SessionState this provider
     * returns at that time.
     */
    public final Provider<SessionState> sessionStateProvider;
    public final Provider<EventBusApi> busProvider;
    public final Provider<LogSink> logSinkProvider;

    public SameDayClearTransFactory(Module module,
                                    Provider<Context> contextProvider,
                                    Provider<ApiService> apiServiceProvider,
                                    Provider<SessionState> sessionStateProvider, Provider<EventBusApi> busProvider,
                                    Provider<LogSink> logSinkProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.sessionStateProvider = sessionStateProvider;
        this.busProvider = busProvider;
        this.logSinkProvider = logSinkProvider;
    }

    @Override
    public Object get() {
        // Java evaluates arguments left to right, so the providers are asked in
        // constructor-parameter order; if one throws, the ones after it are never asked and no
        // instance is built.
        return new SameDayClearPaymentRequestProvider(contextProvider.get(),
                apiServiceProvider.get(),
                sessionStateProvider.get(),
                busProvider.get(),
                logSinkProvider.get());
    }
}
