/*
 * Declares authentication requests whose results come back through registered callbacks, not
 * return values: login, token refresh by version, form submission, and account create and update.
 * Two callbacks can be set. AuthFailureCallback handles plain success or coded errors.
 * ErrorResponseCallback also receives parsed ApiErrorResponse payloads.
 */
package app.network.api.contract;

import androidx.annotation.NonNull;

import app.banking.server.query.ApiErrorResponse;
import app.core.NameValue;
import app.data.Disconnectable;

import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.framework.networkrequest.logic.providers.AccessToken;

public interface AuthRequests extends Disconnectable {
    void registerCallback(AuthFailureCallback callback);

    void refreshToken(@NonNull AccessToken.AccessTokenVersion version);

    void login(@NonNull String username, @NonNull String password);

    void setErrorCallback(ErrorResponseCallback callback);

    /**
     * Unlike createAccount and updateAccount, this request also carries a list of name/value
     * pairs.
     */
    void submitForm(@NonNull String path, @NonNull String token, @NonNull String body, @NonNull List<NameValue> values);

    void createAccount(@NonNull String path, @NonNull String token, @NonNull String body);

    void updateAccount(@NonNull String path, @NonNull String token, @NonNull String body);

    public interface AuthFailureCallback {
        void onSuccess(@NonNull String message);

        void onError(int code, @NonNull String message);
    }

    /**
     * Extends AuthFailureCallback, so an implementer must also handle onSuccess and onError
     * besides the parsed error list.
     */
    public interface ErrorResponseCallback extends AuthFailureCallback {
        void onErrorResponse(int code, @NonNull ApiErrorResponse errors);
    }
}
