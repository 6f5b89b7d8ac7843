/*
 * Contract that TransferDetailsPresenter implements: it fills the given RatedPayment, returns that
 * same payment on success, and reports coded errors or plain messages.
 */
package app.payments.international.authorisation.contract;

import androidx.annotation.NonNull;

import app.data.Disconnectable;
import app.payments.model4.RatedPayment;

public interface TransferDetailsContract extends Disconnectable {

    void loadTransferDetails(@NonNull RatedPayment payment);

    interface TransferDetailsListener {
        void onSuccess(@NonNull RatedPayment payment);
        void onError(int errorCode, @NonNull String message);
        void onMessage(@NonNull String message);
    }
}
