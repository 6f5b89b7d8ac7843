/*
 * Contract for the soft-token registration step, extending Disconnectable. Callers attach a prompt
 * listener and an error listener, then submit credentials with a challenge or dismiss. It reports
 * back through the two nested listener interfaces.
 */
package app.logon.garvelix.registration;

import androidx.annotation.NonNull;

import app.data.Disconnectable;
import app.garvelix.activation.SoftTokenRegistrar;

public interface RegistrationListener extends Disconnectable {

    void attachPromptListener(@NonNull PromptListener listener);

    void attachErrorListener(@NonNull ErrorListener listener);

    void submitCredentials(@NonNull SoftTokenRegistrar.Credentials credentials, @NonNull String challenge);

    void dismissRegistration();

    interface ErrorListener {

        void onErrorMessage(@NonNull String message);

        /**
         * Carries a retry flag, unlike onErrorCode, which has only the code and message.
         */
        void onErrorWithRetry(int errorCode, @NonNull String message, boolean retry);

        void onErrorCode(int errorCode, @NonNull String message);

        void onErrorCleared();
    }

    interface PromptListener {

        void onPromptShown(@NonNull String message);

        void onPromptError(int errorCode, @NonNull String message);

        void onPromptDismissed();
    }
}
