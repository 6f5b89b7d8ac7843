package nz.co.belretro.droidbusinessbanking.ui;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.session.timeout.pool.TimeoutPool;
import app.payments.events.handler.EventHandler;

/**
 * Base of the screens that show the action bar.
 */
public abstract class BNZActionBarActivity extends AppCompatActivity {

    /** The interaction timeout pool, set by each screen from the app component. */
    public TimeoutPool presenter;
    /** The session event bus, as screens that build their presenters in the constructor set it. */
    public EventHandler activityPresenter;

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setScreenTitle(String title) {
        setActionBarTitle(title);
    }

    public void setToolbarTitle(String title) {
        setActionBarTitle(title);
    }

    /** The action bar's up button; finishes unless a screen does otherwise. */
    public void onUpNavigation() {
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onUpNavigation();
        return true;
    }

    /** Shows the text a screen is opened with (e.g. the web view's title) in the action bar. */
    public void showMessage(String message) {
        setActionBarTitle(message);
    }
}
