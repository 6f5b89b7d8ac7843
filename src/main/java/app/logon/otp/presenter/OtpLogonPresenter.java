/*
 * Adapts the result callbacks of a logon API call to the listener, loading indicator and event bus
 * held by OneTimePasswordLogonProvider. A failure reports a full result and usually posts
 * OtpFailureEvent, a warning reports only a failure, and a cancellation is treated as completion.
 */
package app.logon.otp.presenter;

import androidx.annotation.Nullable;

import app.logon.otp.event.OtpCompleteEvent;
import app.logon.otp.event.OtpFailureEvent;
import app.network.api.contract.ApiService;
import app.network.queries.LogonQuery;
import nz.co.belretro.droidbusinessbanking.common.features.logon.common.logic.providers.OneTimePasswordLogonProvider;

/**
 * Forwards logon callbacks to the listener and event bus of the one time password logon provider.
 */
public class OtpLogonPresenter implements ApiService.ApiVoidCallback {
    public final OneTimePasswordLogonProvider provider;
    public final LogonQuery sessionStore;

    public OtpLogonPresenter(OneTimePasswordLogonProvider logonProvider, LogonQuery appState) {
        provider = logonProvider;
        sessionStore = appState;
    }

    @Override
    public void onFailure(int responseCode, @Nullable String responseMessage) {
        provider.loadingIndicator.finishLoading();
        // A null message, app store URL or execution key becomes an empty string, since the
        // listener takes them as non-null.
        String message = responseMessage == null ? "" : responseMessage;
        final String appStoreURL;
        if (sessionStore.appStoreURL == null) {
            appStoreURL = "";
        } else {
            appStoreURL = sessionStore.appStoreURL;
        }
        String executionKey = sessionStore.executionKey == null ? "" : sessionStore.executionKey;
        provider.listener.onLogonResult(responseCode, message, appStoreURL, executionKey);
        // Response code 501706 is reported to the listener without posting OtpFailureEvent.
        if (responseCode != 501706) {
            provider.eventBus.post(new OtpFailureEvent());
        }
    }

    @Override
    public void onCancel() {
        // Posts OtpCompleteEvent before notifying the listener; unlike the other callbacks it does
        // not finish the loading indicator.
        provider.eventBus.post(new OtpCompleteEvent());
        provider.listener.onLogonComplete();
    }

    @Override
    public void onWarning(int responseCode, @Nullable String responseMessage) {
        provider.loadingIndicator.finishLoading();
        String message = responseMessage == null ? "" : responseMessage;
        // No event is posted for a warning.
        provider.listener.onLogonFailure(responseCode, message);
    }
}
