/*
 * Disconnectable view contract for showing one BasePayment. Its callback type reports an action's
 * outcome as the resulting payment, a plain error message, or a server error with a code and
 * message.
 */
package app.payments.scheduled.view;

import androidx.annotation.NonNull;

import app.data.Disconnectable;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public interface PaymentDetailView extends Disconnectable {

    void showPayment(@NonNull BasePayment payment);

    interface PaymentActionCallback {

        void onSuccess(@NonNull BasePayment payment);

        void onError(@NonNull String message);

        void onServerError(int code, @NonNull String message);

    }

}
