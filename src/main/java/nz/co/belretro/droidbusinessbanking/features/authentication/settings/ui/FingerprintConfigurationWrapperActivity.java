/*
 * Logged-in wrapper activity that shows fingerprint settings: its createLoggedInFragment hook
 * returns a new FingerprintConfigurationFragment for the BNZBasicLoggedInFragmentActivity base.
 */
package nz.co.belretro.droidbusinessbanking.features.authentication.settings.ui;

import androidx.fragment.app.Fragment;

import fingerprint.settings.ui.FingerprintConfigurationFragment;

import nz.co.belretro.droidbusinessbanking.ui.BNZBasicLoggedInFragmentActivity;

public final class FingerprintConfigurationWrapperActivity extends BNZBasicLoggedInFragmentActivity {
    @Override
    public Fragment createLoggedInFragment() {
        return new FingerprintConfigurationFragment();
    }
}
