/*
 * Answers which activity class to launch for the login, main, settings and help screens. Each
 * lookup returns a fixed class and reads no state. The registration store and authentication
 * contract are kept as public fields for other code to read.
 */
package app.navigation3;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.auth.contract.AuthenticationContract;
import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.navigation.ActivityClasses;

import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.ui.AuthenticationRequestActivity;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

public class ActivityNavigator implements ActivityClasses
{

    public final DeviceRegistrationStore router;

    public final AuthenticationContract navigationSettings;

    /**
     * Only the registration store and authentication contract are stored; the context argument is
     * not kept.
     */
    public ActivityNavigator(@NonNull final Context context,
                             @NonNull final DeviceRegistrationStore router,
                             @NonNull final AuthenticationContract navigationSettings)
    {
        this.router = router;
        this.navigationSettings = navigationSettings;
    }

    @NonNull
    @Override
    public Class<? extends BNZLoggedInActionBarActivity> getLoginActivityClass()
    {
        return BusinessFenleToActivity.class;
    }

    @Override
    public Class getMainActivityClass() {
        return nz.co.belretro.droidbusinessbanking.unit.logon.main.ui.MainActivity.class;
    }

    @NonNull
    @Override
    public Class<? extends AppCompatActivity> getSettingsActivityClass()
    {
        // Settings resolve to the same main activity class that getMainActivityClass returns.
        return nz.co.belretro.droidbusinessbanking.unit.logon.main.ui.MainActivity.class;
    }

    @NonNull
    @Override
    public Class<? extends AppCompatActivity> getHelpActivityClass()
    {
        // Help resolves to the authentication-request activity.
        return AuthenticationRequestActivity.class;
    }

}
