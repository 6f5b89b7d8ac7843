package app.dalnoto.service;

import androidx.annotation.NonNull;

import app.core.NameValue;
import app.data.Disconnectable;
import app.payments.model2.BillPaymentResource;

import java.util.List;

/**
 * Results arrive through DalnoToCallback; onFailure and onServerError each carry a code and a
 * non-null message.
 */
public interface DalnoToService
        extends Disconnectable {

    // update bill payees
    void updateBillPayees(@NonNull List<NameValue> params);

    // delete bill payee
    void deleteDalnoTo(int index);

    // message notification
    interface DalnoToCallback {
        // error occurs
        void onFailure(int code, @NonNull String message);

        // request succeeded with the bill payee list
        void onSuccess(@NonNull List<BillPaymentResource> data);

        // technical error has occured
        void onServerError(int code, @NonNull String message);
    }
}
