/*
 * Contract that loads an account together with a pending payment and pre-auth and refresh flags.
 * It also declares a statement listener, which setListener installs and which may be null.
 */
package app.ui.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Disconnectable;
import app.payments.model3.PaymentRequest;
import app.payments.model3.TransactionSummary;

public interface StatementHandler extends Disconnectable {

    interface StatementListener {

        /**
         * onLoaded may deliver a null summary alongside three flags. onWarning and onFailure each
         * carry a code and a message that may be null, unlike the non-null messages in the other
         * handlers' listeners.
         */
        void onLoaded(
                final @Nullable TransactionSummary summary,
                final boolean transferEnabled,
                final boolean dialogEnabled,
                final boolean paperless);

        void onWarning(
                final int code,
                final @Nullable String message);

        void onFailure(
                final int code,
                final @Nullable String message);
    }

    void setListener(
            final @Nullable StatementListener listener);

    void loadAccount(
            final @NonNull String accountId,
            final @NonNull PaymentRequest pendingPayment,
            final boolean preAuth,
            final boolean refresh);
}
