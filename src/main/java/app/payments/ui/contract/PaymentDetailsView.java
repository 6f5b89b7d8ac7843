/*
 * Contract for showing one payment. A nullable listener can be set or cleared, and it receives the
 * loaded PaymentItem list, warnings or failures; each warning and failure carries an int code and
 * a message.
 */
package app.payments.ui.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.data.Disconnectable;
import app.payments.model3.PaymentItem;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public interface PaymentDetailsView extends Disconnectable {
    void setListener(@Nullable PaymentListener listener);
    void showPayment(@NonNull BasePayment payment);

    interface PaymentListener {
        void onPaymentsLoaded(@NonNull List<PaymentItem> payments);
        void onWarning(int code, @NonNull String message);
        void onFailure(int code, @NonNull String message);
    }
}
