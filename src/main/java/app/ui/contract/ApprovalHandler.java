/*
 * Contract that renders a pending transaction request, with a flag for showing a review. It also
 * declares a listener whose callbacks deliver a labelled preview with step-up and signature flags,
 * or a code and message on retry or on failure.
 */
package app.ui.contract;

import androidx.annotation.NonNull;

import app.data.Disconnectable;
import app.payments.model.Labelled;
import transfer.model.TransactionRequest;

public interface ApprovalHandler extends Disconnectable {

    interface ApprovalListener {

        void onReady(
                final @NonNull Labelled preview,
                final boolean stepUp,
                final boolean signature);

        void onRetry(
                final int code,
                final @NonNull String message);

        void onFailure(
                final int code,
                final @NonNull String message);
    }

    void render(
            final @NonNull TransactionRequest pendingRequest,
            final boolean showReview);
}
