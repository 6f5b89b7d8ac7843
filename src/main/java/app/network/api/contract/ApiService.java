/*
 * Declares the asynchronous network operations: each request method takes a URL, usually a token
 * and a body, and reports its outcome through a callback rather than a return value. Four callback
 * shapes exist. One delivers a raw string, one delivers two parsed JSON objects, one has no
 * success value but a cancel signal, and one adds server error details to the string form.
 * Connectivity checks, cookie refresh and save, a base URL and cancellation of pending calls
 * complete the contract.
 */
package app.network.api.contract;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.NameValue;
import app.network.queries.LogonQuery;

import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.queries.server.AbstractBNZQuery;

public interface ApiService {
    void loginWithPassword(@NonNull String url, boolean authenticated, @NonNull String body, @NonNull ApiResponseCallback callback);

    void loadAccounts(@NonNull String url, @NonNull String token, @NonNull ApiResponseCallback callback);

    /**
     * Unlike most methods here, this one takes extra header and parameter name/value lists and
     * reports success with two JSON objects through ApiFullCallback.
     */
    void transferFunds(@NonNull String url, @NonNull String token, @NonNull String body, @NonNull List<NameValue> headers, @NonNull List<NameValue> parameters, @NonNull ApiFullCallback callback);

    void executeQuery(@NonNull AbstractBNZQuery query, @NonNull ApiVoidCallback callback);

    void cancelAll();

    /**
     * sessionId may be null. Failures that carry server details arrive through onServerError of
     * ApiErrorCallback.
     */
    void refreshCookies(@NonNull String url, @NonNull String token, @NonNull String body, @Nullable String sessionId, @NonNull ApiErrorCallback callback);

    void saveCookies(@NonNull String url, @NonNull String token, @Nullable String sessionId, @NonNull ApiErrorCallback callback);

    @Deprecated
    void reportError(@NonNull LogonQuery query);

    @NonNull
    String getBaseUrl();

    void fetchStatement(@NonNull String url, @NonNull String token, @NonNull String body, @NonNull ApiResponseCallback callback);

    void fetchTransactions(@NonNull String url, @NonNull String token, @NonNull String body, @NonNull List<NameValue> parameters, @NonNull ApiFullCallback callback);

    void updatePayee(@NonNull String url, @NonNull String token, @NonNull String body, @NonNull String identifier, @NonNull ApiResponseCallback callback);

    void registerListener(@NonNull ServiceMarker listener);

    void verifyDevice(@NonNull String url, @NonNull String token, @NonNull ApiResponseCallback callback);

    boolean isOnline(@NonNull Context context);

    void requestOtp(@NonNull String url, @NonNull String token, @NonNull String body, @NonNull ApiResponseCallback callback);

    void confirmPayment(@NonNull String url, @NonNull String token, @NonNull String body, @NonNull ApiFullCallback callback);

    /**
     * Told the outcome of the internet reachability probe. ServiceMarker below is an empty marker;
     * registerListener accepts any ServiceMarker implementation.
     */
    public interface ApiEventListener {
        void onInternetAccessible();

        void onNoInternetAccess();
    }

    /**
     * Because it extends ApiResponseCallback, an implementer must handle onSuccess, onFailure and
     * onWarning as well as onServerError.
     */
    public interface ApiErrorCallback extends ApiResponseCallback {
        void onServerError(int code, @NonNull String message, @Nullable String details);
    }

    public interface ApiFullCallback {
        void onFailure(int code, @Nullable String message);

        void onSuccess(@NonNull plist.JsonObject first, @NonNull plist.JsonObject second);

        void onWarning(int code, @Nullable String message);
    }

    public interface ApiResponseCallback {
        void onFailure(int code, @Nullable String message);

        void onSuccess(@Nullable String response);

        void onWarning(int code, @Nullable String message);
    }

    /**
     * Has no success method, so completion is reported only as a failure, a warning or a
     * cancellation.
     */
    public interface ApiVoidCallback {
        void onFailure(int code, @Nullable String message);

        void onCancel();

        void onWarning(int code, @Nullable String message);
    }

    public interface ServiceMarker {
    }
}
