/*
 * Moves cookies between a java.net.CookieStore and this store through save and load. It also
 * exposes a possibly null session id, a session-cookie check, an expiry time, and clear and expire
 * operations.
 */
package app.network.api.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.List;

public interface CookieSessionStore {
    void save(@NonNull CookieStore store);

    boolean hasSessionCookie();

    void load(@NonNull CookieStore store);

    @Nullable
    String getSessionId();

    @NonNull
    List<HttpCookie> getCookies2();

    void clear();

    long getExpiryTime();

    void expire();
}
