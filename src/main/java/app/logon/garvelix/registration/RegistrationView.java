/*
 * Contract for a registration screen that shows one device registration and toggles progress, with
 * listener types for a single attempt, for result lists and for soft-token status. Callers attach
 * RegistrationCallbacks and a RegistrationStatusListener. RegistrationResultListener is declared
 * here, but no method of this interface attaches it.
 */
package app.logon.garvelix.registration;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Disconnectable;
import app.garvelix.activation.SoftTokenRegistrar;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.features.logon.netguardmobile.logic.GarvelixMobileDeviceRegistration;

public interface RegistrationView extends Disconnectable {

    void attachRegistrationListener(@NonNull RegistrationCallbacks callbacks);

    void showRegistration(@NonNull GarvelixMobileDeviceRegistration registration);

    void attachStatusListener(@NonNull RegistrationStatusListener callbacks);

    void showProgress();

    void hideProgress();


    /**
     * Callbacks for one registration attempt; onRegistrationFailure and onRegistrationSucceeded
     * carry the registration they concern.
     */
    interface RegistrationCallbacks {

        void onRegistrationFailure(int errorCode, @NonNull String message, @NonNull GarvelixMobileDeviceRegistration registration);

        /**
         * Unlike its two siblings, this error carries no registration and no code, only a message
         * and a progress flag.
         */
        void onRegistrationError(@NonNull String message, boolean incrementProgress);

        void onRegistrationSucceeded(@NonNull GarvelixMobileDeviceRegistration registration);
    }


    interface RegistrationResultListener {

        void onError(int errorCode, @NonNull String message);

        /**
         * Receives a List, whereas onSoftTokenRetrieved below receives a concrete ArrayList.
         */
        void onSuccess(@NonNull List<GarvelixMobileDeviceRegistration> registrations, int currentState);

        void onFailure(@NonNull String message);

    }

    interface RegistrationStatusListener {

        void onSoftTokenError(int errorCode, @NonNull String message, boolean recoverable);

        /**
         * currentState is annotated as non-negative; credentials and message may be null, but
         * registrations may not.
         */
        void onSoftTokenRetrieved(@Nullable SoftTokenRegistrar.Credentials credentials, @NonNull ArrayList<GarvelixMobileDeviceRegistration> registrations, @IntRange(from = 0) int currentState, @Nullable String message);

        void onSoftTokenFailure(int errorCode, @NonNull String message);
    }
}
