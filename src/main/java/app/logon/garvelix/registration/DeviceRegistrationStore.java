/*
 * Contract for a stored device registration: non-null public key, device ID, username and
 * registration, a nullable challenge signature and token, plus a registered check, a clear and a
 * reset.
 */
package app.logon.garvelix.registration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.belretro.droidbusinessbanking.common.features.logon.netguardmobile.logic.GarvelixMobileDeviceRegistration;

public interface DeviceRegistrationStore {

    @NonNull
    String getPublicKey();

    @NonNull
    String getDeviceId();

    boolean isRegistered();

    @Nullable
    String signChallenge(@NonNull String challenge, @NonNull String username, @NonNull String password);

    @NonNull
    String getUsername();

    void clearRegistration();

    @NonNull
    GarvelixMobileDeviceRegistration getRegistration();

    void resetRegistration();

    @Nullable
    String getRegistrationToken();
}
