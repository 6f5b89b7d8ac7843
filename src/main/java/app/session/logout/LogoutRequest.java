package app.session.logout;

import app.di2.AppComponent;
import app.network.queries.PlistQuery;
import app.style.UiUtils;

import java.net.CookieManager;

/**
 * This logout query clears cookies and the stored authorisation, either before sending or instead
 * of sending.
 */
public class LogoutRequest extends PlistQuery {
    @Override
    public void onBeforeRequest() {

        cookieStorage.clear();

        AppComponent component = UiUtils.getAppComponent();
        component.getNavigationStore().clearAll();
    }

    @Override
    public void execute(Runnable onSuccess, Runnable onError) {
        // When cookie storage holds no session cookie, no request is sent. Local state is cleared and
        // onSuccess is posted to the main handler, so onError is never called on this path.
        boolean localOnly = !cookieStorage.hasSessionCookie();
        if (localOnly) {
            cookieStorage.clear();

            AppComponent component = UiUtils.getAppComponent();
            component.getNavigationStore().clearAll();

            mainHandler.post(onSuccess);
        } else {
            super.execute(onSuccess, onError);
        }
    }

    @Override
    public String getPath() {
        return "/app/xml/logout.htm";
    }

    @Override
    public boolean isTrackedInSession() {
        return false;
    }

    @Override
    public void saveCookies(CookieManager cookieManager) {

    }
}
