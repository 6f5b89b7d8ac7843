/*
 * Handles the response to the encrypted push-settings post made by PushRegistrar's tokenListener.
 * It saves registrar.token as the stored push token only when the response status is Success, and
 * it logs warnings and failures to the registrar's error reporter.
 */
package app.push.subscription;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network.api.contract.ApiService;

import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;

public class SettingsPostCallback implements ApiService.ApiFullCallback {
    public final PushRegistrar registrar;

    public SettingsPostCallback(PushRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onSuccess(@NonNull plist.JsonObject response, @NonNull plist.JsonObject headers) {
        // Any other status is ignored without logging, leaving the old stored token, so the next
        // register call still sees a change.
        if (response.getString("status").equals("Success")) {
            registrar.preferences.putStringByKey(CommonSharedPreferenceKey.PUSH_NOTIFICATION_TOKEN, registrar.token);
        }
    }

    @Override
    public void onWarning(int statusCode, @Nullable String message) {
        // Warnings and failures are logged the same way; a null message becomes an empty suffix.
        registrar.errorReporter.logException(new Throwable(app.util.IntentBundleHelper.newStringBuilder("PList post request failed. ").append(message == null ? "" : message).toString()));
    }

    @Override
    public void onFailure(int statusCode, @Nullable String message) {
        registrar.errorReporter.logException(new Throwable(app.util.IntentBundleHelper.newStringBuilder("PList post request failed. ").append(message == null ? "" : message).toString()));
    }
}
