/*
 * Contract that handles a transfer request. It also declares a listener that receives a possibly
 * null currency amount on success, a code and message on error, or a plain message.
 */
package app.ui.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Disconnectable;
import app.payments.model.CurrencyAmount;
import transfer.model.TransferRequest;

public interface ResultHandler extends Disconnectable {

    interface ResultListener {

        void onSuccess(
                final @Nullable CurrencyAmount amount);

        void onError(
                final int code,
                final @NonNull String message);

        void onMessage(
                final @NonNull String message);
    }

    void handleResult(
            final @NonNull TransferRequest request);
}
