/*
 * Declares a view contract that supplies BiometricPrompt authentication callbacks and crypto
 * objects, as a primary pair and a fallback pair, along with hardware and enablement checks and
 * listener registration.
 */
package app.core.main.shared.modules.features.biometric.login.contract;

import androidx.biometric.BiometricPrompt;

public interface BiometricView {
    BiometricPrompt.AuthenticationCallback getAuthCallback();

    BiometricPrompt.CryptoObject getCryptoObject();

    void setListener(BiometricListener listener);

    void removeListener(BiometricListener listener);

    BiometricPrompt.AuthenticationCallback getFallbackCallback();

    boolean isHardwareAvailable();

    boolean isBiometricEnabled();

    BiometricPrompt.CryptoObject getFallbackCrypto();

    /**
     * Receives authentication outcomes. Every method except onNoBiometrics is abstract, so
     * implementers must handle each of the other eight events.
     */
    public interface BiometricListener {
        void onAuthStarted();

        void onAuthSucceeded();

        void onSetupRequired();

        void onNotEnrolled();

        void onNotRecognized();

        void onAuthFailed(String error);

        void onAuthCancelled();

        void onLockout();

        /** No biometrics are enrolled on the device; listeners that do not offer setup ignore it. */
        default void onNoBiometrics() {
        }
    }
}
