/*
 * Logged-in wrapper activity whose content is a new MyDetailsFragment, supplied through the base
 * class's fragment factory method.
 */
package nz.co.belretro.droidbusinessbanking.features.fenleto.settingsmenu.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.settings.screens.MyDetailsFragment;

import nz.co.belretro.droidbusinessbanking.ui.BNZBasicLoggedInFragmentActivity;

/**
 * Main hub wrapper activity for the my details screen
 */
public class MyDetailsWrapperActivity extends BNZBasicLoggedInFragmentActivity {

    @NonNull
    @Override
    public Fragment createLoggedInFragment() {
        return new MyDetailsFragment();
    }

}
