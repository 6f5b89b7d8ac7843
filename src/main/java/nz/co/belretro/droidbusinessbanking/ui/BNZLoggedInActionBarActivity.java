package nz.co.belretro.droidbusinessbanking.ui;

import app.state.AppState;

/**
 * Base of the action bar screens shown inside a logged-in session.
 */
public abstract class BNZLoggedInActionBarActivity extends BNZActionBarActivity {

    /** The session the screen belongs to; the logged-in screens set it as they are built. */
    public AppState presenter;

    public void closeScreen() {
        finish();
    }
}
