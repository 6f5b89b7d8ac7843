package nz.co.belretro.droidbusinessbanking.ui;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.payments.events.handler.EventHandler;

/**
 * Base of the screens that show the action bar.
 */
public abstract class BNZActionBarActivity extends AppCompatActivity {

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

    /** Shows the text a screen is opened with (e.g. the web view's title) in the action bar. */
    public void showMessage(String message) {
        setActionBarTitle(message);
    }
}
