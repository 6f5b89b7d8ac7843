/*
 * Hands out bearer tokens by version. When it holds no unexpired token, it blocks the caller until
 * a fresh one arrives. Each path checks the held token first and otherwise calls
 * TokenWaiter.await, which starts a fetch through the listener's clearSession. The listener
 * answers through v2Callback or v3Callback, which save the token and call deliver on the matching
 * waiter to release the blocked thread. V2 tokens live in AppState while a session is loaded and
 * in cachedToken otherwise.
 */
package app.banking.server.query;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network.api.contract.AccessTokenSource;
import app.network.api.contract.AuthListener;
import app.state.AppState;

import nz.co.belretro.droidbusinessbanking.common.framework.networkrequest.logic.providers.AccessToken;

public class AccessTokenManager implements AccessTokenSource {
    /**
     * Holds V2 tokens received with inMemoryOnly set. getLegacyToken reads it only while no
     * session is loaded.
     */
    public AccessToken cachedToken = null;
    public final AuthListener.AuthCallback v2Callback = new AuthListener.AuthCallback() {
        @Override
        public void onTokenReceived(@NonNull AccessToken accessToken, boolean inMemoryOnly) {
            if (inMemoryOnly) {
                AccessTokenManager.this.cachedToken = accessToken;
            } else {
                AccessTokenManager.this.tokenStore.setAccessToken(accessToken);
            }
            // Delivered after the token is saved, so the released caller and later calls find it
            // already in place.
            AccessTokenManager.this.v2Waiter.deliver(accessToken.token);
        }

        @Override
        public void onNoToken() {
            AccessTokenManager.this.v2Waiter.deliver(null);
        }
    };
    public final AuthListener v2Source;
    public final TokenWaiter v2Waiter = new TokenWaiter(null);
    public final AuthListener.AuthCallback v3Callback = new AuthListener.AuthCallback() {
        @Override
        public void onTokenReceived(@NonNull AccessToken accessToken, boolean inMemoryOnly) {
            AccessTokenManager.this.tokenStore.setAccessToken(accessToken);
            AccessTokenManager.this.v3Waiter.deliver(accessToken.token);
        }

        @Override
        public void onNoToken() {
            AccessTokenManager.this.v3Waiter.deliver(null);
        }
    };
    public final AuthListener v3Source;
    public final TokenWaiter v3Waiter = new TokenWaiter(null);
    public final AppState tokenStore;

    /* Blocks the calling thread until the requested token has been delivered. */
    public final class TokenWaiter {
        /**
         * Last delivered token text, or null after onNoToken. It is kept until the next deliver.
         */
        public String value;
        /**
         * Set by await before the fetch starts. If deliver runs during clearSession on the same
         * thread, it clears this flag, so await skips wait() and returns at once.
         */
        public boolean waiting;

        /**
         * The argument is ignored; both waiters here pass null.
         */
        public TokenWaiter(Object obj) {
        }

        public final synchronized String await(AuthListener authListener) {
            this.waiting = true;
            authListener.clearSession();
            if (this.waiting) {
                try {
                    // wait() releases this waiter's monitor, which lets deliver enter from another
                    // thread and notify.
                    wait();
                } catch (InterruptedException e) {
                    e.getMessage();
                }
            }
            return this.value;
        }

        public final synchronized void deliver(@Nullable String str) {
            this.value = str;
            if (this.waiting) {
                notify();
            }
            this.waiting = false;
        }
    }

    public AccessTokenManager(@NonNull AuthListener authListener, @NonNull AppState appState, @NonNull AuthListener authListener2) {
        this.v2Source = authListener;
        this.v3Source = authListener2;
        // Registers each callback with its own listener, so each listener reports back to its own
        // waiter.
        authListener.setCallback(this.v2Callback);
        authListener2.setCallback(this.v3Callback);
        this.tokenStore = appState;
    }

    public final String getLegacyToken() {
        String str;
        if (this.tokenStore.isSessionLoaded()) {
            AccessToken accessToken = this.tokenStore.getAccessToken(AccessToken.AccessTokenVersion.V2);
            // A missing or expired stored token triggers a blocking fetch. The result is null if
            // the listener reports no token.
            if (accessToken == null || !accessToken.isNotExpired()) {
                str = this.v2Waiter.await(this.v2Source);
            } else {
                str = accessToken.token;
            }
        } else {
            AccessToken accessToken2 = this.cachedToken;
            if (accessToken2 == null || !accessToken2.isNotExpired()) {
                str = this.v2Waiter.await(this.v2Source);
            } else {
                str = this.cachedToken.token;
            }
        }
        return str;
    }

    @Override
    @Nullable
    public synchronized String getTokenForVersion(@NonNull AccessToken.AccessTokenVersion accessTokenVersion) {
        String str;
        int ordinal = accessTokenVersion.ordinal();
        // Ordinal 1 takes the V3 path, which reads the stored V3 token. Ordinal 0 and every other
        // ordinal fall back to the legacy V2 lookup.
        if (ordinal == 0) {
            str = getLegacyToken();
        } else if (ordinal != 1) {
            str = getLegacyToken();
        } else {
            AccessToken accessToken = this.tokenStore.getAccessToken(AccessToken.AccessTokenVersion.V3);
            if (accessToken == null || !accessToken.isNotExpired()) {
                str = this.v3Waiter.await(this.v3Source);
            } else {
                str = accessToken.token;
            }
        }
        return str;
    }
}
