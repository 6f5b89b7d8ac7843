/*
 * Contract that shows a dialog built from a title, message and tag. It also declares a listener
 * that receives a scaled balance on completion, or a code and message on cancel or on failure.
 */
package app.ui.contract;

import androidx.annotation.NonNull;

import app.data.Disconnectable;
import app.payments.exchangerate.ScaledAmount;

public interface PaymentHandler extends Disconnectable {

    interface PaymentListener {

        void onComplete(
                final @NonNull ScaledAmount balance);

        void onCancel(
                final int code,
                final @NonNull String message);

        void onFailure(
                final int code,
                final @NonNull String message);
    }

    void showDialog(
            final @NonNull String title,
            final @NonNull String message,
            final @NonNull String tag);
}
