package app.dalnoto.editor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dalnoto.model.DalnoTo;
import app.data.Disconnectable;
import app.payments.model2.BillPaymentResource;

/**
 * Adding a payee reports back through DalnoToEditCallback: onFailure with a code, onError with a
 * message only, or onAdded with the created payee.
 */
public interface DalnoToEditor
        extends Disconnectable {

    // make request to add a bill payee
    void addDalnoTo(@NonNull DalnoTo payee);

    // assign callback handler
    void setCallback(@Nullable DalnoToEditCallback callback);

    // callback method to notify bill payee view
    interface DalnoToEditCallback {

        // failed add bill payee
        void onFailure(int code, @NonNull String reason);

        // add bill payee failed
        void onError(@NonNull String message);

        // add bill payee successful
        void onAdded(@NonNull BillPaymentResource payee);
    }
}
