/*
 * Drives fingerprint and PIN authentication against the server's maintain endpoint. Enabled flags
 * live in the preference store and count only while the device is registered. Enable, connect and
 * start-session calls record the method, customer id, session token and an event code, then
 * refresh the code view. When that view reports a code through the listener attached in the
 * constructor, the stored state and the code are encrypted into one request. Disable calls send a
 * request at once without a code, and every response goes to the single current callback.
 */
package app.auth.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.auth.contract.AuthenticationContract;
import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.logon.otp.view.CodeView;
import app.network.api.contract.ApiService;
import app.payments.callbacks2.PaymentResolver;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.proxy.WeakProxies;
import app.query.impl.ParamBuilder;

import com.google.gson.JsonObject;

import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;

public class AuthenticationPresenter implements AuthenticationContract {

    public final PreferenceStore preferences;
    public final DeviceRegistrationStore deviceSecurity;
    public final ApiService apiClient;
    public final PaymentResolver encryptor;
    public final CodeView authController;
    /**
     * Always assigned a WeakProxies proxy: an empty one at construction and after disconnect,
     * otherwise the listener from setResultListener. Responses read this field when they arrive,
     * so they reach whichever proxy is current at that moment.
     */
    public AuthenticationResultListener callback;

    /**
     * Pending code-flow state, overwritten by each enable, connect or start call and read by
     * onCodeReady, so only the latest call's values are sent; before any such call authMethod is
     * null.
     */
    public AuthMethod authMethod;
    public String customerId;
    public String sessionToken;
    public String eventCode;


    public AuthenticationPresenter(@NonNull PreferenceStore preferences,
                                   @NonNull DeviceRegistrationStore deviceSecurity,
                                   @NonNull ApiService apiClient,
                                   @NonNull PaymentResolver encryptor,
                                   @NonNull CodeView authController) {

        this.preferences = preferences;
        this.deviceSecurity = deviceSecurity;
        this.apiClient = apiClient;
        this.encryptor = encryptor;
        this.authController = authController;
        // listener is a field initializer, so it is already set here even though it is declared
        // below the constructor.
        this.authController.attachListener(listener);
        this.callback = WeakProxies.newEmptyProxy(AuthenticationResultListener.class);
    }

    @Override
    public boolean isFingerprintEnabled() {
        // Both conditions must hold; a missing preference reads as false, so after
        // clearFingerprintSettings this returns false.
        return deviceSecurity.isRegistered() && preferences.getBoolean(CommonSharedPreferenceKey.FINGERPRINT_ENABLED, false);
    }

    @Override
    public void clearFingerprintSettings() {
        // Removes the flag along with the stored key and its initialisation vector; nothing is
        // sent to the server.
        preferences.remove(CommonSharedPreferenceKey.FINGERPRINT_ENABLED);
        preferences.remove(CommonSharedPreferenceKey.FINGERPRINT_KEY);
        preferences.remove(CommonSharedPreferenceKey.FINGERPRINT_KEY_INITIALISATION_VECTOR);
    }

    @Override
    public void disableFingerprint() {
        JsonObject json = new JsonObject();
        ParamBuilder params = new ParamBuilder();
        // Only the method tag and a false flag are encrypted; unlike the code flow, no customer
        // id, session token or code follows, and the event type is "C".
        params.appendEncoded("FP");
        params.appendBoolean(false);
        addAuthParams("C", json, params);
        sendMaintainRequest(json);
    }

    @Override
    public void enableFingerprint(@NonNull String customerId, @NonNull String sessionToken) {
        this.authMethod = AuthMethod.FINGERPRINT;
        this.customerId = customerId;
        this.sessionToken = sessionToken;
        // Event code "N" marks this flow; connect uses "C" and start-session "S", and these six
        // methods differ only in that code and the method they set.
        this.eventCode = "N";
        authController.refresh();
    }

    @Override
    public void enablePin(@NonNull String customerId, @NonNull String sessionToken) {
        this.authMethod = AuthMethod.PIN;
        this.customerId = customerId;
        this.sessionToken = sessionToken;
        this.eventCode = "N";
        authController.refresh();
    }

    @Override
    public boolean isPinEnabled() {
        return deviceSecurity.isRegistered() && preferences.getBoolean(CommonSharedPreferenceKey.PIN_ENABLED, false);
    }

    @Override
    public void disablePin() {
        JsonObject json = new JsonObject();
        ParamBuilder params = new ParamBuilder();
        params.appendEncoded("PN");
        params.appendBoolean(false);
        addAuthParams("C", json, params);
        sendMaintainRequest(json);
    }

    @Override
    public void setFingerprintEnabled(boolean enabled) {
        // Writes only the local flag; nothing reaches the server, and isFingerprintEnabled also
        // still needs device registration.
        preferences.putBoolean(CommonSharedPreferenceKey.FINGERPRINT_ENABLED, enabled);
    }

    @Override
    public void connectFingerprint(@NonNull String customerId, @NonNull String sessionToken) {
        this.authMethod = AuthMethod.FINGERPRINT;
        this.customerId = customerId;
        this.sessionToken = sessionToken;
        this.eventCode = "C";
        authController.refresh();
    }

    @Override
    public void setResultListener(@NonNull AuthenticationResultListener resultListener) {
        callback = WeakProxies.newProxy(resultListener, AuthenticationResultListener.class);
    }

    @Override
    public void setPinEnabled(boolean enabled) {
        preferences.putBoolean(CommonSharedPreferenceKey.PIN_ENABLED, enabled);
    }

    @Override
    public void connectPin(@NonNull String customerId, @NonNull String sessionToken) {
        this.authMethod = AuthMethod.PIN;
        this.customerId = customerId;
        this.sessionToken = sessionToken;
        this.eventCode = "C";
        authController.refresh();
    }

    @Override
    public void disconnect() {
        // The callback is replaced before the controller is disconnected, so a response arriving
        // after this point goes to the empty proxy rather than the old listener.
        this.callback = WeakProxies.newEmptyProxy(AuthenticationResultListener.class);
        this.authController.disconnect();
    }

    @Override
    public void startFingerprintSession(@NonNull String customerId, @NonNull String sessionToken) {
        this.authMethod = AuthMethod.FINGERPRINT;
        this.customerId = customerId;
        this.sessionToken = sessionToken;
        this.eventCode = "S";
        authController.refresh();
    }

    @Override
    public void startPinSession(@NonNull String customerId, @NonNull String sessionToken) {
        this.authMethod = AuthMethod.PIN;
        this.customerId = customerId;
        this.sessionToken = sessionToken;
        this.eventCode = "S";
        authController.refresh();
    }


    /**
     * Reads the presenter's fields when the code arrives. Example: after connectPin("c1", "t1")
     * and a code "k", params hold "PN", true, "c1", "t1", "k" in that order, and eventType is "C".
     * If authMethod is still null, no method tag is written and the flag comes first.
     */
    public final CodeView.CodeListener listener = new CodeView.CodeListener() {
        @Override
        public void onCodeReady(@NonNull String key) {
            String customerId = AuthenticationPresenter.this.customerId;
            String sessionToken = AuthenticationPresenter.this.sessionToken;
            String eventCode = AuthenticationPresenter.this.eventCode;
            JsonObject json = new JsonObject();
            ParamBuilder params = new ParamBuilder();
            if (authMethod == AuthMethod.PIN) {
                params.appendEncoded("PN");
            } else if (authMethod == AuthMethod.FINGERPRINT) {
                params.appendEncoded("FP");
            }
            params.appendBoolean(true); // enabled
            params.appendEncoded(customerId); // customer id
            params.appendEncoded(sessionToken); // session token
            params.appendEncoded(key);
            addAuthParams(eventCode, json, params);
            sendMaintainRequest(json);
        }
    };

    /**
     * Params are encrypted here, so every value must be appended before this call; deviceId comes
     * from the registration store's username.
     */
    public final void addAuthParams(String eventType, JsonObject json, ParamBuilder params) {
        json.addProperty("deviceId", deviceSecurity.getUsername());
        json.addProperty("encryptedValue", encryptor.resolve(params));
        json.addProperty("eventType", eventType);
    }

    public final void sendMaintainRequest(JsonObject json) {
        // Maps the four outcomes onto the listener and turns null strings into "" to meet its
        // non-null parameters. A failure goes to onRequestFailed, success to onComplete without
        // the result body, a server error to onFailure, and a warning's message is passed as the
        // listener's tag argument.
        apiClient.saveCookies("MaintainAuthentication", "/api/authentication/maintain", json.toString(), new ApiService.ApiErrorCallback() {
            @Override
            public void onFailure(final int code, @Nullable final String message) {
                callback.onRequestFailed(message != null ? message : "");
            }

            @Override
            public void onSuccess(@Nullable final String result) {
                callback.onComplete();
            }

            @Override
            public void onServerError(int code, @NonNull String message, @Nullable String tag) {
                callback.onFailure(code, message, tag != null ? tag : "");
            }

            @Override
            public void onWarning(final int code, @Nullable final String message) {
                callback.onWarning(code, message != null ? message : "");
            }

        });
    }

    public enum AuthMethod {
        FINGERPRINT,
        PIN
    }

}
