/*
 * Adds the subclass's content fragment into android.R.id.content on a fresh start only, so
 * createContentFragment runs once per new activity rather than on every recreation.
 */
package nz.co.belretro.droidbusinessbanking.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Hosts the single fragment its subclass creates, filling the whole content area.
 */
public abstract class BNZBasicFragmentActivity extends BNZLoggedInActionBarActivity {

    public abstract Fragment createContentFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // replace rather than add clears anything already in the content view first. The
            // commit is carried out asynchronously after onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, createContentFragment())
                    .commit();
        }
    }
}
