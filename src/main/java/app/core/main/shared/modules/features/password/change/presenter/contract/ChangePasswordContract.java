/*
 * Defines the change-password presenter contract: one request method, disconnect from
 * Disconnectable, and a callback that receives success, coded errors or plain messages.
 */
package app.core.main.shared.modules.features.password.change.presenter.contract;

import androidx.annotation.NonNull;

import app.data.Disconnectable;

public interface ChangePasswordContract extends Disconnectable {
    void changePassword(@NonNull String oldPassword, @NonNull String newPassword);
    interface PasswordChangeCallback {
        void onSuccess();
        void onError(int notice, @NonNull String error);
        void onMessage(@NonNull String message);
    }
}
