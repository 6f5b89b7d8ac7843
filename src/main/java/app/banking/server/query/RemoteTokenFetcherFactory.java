/*
 * Builds a new RemoteTokenFetcher on each get(). It takes the API service, log sink, app state,
 * device registration store and error logger from their providers at that moment.
 */
package app.banking.server.query;

import analytics.tracking.ErrorLogger;
import analytics.tracking.LogSink;

import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.network.api.contract.ApiService;
import app.state.AppState;

import javax.inject.Provider;

public final class RemoteTokenFetcherFactory implements Provider {
    public final Provider<ErrorLogger> crashReporter;
    public final Provider<DeviceRegistrationStore> deviceRegistry;
    public final Provider<LogSink> logger;
    public final Provider<ApiService> requestProvider;
    public final Provider<AppState> sessionProvider;

    public RemoteTokenFetcherFactory(Provider<ApiService> provider, Provider<LogSink> provider2, Provider<AppState> provider3, Provider<DeviceRegistrationStore> provider4, Provider<ErrorLogger> provider5) {
        this.requestProvider = provider;
        this.logger = provider2;
        this.sessionProvider = provider3;
        this.deviceRegistry = provider4;
        this.crashReporter = provider5;
    }

    @Override
    public Object get() {
        // Arguments follow the RemoteTokenFetcher constructor order: service, log sink, app state,
        // registration store, error logger. Each provider is queried once per call.
        return new RemoteTokenFetcher(this.requestProvider.get(), this.logger.get(), this.sessionProvider.get(), this.deviceRegistry.get(), this.crashReporter.get());
    }
}
