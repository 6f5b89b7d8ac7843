package nz.co.belretro.droidbusinessbanking.features.fenleto.settingsmenu.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.settings.screens.NotificationsFragment;

import nz.co.belretro.droidbusinessbanking.ui.BNZBasicLoggedInFragmentActivity;

/**
 * Wrapper activity that shows the notifications configuration screen from the main hub.
 */
public class NotificationsConfigurationWrapperActivity extends BNZBasicLoggedInFragmentActivity {

    @NonNull
    @Override
    public Fragment createLoggedInFragment() {
        // A new NotificationsFragment is created on every call and hosted inside the logged-in
        // activity shell.
        return new NotificationsFragment();
    }

}
