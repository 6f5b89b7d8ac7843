package nz.co.belretro.droidbusinessbanking.ui;

/**
 * Base of the action bar screens shown inside a logged-in session.
 */
public abstract class BNZLoggedInActionBarActivity extends BNZActionBarActivity {

    public void closeScreen() {
        finish();
    }
}
