/*
 * Sends a change-password request through ApiService and reports the outcome to a
 * PasswordChangeCallback view. The view field always holds a proxy from WeakProxies: an empty one
 * until setView is called, and again after disconnect.
 */
package app.core.main.shared.modules.features.password.change.presenter;

import androidx.annotation.NonNull;

import app.network.api.contract.ApiService;
import app.proxy.WeakProxies;
import app.core.main.shared.modules.features.password.change.presenter.contract.ChangePasswordContract;
import app.core.NameValue;
import app.core.NameValuePair;
import plist.JsonObject;

import java.util.ArrayList;

public final class ChangePasswordPresenter implements ChangePasswordContract {
    public final ApiService service;
    public PasswordChangeCallback view;

    public ChangePasswordPresenter(ApiService service) {
        this.service = service;
        this.view = WeakProxies.newEmptyProxy(PasswordChangeCallback.class);
    }

    @Override
    public void changePassword(@NonNull String oldPassword, @NonNull String newPassword) {
        final ArrayList<NameValue> bodyParams = new ArrayList<>();
        bodyParams.add(new NameValuePair("oldPassword", oldPassword));
        bodyParams.add(new NameValuePair("newPassword", newPassword));
        // Both passwords go as name-value body parameters under the ChangePassword operation. The
        // anonymous callback routes warnings, failures and success to the view.
        service.fetchTransactions("ChangePassword", "/app/xml/changepassword.htm", "changePasswordRequest", bodyParams,
            new ApiService.ApiFullCallback() {
                @Override
                public void onWarning(int code, String message) {
                    view.onError(code, message);
                }

                @Override
                public void onFailure(int code, String message) {
                    // Only failure code 600604 reaches onError with its code. Every other failure
                    // reaches the view as a plain message through onMessage, while warnings always
                    // go to onError.
                    if (code == 600604) {
                        view.onError(code, message);
                    } else {
                        view.onMessage(message);
                    }
                }

                @Override
                public void onSuccess(final @NonNull JsonObject fToday, final @NonNull JsonObject rTasks) {
                    // Both response objects are ignored, so success carries no data to the view.
                    view.onSuccess();
                }
            });
    }

    public void setView(@NonNull PasswordChangeCallback view) {
        this.view = WeakProxies.newProxy(view, PasswordChangeCallback.class);
    }

    @Override
    public void disconnect() {
        this.view = WeakProxies.newEmptyProxy(PasswordChangeCallback.class);
    }
}
