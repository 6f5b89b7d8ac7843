package nz.co.belretro.droidbusinessbanking.ui;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that show the action bar.
 */
public abstract class BNZActionBarActivity extends AppCompatActivity {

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
}
