/*
 * Contract that triggers loading of scheduled payments. Its listener gets the list of loaded
 * payments, or success and failure results carrying a code and a message.
 */
package app.payments.ui.contract;

import androidx.annotation.NonNull;

import java.util.List;

import app.data.Disconnectable;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public interface ScheduledPaymentsView extends Disconnectable {
    void loadScheduledPayments();

    interface ScheduledPaymentsListener {
        void onSuccess(int code, @NonNull String message);
        void onFailure(int code, @NonNull String message);
        void onScheduledPaymentsLoaded(@NonNull List<BasePayment> payments);
    }
}
