/*
 * Contract for a login presenter: attach a nullable callbacks object, then submit a response or a
 * bypass, each with an execution value; results come back through LoginCallbacks.
 */
package app.login.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Disconnectable;

public interface LoginView extends Disconnectable {

    void setView(@Nullable LoginCallbacks callbacks);

    void submitResponse(@NonNull String vascoResponse, @NonNull String execution);

    void submitBypass(@NonNull String execution);

    interface LoginCallbacks {

        void onSuccess();

        void onSoftTokenRequired();

        void onResponse(int code, @NonNull String message);

        void onFailure(@NonNull String message);
    }
}
