/*
 * Contract for loading a transfer authorisation from a RatedPayment. Its success callback takes
 * the broader DisplayablePayment type; failures arrive as coded errors or plain messages.
 */
package app.payments.international.authorisation.contract;

import androidx.annotation.NonNull;

import app.data.Disconnectable;
import app.payments.model4.DisplayablePayment;
import app.payments.model4.RatedPayment;

public interface TransferAuthorisationContract extends Disconnectable {

    void loadTransferAuthorisation(@NonNull RatedPayment payment);

    interface TransferAuthorisationListener {
        void onSuccess(@NonNull DisplayablePayment payment);
        void onError(int errorCode, @NonNull String message);
        void onMessage(@NonNull String message);
    }
}
