/*
 * Defines the form presenter contract: attach a SubmitCallback, submit the passwords with an
 * optional code, and detach through Disconnectable.
 */
package app.core.main.shared.modules.features.password.change.presenter.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Disconnectable;
import app.garvelix.data.TokenRecord;

public interface FormContract extends Disconnectable {
    void setView(@NonNull SubmitCallback view);

    void submitRequest(@Nullable String token, @NonNull String newPassword, @Nullable String code);

    interface SubmitCallback {
        void onSubmitSuccess(@NonNull TokenRecord activation);
        /**
         * title and message may be null while error may not, so views must handle a missing title
         * or message.
         */
        void onSubmitFailure(int code, @NonNull String error, @Nullable String title, @Nullable String message);

        void onError(int code, @NonNull String error);
    }
}
