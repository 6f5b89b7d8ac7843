/*
 * Lets a caller register an AuthCallback, which is told either that no token exists or that a
 * token arrived, with a flag marking whether it was refreshed. It also offers clearSession and
 * inherits the Disconnectable members.
 */
package app.network.api.contract;

import androidx.annotation.NonNull;

import app.data.Disconnectable;
import nz.co.belretro.droidbusinessbanking.common.framework.networkrequest.logic.providers.AccessToken;

public interface AuthListener extends Disconnectable {
    void setCallback(AuthCallback callback);

    void clearSession();

    public interface AuthCallback {
        void onNoToken();

        void onTokenReceived(@NonNull AccessToken token, boolean refreshed);
    }
}
