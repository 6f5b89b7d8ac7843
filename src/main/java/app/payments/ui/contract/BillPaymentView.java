/*
 * View contract for bill payments. It can be disconnected and asked to cancel a payment by id. Its
 * listener receives the loaded payment, or a success or failure result as a code and a message.
 */
package app.payments.ui.contract;

import androidx.annotation.NonNull;

import app.data.Disconnectable;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public interface BillPaymentView extends Disconnectable {
    void cancelPayment(@NonNull String paymentId);

    interface BillPaymentListener {
        void onPaymentLoaded(@NonNull BasePayment payment);
        void onSuccess(int code, @NonNull String message);
        void onFailure(int code, @NonNull String message);
    }
}
