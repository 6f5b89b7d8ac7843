package nz.co.belretro.droidbusinessbanking.ui;

import androidx.fragment.app.Fragment;

/**
 * Hosts the single fragment of a logged-in screen.
 */
public abstract class BNZBasicLoggedInFragmentActivity extends BNZBasicFragmentActivity {

    public abstract Fragment createLoggedInFragment();

    @Override
    public final Fragment createContentFragment() {
        return createLoggedInFragment();
    }
}
