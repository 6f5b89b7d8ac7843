/*
 * Logged-in wrapper activity for PIN settings: createLoggedInFragment builds the
 * PinConfigurationFragment that the BNZBasicLoggedInFragmentActivity base hosts.
 */
package nz.co.belretro.droidbusinessbanking.features.authentication.settings.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import fingerprint.settings.ui.PinConfigurationFragment;

import nz.co.belretro.droidbusinessbanking.ui.BNZBasicLoggedInFragmentActivity;

public class PinConfigurationActivity extends BNZBasicLoggedInFragmentActivity {
    @Override
    @NonNull
    public Fragment createLoggedInFragment() {
        Fragment fragment = new PinConfigurationFragment();
        // With setRetainInstance(true), this same fragment instance survives activity recreation,
        // such as rotation, instead of a fresh one being built.
        fragment.setRetainInstance(true);
        return fragment;
    }
}
