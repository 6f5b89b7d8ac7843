/*
 * Works like BNZBasicFragmentActivity, except that the subclass supplies the fragment through
 * createLoggedInFragment and the fragment is added under a fixed tag.
 */
package nz.co.belretro.droidbusinessbanking.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Hosts the single fragment of a logged-in screen, filling the whole content area. The settings
 * entries start these as logged-in action bar screens.
 */
public abstract class BNZBasicLoggedInFragmentActivity extends BNZLoggedInActionBarActivity {

    public abstract Fragment createLoggedInFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // The BBLIFA_CF tag lets other code fetch this fragment with findFragmentByTag,
            // including after the fragment manager has restored it.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, createLoggedInFragment(), "BBLIFA_CF")
                    .commit();
        }
    }
}
