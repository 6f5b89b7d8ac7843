/*
 * Contract for loading payments. Its callbacks report loading, failure with a message, or success
 * with a code and a string named secId.
 */
package app.payments.ui.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Disconnectable;

public interface PaymentListView extends Disconnectable {
    void setListener(@Nullable PaymentListListener listener);

    void loadPayments();

    interface PaymentListListener {
        void onSuccess(int code, @NonNull String secId);
        void onFailure(int code, @NonNull String message);
        void onLoading();
    }
}
