/*
 * Contract for loading a quote for one payment by id. The listener gets the rated payment with its
 * query messages, or else an error or a warning, each carrying a code and text.
 */
package app.payments.international.authorisation.contract;

import androidx.annotation.NonNull;

import java.util.List;

import app.data.Disconnectable;
import app.payments.model4.RatedPayment;
import nz.co.belretro.droidbusinessbanking.common.domain.QueryMessage;

public interface PaymentQuoteContract extends Disconnectable {

    void loadQuote(@NonNull String paymentId);

    interface PaymentQuoteListener {
        void onLoaded(@NonNull RatedPayment payment, @NonNull List<QueryMessage> messages);
        void onError(int errorCode, @NonNull String message);
        void onWarning(int errorCode, @NonNull String message);
    }
}
