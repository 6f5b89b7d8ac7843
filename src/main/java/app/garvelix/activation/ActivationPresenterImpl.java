/*
 * Drives soft token activation. submitCredentials signs the challenge through the registration
 * store, keeps the resulting registration code and device id, then refreshes the code view. That
 * view's listener sends those values, with a generated token, to the activation endpoint, and
 * ActivationCallback routes the result to the error listener. dismissRegistration requests an
 * out-of-band verification code and reports to the prompt listener. Both listeners are WeakProxies
 * proxies that start as empty placeholders and return to them on disconnect. Failed requests call
 * resetState.
 */
package app.garvelix.activation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.DateUtil;
import app.core.NameValue;
import app.core.StringNameValuePair;
import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.logon.garvelix.registration.RegistrationListener;
import app.logon.otp.view.CodeView;
import app.network.api.contract.ApiService;
import plist.JsonObject;
import app.proxy.WeakProxies;
import analytics.tracking.LogSink;
import time.clock.api.TimeSource;

import java.util.ArrayList;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public final class ActivationPresenterImpl implements RegistrationListener {
    public final ApiService networkService;
    @NonNull
    public final Context context;
    public final CodeView activationEvents;
    public final DeviceRegistrationStore tokenProvider;
    public final TimeSource clockProvider;
    public final LogSink errorReporter;
    /**
     * Set by submitCredentials from signChallenge, so it is null when signing fails; resetState
     * also sets it back to null.
     */
    public String registrationCode;
    public String oobCode;
    public ErrorListener activationScreen;
    public PromptListener oobScreen;

    public ActivationPresenterImpl(@NonNull Context context, @NonNull CodeView activationEvents, @NonNull DeviceRegistrationStore tokenProvider, @NonNull ApiService networkService, @NonNull TimeSource clockProvider, @NonNull LogSink errorReporter) {
        this.context = context;
        this.activationEvents = activationEvents;
        this.tokenProvider = tokenProvider;
        this.networkService = networkService;
        this.clockProvider = clockProvider;
        this.errorReporter = errorReporter;
        // Placeholder listeners are installed here so a result arriving before any attach never
        // meets a null field.
        activationScreen = WeakProxies.newEmptyProxy(ErrorListener.class);
        oobScreen = WeakProxies.newEmptyProxy(RegistrationListener.PromptListener.class);
        // tokenListener is a field initializer, which Java runs before this constructor body, so
        // the listener passed here is already built.
        activationEvents.attachListener(tokenListener);
    }

    @Override
    public void attachPromptListener(@NonNull PromptListener promptView) {
        this.oobScreen = WeakProxies.newProxy(promptView, PromptListener.class);
    }

    @Override
    public void attachErrorListener(@NonNull ErrorListener errorView) {
        this.activationScreen = WeakProxies.newProxy(errorView, ErrorListener.class);
    }

    /**
     * Drops the attached listeners; later results go to empty placeholders, as before any attach.
     */
    @Override
    public void disconnect() {
        activationScreen = WeakProxies.newEmptyProxy(ErrorListener.class);
        oobScreen = WeakProxies.newEmptyProxy(PromptListener.class);
    }

    @Override
    public void submitCredentials(@NonNull SoftTokenRegistrar.Credentials credentials, @NonNull String deviceId) {
        // Both fields must be set before the code view reports a token, because onCodeReady reads
        // them when it builds the request.
        this.registrationCode = tokenProvider.signChallenge(credentials.username, credentials.password, credentials.deviceKey);
        this.oobCode = deviceId;
        activationEvents.refresh();
    }

    @Override
    public void dismissRegistration() {
        ArrayList<NameValue> params = new ArrayList<>();
        // Sends an empty parameter list. On failure the state is reset and the error text goes to
        // onPromptShown rather than to an error callback.
        networkService.fetchTransactions("RequestOOBVerificationCode", "/app/xml/requestOOBVerificationCode.htm", "RequestOOBVerificationCode", params, new ApiService.ApiFullCallback() {
            @Override
            public void onSuccess(@NonNull JsonObject additionalData, @NonNull JsonObject transaction) {
                oobScreen.onPromptDismissed();
            }

            @Override
            public void onWarning(int statusCode, @Nullable String error) {
                resetState(ActivationPresenterImpl.this);
                String errorMsg = fallbackIfBlank(ActivationPresenterImpl.this, error, context.getString(R.string.general_fatal_error), "RequestOOBVerificationCodeFatal");
                oobScreen.onPromptError(statusCode, errorMsg);
            }

            @Override
            public void onFailure(int statusCode, @Nullable String error) {
                resetState(ActivationPresenterImpl.this);
                String errorMsg = fallbackIfBlank(ActivationPresenterImpl.this, error, context.getString(R.string.error_generic), "RequestOOBVerificationCodeError");
                oobScreen.onPromptShown(errorMsg);
            }
        });
    }

    public final CodeView.CodeListener tokenListener = new CodeView.CodeListener() {
        @Override
        public void onCodeReady(@NonNull String deviceToken) {
            ArrayList<NameValue> transactions = new ArrayList<>();
            transactions.add(new StringNameValuePair("registrationCode", registrationCode));
            transactions.add(new StringNameValuePair("generatedToken", deviceToken));
            // The OOB parameter is left out when the device id is null or blank, so the request
            // then carries only registrationCode, generatedToken and phoneTime.
            if (!StringUtil.isBlank(oobCode)) {
                transactions.add(new StringNameValuePair("OOBVerificationCode", oobCode));
            }
            // phoneTime comes from the injected clock, formatted with DateUtil.isoDateTimeZone.
            transactions.add(new StringNameValuePair("phoneTime", DateUtil.isoDateTimeZone.format(clockProvider.now().toDate())));
            networkService.fetchTransactions("ActivateGarvelixMobile", "/app/xml/softtokenactivate.htm", "SoftTokenActivateRequest", transactions, new ActivationCallback(ActivationPresenterImpl.this));
        }
    };

    /**
     * Returns s unless it is blank. In that case it logs a MissingData event tagged with status
     * and returns x; for example, a null error on activation failure logs
     * ActivateGarvelixMobileError and yields the error_generic string.
     */
    public static String fallbackIfBlank(ActivationPresenterImpl p, String s, String x, String status) {
        if (StringUtil.isBlank(s)) {
            p.errorReporter.logError("GarvelixMobileActivation", "MissingData", status);
            s = x;
        }
        return s;
    }

    /**
     * Clears the store's registration and both codes, so neither code from the failed attempt is
     * reused by a later onCodeReady.
     */
    public static void resetState(ActivationPresenterImpl p) {
        p.tokenProvider.resetRegistration();
        p.registrationCode = null;
        p.oobCode = null;
    }
}
