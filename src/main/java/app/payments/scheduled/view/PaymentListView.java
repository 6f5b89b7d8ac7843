/*
 * Disconnectable view contract for a payment list: it shows messages, errors and an empty state,
 * and takes a ListCallback listener. ListCallback covers completion, cancellation, tagged success
 * or warning, and errors with a code. PaymentListCallback and PaymentItemCallback deliver a list
 * or a single BasePayment and keep ordinary errors apart from server errors, each reported with a
 * code and message.
 */
package app.payments.scheduled.view;

import androidx.annotation.NonNull;

import java.util.List;

import app.data.Disconnectable;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public interface PaymentListView extends Disconnectable {

    void showMessage(@NonNull String message);

    void showEmptyState();

    void setListener(@NonNull ListCallback listener);

    void showError(@NonNull String tag);

    interface ListCallback {

        void onComplete();

        void onSuccess(@NonNull String tag);

        void onWarning(@NonNull String tag);

        void onError(final int code, @NonNull final String message);

        void onCancel();

    }

    interface PaymentListCallback {

        void onSuccess(@NonNull List<BasePayment> payments);

        void onError(int code, @NonNull String message);

        void onServerError(int code, @NonNull String message);

    }

    interface PaymentItemCallback {

        void onSuccess(@NonNull BasePayment payment);

        void onError(int code, @NonNull String message);

        void onServerError(int code, @NonNull String message);

    }

}
