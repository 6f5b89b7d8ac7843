/*
 * Contract for fingerprint and PIN authentication. Callers can read or set each method's enabled
 * flag, disable a method, or begin an enable, connect or session flow for a customer id and
 * session token. Outcomes of these requests arrive through the AuthenticationResultListener passed
 * to setResultListener.
 */
package app.auth.contract;

import androidx.annotation.NonNull;

public interface AuthenticationContract {

    boolean isFingerprintEnabled();

    void clearFingerprintSettings();

    void disableFingerprint();

    void enableFingerprint(@NonNull String customerId, @NonNull String sessionToken);

    void enablePin(@NonNull String customerId, @NonNull String sessionToken);

    boolean isPinEnabled();

    void disablePin();

    void setFingerprintEnabled(boolean enabled);

    void connectFingerprint(@NonNull String customerId, @NonNull String sessionToken);

    void setResultListener(@NonNull AuthenticationResultListener resultListener);

    void setPinEnabled(boolean enabled);

    void connectPin(@NonNull String customerId, @NonNull String sessionToken);

    void disconnect();

    void startFingerprintSession(@NonNull String customerId, @NonNull String sessionToken);

    void startPinSession(@NonNull String customerId, @NonNull String sessionToken);


    /**
     * Receives one outcome per request: onComplete on success, onRequestFailed with a message,
     * onFailure with a status, result and tag, or onWarning with a status and tag.
     */
    interface AuthenticationResultListener {

        void onRequestFailed(@NonNull String result);

        void onWarning(final int status, @NonNull String tag);

        void onFailure(int status, @NonNull String result, @NonNull String tag);

        void onComplete();

    }
}
