/*
 * Specialises ServerQueryGateway for the business app: the base URL it reports is read from a
 * string resource through the held Context, and error reports passed to showError go to the
 * LogSink as events. The constructor hands the other four collaborators straight to the superclass
 * and keeps only the Context and LogSink.
 */
package app.auth;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.tracking.LogSink;
import device.info.api.DeviceInfoApi;
import app.banking.server.query.ServerQueryGateway;
import app.network.api.contract.CookieSessionStore;
import app.state.AppState;
import network.client.api.HttpClientProvider;

import nz.co.belretro.droidbusinessbanking.R;

public final class BusinessAuthAction extends ServerQueryGateway {

	@NonNull
	public final Context context;

	/**
	 * Used in this class only as the destination of showError events.
	 */
	public final LogSink credentialsStore;

	public BusinessAuthAction(
			@NonNull Context context,
			@NonNull AppState accountStore,
			@NonNull DeviceInfoApi tokenStore,
			@NonNull HttpClientProvider navigator,
			@NonNull CookieSessionStore sessionPersistor,
			@NonNull LogSink credentialsStore) {

		super(accountStore, tokenStore, navigator, sessionPersistor);
		this.context = context;
		this.credentialsStore = credentialsStore;
	}

	// returns the API client id of the business app
	@NonNull
	@Override
	public String getBaseUrl() {
		return context.getString(R.string.x_api_client_id_business);
	}

	@Override
	public void showError(@Nullable String data, @Nullable String id) {
        // Both arguments pass through unchanged, nulls included, as the event data and id.
        credentialsStore.logEvent(data, id);
    }

}
