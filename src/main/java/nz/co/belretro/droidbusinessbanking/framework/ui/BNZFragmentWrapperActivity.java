/*
 * Opens whatever fragment class its intent names, under the theme its intent names. onCreate
 * applies the theme before the base class builds the screen. On a fresh start the base class's
 * onCreate calls createLoggedInFragment, which instantiates the named class and hands it the
 * intent's extras.
 */
package nz.co.belretro.droidbusinessbanking.framework.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import nz.co.belretro.droidbusinessbanking.ui.BNZBasicLoggedInFragmentActivity;

import ui.bnz.fragment.ThemedIntentWrapper;

/**
 * Hosts any fragment: extra BZFBW_CI names the fragment class, BZFBW_T the theme.
 */
public class BNZFragmentWrapperActivity extends BNZBasicLoggedInFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate, because the theme must be in place before
        // the activity inflates any views.
        setTheme(new ThemedIntentWrapper<>(getIntent()).getTheme());
        super.onCreate(savedInstanceState);
    }

    @Override
    public Fragment createLoggedInFragment() {
        Class<?> fragmentClass =
                (Class<?>) new ThemedIntentWrapper<>(getIntent()).bundle.getSerializable("BZFBW_CI");
        // The fragment factory builds the class by name through this activity's class loader. The
        // BZFBW_CI extra must hold a Class; without it fragmentClass is null and getName throws.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), fragmentClass.getName());
        // The fragment reads the extras it was opened with (their wrapper bundle) as its arguments.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
