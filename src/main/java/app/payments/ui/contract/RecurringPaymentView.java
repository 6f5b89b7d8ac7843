/*
 * Contract for showing a recurring payment by id. Its listener gets the loaded payment, plus
 * success or failure results as a code and a message.
 */
package app.payments.ui.contract;

import androidx.annotation.NonNull;

import app.data.Disconnectable;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public interface RecurringPaymentView extends Disconnectable {
    void showRecurringPayment(@NonNull String paymentId);

    interface RecurringPaymentListener {
        void onPaymentLoaded(@NonNull BasePayment payment);
        void onSuccess(int code, @NonNull String message);
        void onFailure(int code, @NonNull String message);
    }
}
