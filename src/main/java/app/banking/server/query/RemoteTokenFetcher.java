/*
 * Fetches V2 access tokens each time clearSession is called. With a loaded session it requests
 * /api/token and asks for the token to be stored. Without a session but with a device
 * registration, it posts a device-token query and asks for in-memory storage. Otherwise it reports
 * no token at once. parseToken turns each JSON answer into an AccessToken and ends in one call to
 * the target: onTokenReceived or onNoToken.
 */
package app.banking.server.query;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import analytics.tracking.ErrorLogger;
import analytics.tracking.LogSink;

import app.core.NameValue;
import app.core.NameValuePair;
import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.net.request.JsonRequestQuery;
import app.network.api.contract.ApiService;
import app.network.api.contract.AuthListener;
import app.network.queries.DeviceAccessTokenQuery;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.state.AppState;
import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.common.features.logon.netguardmobile.logic.GarvelixMobileDeviceRegistration;
import nz.co.belretro.droidbusinessbanking.common.framework.networkrequest.logic.providers.AccessToken;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

import org.joda.time.DateTime;

public class RemoteTokenFetcher extends ServiceProxy<AuthListener.AuthCallback> implements AuthListener {
    public final ErrorLogger crashReporter;
    public final DeviceRegistrationStore deviceRegistry;
    public final LogSink logger;
    /**
     * Kept so registrationCallback can read the device query's response text after the query
     * completes.
     */
    public DeviceAccessTokenQuery pendingRequest;
    public final ApiService requestProvider;
    public final AppState sessionProvider;
    public final ApiService.ApiResponseCallback v2Callback = new ApiService.ApiResponseCallback() {
        @Override
        public void onSuccess(@Nullable String str) {
            // Session-based tokens go to stored state, so inMemoryOnly is false.
            parseToken(RemoteTokenFetcher.this, str, false);
        }

        @Override
        public void onFailure(int i, @Nullable String str) {
            RemoteTokenFetcher.this.target.onNoToken();
        }

        @Override
        public void onWarning(int i, @Nullable String str) {
            RemoteTokenFetcher.this.target.onNoToken();
        }
    };
    public final ApiService.ApiVoidCallback registrationCallback = new ApiService.ApiVoidCallback() {
        @Override
        public void onCancel() {
            // The device-query result is read from pendingRequest rather than passed in. If the
            // request or its resultText is null, no callback is made.
            JsonRequestQuery jsonRequestQuery = RemoteTokenFetcher.this.pendingRequest;
            if (jsonRequestQuery != null) {
                String str = jsonRequestQuery.resultText;
                if (str != null) {
                    // Device-registration tokens are kept in memory only. This matches
                    // AccessTokenManager reading cachedToken while no session is loaded.
                    parseToken(RemoteTokenFetcher.this, str, true);
                }
            }
        }

        @Override
        public void onFailure(int i, @Nullable String str) {
            RemoteTokenFetcher.this.target.onNoToken();
        }

        @Override
        public void onWarning(int i, @Nullable String str) {
            RemoteTokenFetcher.this.target.onNoToken();
        }
    };

    public RemoteTokenFetcher(@NonNull ApiService apiService, @NonNull LogSink logSink, @NonNull AppState appState, @NonNull DeviceRegistrationStore deviceRegistrationStore, @NonNull ErrorLogger errorLogger) {
        super(AuthCallback.class);
        this.requestProvider = apiService;
        this.logger = logSink;
        this.sessionProvider = appState;
        this.deviceRegistry = deviceRegistrationStore;
        this.crashReporter = errorLogger;
    }

    public static void parseToken(RemoteTokenFetcher fetcher, String json, boolean inMemoryOnly) {
        try {
            // Gson returns null for null or empty input, which makes getAccessToken throw. The
            // catch below turns that into a logged exception and onNoToken.
            AccessTokenDto accessTokenDto = new Gson().fromJson(json, AccessTokenDto.class);
            if (!StringUtil.isEmpty(accessTokenDto.getAccessToken())) {
                // The issue time is now, so the expires_in lifetime counts from when the answer is
                // parsed. Tokens from this class are always tagged V2.
                AccessToken accessToken = new AccessToken(accessTokenDto.getAccessToken(), DateTime.now(), accessTokenDto.getExpiresInSeconds(), AccessToken.AccessTokenVersion.V2);
                fetcher.target.onTokenReceived(accessToken, inMemoryOnly);
            } else {
                fetcher.logger.log("Empty access token received from the server");
                fetcher.target.onNoToken();
            }
        } catch (Exception e) {
            fetcher.crashReporter.logException(new Throwable("Failed to parse access token received from the server", e));
            fetcher.target.onNoToken();
        }
    }

    @Override
    public void setCallback(AuthCallback authCallback) {
        // Wraps the callback through WeakProxies.newProxy with targetClass and stores it as
        // target, which every response path calls.
        this.target = WeakProxies.newProxy(authCallback, this.targetClass);
    }

    @Override
    public void clearSession() {
        if (this.sessionProvider.isSessionLoaded()) {
            this.requestProvider.loginWithPassword("AccessToken", false, "/api/token", this.v2Callback);
            return;
        }

        if (this.deviceRegistry.isRegistered()) {
            GarvelixMobileDeviceRegistration registration = this.deviceRegistry.getRegistration();
            String str = registration.deviceId;
            String str2 = registration.customerNumber;
            String deviceId = this.deviceRegistry.getDeviceId();
            // The identifiers come from two places: deviceId and customerNumber from the stored
            // registration, plus the store's own getDeviceId.
            DeviceAccessToken deviceAccessToken = new DeviceAccessToken(str, str2, deviceId);
            String json = new Gson().toJson(deviceAccessToken);
            String baseUrl = this.requestProvider.getBaseUrl();
            String userName = this.sessionProvider.getUserName();
            // The next line casts this list to ArrayList to add the header; any other List type
            // would throw ClassCastException.
            List<NameValue> createJsonHeaders = UiUtils.createJsonHeaders(baseUrl);
            ((ArrayList) createJsonHeaders).add(new NameValuePair("X-CSRF-Token", userName));
            this.pendingRequest = new DeviceAccessTokenQuery(json, createJsonHeaders);
            this.requestProvider.executeQuery(this.pendingRequest, this.registrationCallback);
        } else {
            // Runs synchronously inside await, so the waiter's flag is cleared before it would
            // block, and the caller gets null without waiting.
            this.target.onNoToken();
        }
    }
}
