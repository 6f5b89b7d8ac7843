/*
 * Logged-in wrapper activity for language settings: createLoggedInFragment returns a new
 * LanguageConfigurationFragment for the base activity to host.
 */
package nz.co.belretro.droidbusinessbanking.features.language.ui;

import androidx.fragment.app.Fragment;

import app.language.ui.LanguageConfigurationFragment;

import nz.co.belretro.droidbusinessbanking.ui.BNZBasicLoggedInFragmentActivity;

public final class LanguageConfigurationWrapperActivity extends BNZBasicLoggedInFragmentActivity {
    @Override
    public Fragment createLoggedInFragment() {
        LanguageConfigurationFragment newInstance = new LanguageConfigurationFragment();
        return newInstance;
    }
}
