/*
 * Declares the contract for loading one payment's authorisation details by id. Its callbacks
 * report the loaded payment, or a warning or failure with a code and message.
 */
package app.payment.authorisation.api;

import androidx.annotation.NonNull;

import app.data.Disconnectable;

import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public interface AuthorisationDetailsView extends Disconnectable {

    void requestPaymentDetails(@NonNull String id);

    interface AuthorisationDetailsCallbacks {
        void onPaymentLoaded(@NonNull BasePayment payment);
        void onRequestWarning(int code, @NonNull String message);
        void onRequestFailed(int code, @NonNull String message);
    }
}
