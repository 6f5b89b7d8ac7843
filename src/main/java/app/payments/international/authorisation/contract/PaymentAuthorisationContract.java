/*
 * Contract for loading one payment's authorisation details by id. Results arrive as a populated
 * RatedPayment, a coded error, or a plain message.
 */
package app.payments.international.authorisation.contract;

import androidx.annotation.NonNull;

import app.data.Disconnectable;
import app.payments.model4.RatedPayment;

public interface PaymentAuthorisationContract extends Disconnectable {

    void loadPaymentDetails(@NonNull String paymentId);

    interface PaymentAuthorisationListener {
        void onSuccess(@NonNull RatedPayment payment);
        void onError(int errorCode, @NonNull String message);
        void onMessage(@NonNull String message);
    }
}
