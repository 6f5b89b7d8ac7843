/*
 * Reports availability as an enabled flag by trying to install or update the security provider
 * through Google Play services.
 */
package app.core.common.base.modules.services.platform.system.providers;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import app.statemachine.contracts.Enablable;

public final class PlayServicesChecker implements Enablable {

    public final Context context;

    public PlayServicesChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns whether the security provider could be installed through Google Play services.
     */
    @Override
    public boolean isEnabled() {
        try {
            // Runs again on every call, with no cached result. Either of the two Play services
            // exceptions maps to false, and anything else thrown is not caught here.
            ProviderInstaller.installIfNeeded(context);
            return true;
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException unused) {
            return false;
        }
    }
}
