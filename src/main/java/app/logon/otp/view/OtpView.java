package app.logon.otp.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Disconnectable;

/**
 * View for the OneTimePassword logon process. The result of the logon process can be found
 * through the listener.
 */
public interface OtpView extends Disconnectable {
    /**
     * Strings passed here are never null, since OtpLogonPresenter substitutes empty strings.
     * Warnings arrive through onLogonFailure, and failure responses through onLogonResult.
     */
    interface OtpViewListener {
        /**
         * Called when a logon result is achieved.
         *
         * @param response The response code
         * @param message The response message.
         * @param appStoreURL App store URL, can be empty
         * @param executionKey The execution key
         */
        void onLogonResult(int response, @NonNull String message, @NonNull String appStoreURL,
            @NonNull String executionKey);

        /**
         * Called with a failure response code and message.
         *
         * @param response The response code
         * @param message The response message.
         */
        void onLogonFailure(int response, @NonNull String message);

        /**
         * Invoked when the logon process completes.
         */
        void onLogonComplete();
    }

    void showMessage(@NonNull String message);

    void showError(@NonNull String message);

    void showStatus(@NonNull String message);

    /**
     * Attach a view listener
     */
    void attachListener(@Nullable OtpViewListener listener);
}
