/*
 * Handles the response to PushRegistrar's JSON token upload: any success saves registrar.token as
 * the stored push token, and warnings or failures are logged to the registrar's error reporter.
 */
package app.push.subscription;

import androidx.annotation.Nullable;

import app.network.api.contract.ApiService;

import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;

public class TokenUploadCallback implements ApiService.ApiResponseCallback {
    public final PushRegistrar registrar;

    public TokenUploadCallback(PushRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onSuccess(@Nullable String response) {
        // Unlike SettingsPostCallback, the response body is not checked, and the value saved is
        // whatever token holds when the response arrives.
        registrar.preferences.putStringByKey(CommonSharedPreferenceKey.PUSH_NOTIFICATION_TOKEN, registrar.token);
    }

    @Override
    public void onWarning(int statusCode, @Nullable String message) {
        // Warnings and failures are logged the same way; a null message becomes an empty suffix.
        registrar.errorReporter.logException(new Throwable(app.util.IntentBundleHelper.newStringBuilder("Json put request failed. ").append(message == null ? "" : message).toString()));
    }

    @Override
    public void onFailure(int statusCode, @Nullable String message) {
        registrar.errorReporter.logException(new Throwable(app.util.IntentBundleHelper.newStringBuilder("Json put request failed. ").append(message == null ? "" : message).toString()));
    }
}
