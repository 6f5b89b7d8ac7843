/*
 * Builds the factory that SessionTimeoutWorker uses and hands it the app state, API service,
 * stopwatch, activity classes, HTTP client provider, cookie session store, shared configuration
 * and startable. Nothing is cached, so each result is wired to whatever the providers return at
 * that call.
 */
package app.session.scheduling;

import app.mobileauth.logon.contract.Startable;
import app.navigation.ActivityClasses;
import app.network.api.contract.ApiService;
import app.network.api.contract.CookieSessionStore;
import app.settings.provider.SharedConfiguration;
import app.state.AppState;
import app.timer.control.Stopwatch;
import network.client.api.HttpClientProvider;

import nz.co.belretro.droidbusinessbanking.framework.session.logic.SessionTimeoutWorker;

import javax.inject.Provider;

/**
 * Returns a SessionTimeoutWorker.SessionTimeoutWorkerFactory, not a worker. All eight
 * dependencies are resolved on each get() call.
 */
public final class SessionTimeoutWorkerFactory implements Provider {

    /**
     * The field names do not follow the provided types; each field holds the provider of the type
     * in its declaration, and the constructor assigns them in parameter order.
     */
    public final Provider<AppState> sessionStateProvider;
    public final Provider<ApiService> timeoutPoolProvider;
    public final Provider<Stopwatch> schedulerProvider;
    public final Provider<ActivityClasses> notificationProvider;
    public final Provider<HttpClientProvider> accountProvider;
    public final Provider<CookieSessionStore> logoutProvider;
    public final Provider<SharedConfiguration> sharedConfigProvider;
    public final Provider<Startable> analyticsProvider;

    public SessionTimeoutWorkerFactory(Provider<AppState> session,
                                       Provider<ApiService> timeoutPool,
                                       Provider<Stopwatch> scheduler,
                                       Provider<ActivityClasses> notification,
                                       Provider<HttpClientProvider> account,
                                       Provider<CookieSessionStore> logout,
                                       Provider<SharedConfiguration> sharedConfig,
                                       Provider<Startable> analytics) {
        sessionStateProvider = session;
        timeoutPoolProvider = timeoutPool;
        schedulerProvider = scheduler;
        notificationProvider = notification;
        accountProvider = account;
        logoutProvider = logout;
        sharedConfigProvider = sharedConfig;
        analyticsProvider = analytics;
    }

    @Override
    public Object get() {
        AppState sessionState = sessionStateProvider.get();
        ApiService timeoutPool = timeoutPoolProvider.get();
        Stopwatch scheduler = schedulerProvider.get();
        ActivityClasses notification = notificationProvider.get();
        HttpClientProvider account = accountProvider.get();
        CookieSessionStore logout = logoutProvider.get();
        SharedConfiguration sharedConfig = sharedConfigProvider.get();
        Startable analytics = analyticsProvider.get();

        // The arguments are positional, in the order AppState, ApiService, Stopwatch,
        // ActivityClasses, HttpClientProvider, CookieSessionStore, SharedConfiguration, Startable,
        // and this order must match the nested factory's constructor.
        return new SessionTimeoutWorker.SessionTimeoutWorkerFactory(
                sessionState, timeoutPool, scheduler, notification,
                account, logout, sharedConfig, analytics);
    }
}
