/*
 * Keeps the session's cookies in one java.net CookieManager store and copies them between that
 * store and the per-request stores used by queries. load replaces the session cookies with a
 * reply's cookies, unless the reply has none, and then stamps the elapsed-realtime clock. save
 * replaces a request store's cookies with the session's cookies. clear, save, load,
 * hasSessionCookie and getSessionId are synchronized on this object.
 */
package app.banking.server.query;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

import app.network.api.contract.CookieSessionStore;

/**
 * Queries run on threads of their own; load and save empty a store before they copy into it, so
 * the session's store is read and written under its lock (a request reading it mid-copy found no
 * session cookie).
 */
public class CookieManagerSessionStore implements CookieSessionStore {

    /**
     * Elapsed-realtime milliseconds since boot of the last load or expire. It is 0 after
     * construction or clear, and getExpiryTime returns it unchanged.
     */
    @VisibleForTesting
    public long lastUpdateTime;
    /**
     * Public and not final, so hasSessionCookie and getSessionId copy it to a local and check for
     * null before using it.
     */
    public CookieManager cookieManager;

    public CookieManagerSessionStore() {
        super();
        cookieManager = new CookieManager();
        lastUpdateTime = 0;
    }

    @Override
    public synchronized void clear() {
        cookieManager.getCookieStore().removeAll();
        lastUpdateTime = 0;
    }

    @Override
    public synchronized void save(@NonNull final CookieStore cookieStore) {
        CookieStore fromCookieStore = cookieManager.getCookieStore();
        // The session store is the source and the given request store is the target, so
        // copyCookies removes the target's earlier cookies.
        CookieStore toCookieStore = cookieStore;
        copyCookies(fromCookieStore, toCookieStore);
    }

    @Override
    public synchronized boolean hasSessionCookie() {
        final CookieManager cookieManager = this.cookieManager;
        if (cookieManager != null) {
            final CookieStore cookieStore = cookieManager.getCookieStore();
            List<HttpCookie> cookies = cookieStore.getCookies();
            for (HttpCookie cookie : cookies) {
                if ("JSESSIONID".equals(cookie.getName())) {
                    // A JSESSIONID cookie with a null value is skipped and the search goes on.
                    // getSessionId instead returns the first JSESSIONID value, even when it is
                    // null.
                    if (cookie.getValue() != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public synchronized void load(@NonNull final CookieStore cookieStore) {
        CookieStore toCookieStore = cookieManager.getCookieStore();
        // A reply without cookies (a ping sent before the logon set the session cookie) keeps the
        // session's cookies.
        if (!cookieStore.getCookies().isEmpty()) {
            copyCookies(cookieStore, toCookieStore);
        }
        // The time is stamped even when the reply had no cookies and nothing was copied.
        lastUpdateTime = SystemClock.elapsedRealtime();
    }

    @Nullable
    @Override
    public synchronized String getSessionId() {
        final CookieManager cookieManager = this.cookieManager;
        if (cookieManager != null) {
            CookieStore cookieStore = cookieManager.getCookieStore();
            List<HttpCookie> cookies = cookieStore.getCookies();
            for (HttpCookie cookie : cookies) {
                if ("JSESSIONID".equals(cookie.getName())) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    @NonNull
    @Override
    public List<HttpCookie> getCookies2() {
        return cookieManager.getCookieStore().getCookies();
    }

    @Override
    public long getExpiryTime() {
        // Returns the last update stamp, not a computed deadline. A value of 0 means the store has
        // not been loaded since construction or clear.
        return lastUpdateTime;
    }

    @Override
    public void expire() {
        lastUpdateTime = SystemClock.elapsedRealtime();
    }

    @NonNull
    public final CookieStore copyCookies(@NonNull CookieStore fromCookieStore,
                                         @NonNull CookieStore toCookieStore) {
        List<URI> fromURIs = fromCookieStore.getURIs();

        // The target is emptied first so that it ends up mirroring the source. For example, if the
        // target held cookie A and the source holds B, the target ends with only B.
        toCookieStore.removeAll();
        for (URI fromURI : fromURIs) {
            List<HttpCookie> fromCookies = fromCookieStore.get(fromURI);
            int fromCookiesCount = fromCookies != null ? fromCookies.size() : 0;
            String fromURIString = fromURI.toASCIIString();
            if (fromCookies != null) {
                for (HttpCookie cookie : fromCookies) {
                    String cookieClassSimpleName = cookie.getClass().getName();
                    String cookieToString = cookie.toString();
                    // Each cookie is added under the URI it was read from, which keeps the
                    // source's URI association.
                    toCookieStore.add(fromURI, cookie);
                }
            }
        }
        return toCookieStore;
    }

}
