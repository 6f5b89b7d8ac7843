/*
 * A ServerQueryGateway subclass that passes its transport dependencies to the parent and keeps the
 * shared configuration for the one value the parent asks for by name. Error reports become warning
 * log lines and are not shown to the user.
 */
package app.banking.server.impl;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.banking.server.query.ServerQueryGateway;
import app.network.api.contract.CookieSessionStore;
import app.settings.provider.SharedConfiguration;
import app.state.AppState;
import device.info.api.DeviceInfoApi;
import network.client.api.HttpClientProvider;

/**
 * The app's ServerQueryGateway: sends the configured client id as X-API-CLIENT-ID and logs the
 * errors the queries report.
 */
public class ServerQueryGatewayImpl extends ServerQueryGateway {
    public final SharedConfiguration configuration;

    public ServerQueryGatewayImpl(@NonNull AppState appState,
                                  @NonNull DeviceInfoApi deviceInfoApi,
                                  @NonNull HttpClientProvider httpClientProvider,
                                  @NonNull CookieSessionStore cookieSession,
                                  @NonNull SharedConfiguration configuration) {
        super(appState, deviceInfoApi, httpClientProvider, cookieSession);
        this.configuration = configuration;
    }

    /** The client id sent as X-API-CLIENT-ID (buildHeaders reads it under this name). */
    @NonNull
    public String getBaseUrl() {
        // The value comes straight from the shared configuration on every call and is not cached
        // here.
        return configuration.getClientId();
    }

    @Override
    public void showError(@Nullable String message, @Nullable String exceptionName) {
        // A null message or exception name is printed as the text null; nothing is rethrown and
        // nothing is shown.
        Log.w(LOG_TAG, exceptionName + ": " + message);
    }
}
