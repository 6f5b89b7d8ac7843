/*
 * Fetches V3 access tokens. clearSession requests /api/v3/token through loadAccounts, and
 * V3TokenCallback either turns the reply into an AccessToken tagged V3 or reports no token. Every
 * reply path ends in one call on the registered target, which AccessTokenManager's v3Callback uses
 * to store the token and release its waiter.
 */
package app.banking.server.query;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import analytics.tracking.ErrorLogger;

import app.network.api.contract.ApiService;
import app.network.api.contract.AuthListener;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;

import nz.co.belretro.droidbusinessbanking.common.framework.networkrequest.logic.providers.AccessToken;

import org.joda.time.DateTime;

public final class TokenV3Fetcher extends ServiceProxy<AuthListener.AuthCallback> implements AuthListener {
    public final ApiService.ApiResponseCallback callback;
    public final ErrorLogger crashReporter;
    public final ApiService requestProvider;

    public static final class V3TokenCallback implements ApiService.ApiResponseCallback {
        public final TokenV3Fetcher fetcher;

        public V3TokenCallback(TokenV3Fetcher tokenV3Fetcher) {
            this.fetcher = tokenV3Fetcher;
        }

        @Override
        public void onSuccess(String str) {
            TokenV3Fetcher tokenV3Fetcher = this.fetcher;
            try {
                AccessTokenDto accessTokenDto = new Gson().fromJson(str, AccessTokenDto.class);
                String accessToken = accessTokenDto.getAccessToken();
                // A null or zero-length token is reported as no token, without a log entry.
                if (accessToken != null && accessToken.length() > 0) {
                    AccessToken token = new AccessToken(accessTokenDto.getAccessToken(), DateTime.now(), accessTokenDto.getExpiresInSeconds(), AccessToken.AccessTokenVersion.V3);
                    // inMemoryOnly is false, so the receiver stores the token in app state.
                    tokenV3Fetcher.target.onTokenReceived(token, false);
                } else {
                    tokenV3Fetcher.target.onNoToken();
                }
            } catch (Throwable th) {
                tokenV3Fetcher.crashReporter.logException(new Throwable("Failed to parse V3 access token received from the server", th));
                tokenV3Fetcher.target.onNoToken();
            }
        }

        @Override
        public void onFailure(int i, String str) {
            this.fetcher.target.onNoToken();
        }

        @Override
        public void onWarning(int i, String str) {
            this.fetcher.target.onNoToken();
        }
    }

    public TokenV3Fetcher(@NonNull ApiService apiService, @NonNull ErrorLogger errorLogger) {
        super(AuthCallback.class);
        this.requestProvider = apiService;
        this.crashReporter = errorLogger;
        // The callback holds this fetcher, so replies reach whatever target setCallback installed
        // last.
        this.callback = new V3TokenCallback(this);
    }

    @Override
    public void clearSession() {
        this.requestProvider.loadAccounts("AccessTokenV3", "/api/v3/token", this.callback);
    }

    @Override
    public void setCallback(AuthCallback authCallback) {
        this.target = WeakProxies.newProxy(authCallback, this.targetClass);
    }
}
