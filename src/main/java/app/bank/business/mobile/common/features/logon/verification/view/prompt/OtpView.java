/*
 * Contract for a view that shows a one-time password prompt and reports the outcome to one
 * attached listener through three callbacks: a token record on success, an error with optional
 * button and advice text, or a failure with only a code and message.
 */
package app.bank.business.mobile.common.features.logon.verification.view.prompt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Disconnectable;
import app.garvelix.data.TokenRecord;

public interface OtpView extends Disconnectable {

    void showOtpPrompt(@NonNull String message, @Nullable String buttonText, @NonNull String reference);

    void attachOtpListener(@Nullable OtpResultListener resultListener);

    interface OtpResultListener {

        void onOtpSuccess(@NonNull TokenRecord record);

        void onOtpError(int errorCode, @NonNull String message, @Nullable String buttonText, @Nullable String adviceText);

        void onOtpFailed(int errorCode, @NonNull String message);
    }

}
