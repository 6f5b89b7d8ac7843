/*
 * When started, sends a logout request if the AppState reports a loaded session and does nothing
 * otherwise. Both execute callbacks are passed as null.
 */
package app.mobileauth.logon;

import app.mobileauth.logon.contract.Startable;
import app.session.logout.LogoutRequest;
import app.state.AppState;

public class LogonStarter implements Startable {

    public final AppState session;

    public LogonStarter(AppState session) {
        this.session = session;
    }

    @Override
    public void start() {
        if (session.isSessionLoaded()) {
            new LogoutRequest().execute(null, null);
        }
    }
}
