/*
 * Adds two helpers for logged-in screens: one closes the screen, the other asks the app
 * component's state whether a session is loaded.
 */
package nz.co.belretro.droidbusinessbanking.ui;

/**
 * Base of the action bar screens shown inside a logged-in session.
 */
public abstract class BNZLoggedInActionBarActivity extends BNZActionBarActivity {

    public void closeScreen() {
        finish();
    }

    /**
     * Whether a logged-on session is loaded; the session's screens close without one.
     */
    public boolean getSessionAlive() {
        // The state is looked up anew on every call rather than cached.
        return app.style.UiUtils.getAppComponent().appStateProvider.get().isSessionLoaded();
    }
}
