/*
 * Ties a biometric prompt to an AES key in the Android keystore, so that a fingerprint check
 * either records a secret or reads it back. getFallbackCrypto creates the key and an encrypt-mode
 * cipher. After the prompt succeeds with that cipher, EncryptAuthCallback encrypts a fresh
 * 20-character random string and stores the ciphertext and IV in preferences. getCryptoObject
 * later rebuilds a decrypt-mode cipher from the same alias and the stored IV, and
 * DecryptAuthCallback decrypts the stored text and passes it to the listener. Failures are logged
 * through analyticsProvider and reported to target, and any call on target is skipped while it is
 * null.
 */
package app.di.factory

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.CryptoObject
import app.notification.api.NotificationSupport
import app.proxy.ServiceProxy
import app.proxy.WeakProxies
import app.core.main.shared.modules.features.biometric.login.contract.BiometricView
import app.core.main.shared.modules.features.biometric.login.contract.BiometricView.BiometricListener
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore
import analytics.tracking.LogSink
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.SecureRandom
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey.FINGERPRINT_KEY
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey.FINGERPRINT_KEY_INITIALISATION_VECTOR

class FingerprintProvider(
    context: Context,
    val deviceInfoProvider: NotificationSupport,
    val analyticsProvider: LogSink,
    val sharedPreferencesProvider: PreferenceStore
) : ServiceProxy<BiometricListener>(BiometricListener::class.java), BiometricView {
    
    /**
     * Holds the encrypt-mode cipher from the last getFallbackCrypto call that reached its end. It
     * is never cleared, so a later call that fails in its catch block still returns the earlier
     * cipher.
     */
    var cipher: Cipher? = null
    /**
     * Assigned in the init block from the constructor's context, so every override can read it
     * once construction finishes.
     */
    lateinit var biometricManager: BiometricManager

    /**
     * Only BIOMETRIC_SUCCESS counts, so a device with a sensor but no enrolled biometrics returns
     * false here.
     */
    override fun isHardwareAvailable() : Boolean {
        return biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }

    /**
     * Any result except the two hardware-missing codes returns true, so a sensor with nothing
     * enrolled still counts as enabled.
     */
    override fun isBiometricEnabled() : Boolean {
        return biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE && biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
    }

    //callback when encrypting
    private val encryptCallback: BiometricPrompt.AuthenticationCallback = EncryptAuthCallback()

    //callback when decrypting
    private val decryptCallback: BiometricPrompt.AuthenticationCallback = DecryptAuthCallback()

    init {
        biometricManager = BiometricManager.from(context)
    }

    /**
     * The encrypting callback is meant for a prompt started with the cipher from
     * getFallbackCrypto.
     */
    override fun getAuthCallback(): BiometricPrompt.AuthenticationCallback {
        return encryptCallback
    }

    /**
     * The decrypting callback is meant for a prompt started with the cipher from getCryptoObject.
     */
    override fun getFallbackCallback(): BiometricPrompt.AuthenticationCallback {
        return decryptCallback
    }

    /**
     * Every call generates a new key under the FINGERPRINT_KEY alias, which replaces any key
     * already stored there. Ciphertext saved earlier therefore cannot be decrypted after this
     * runs. The key requires user authentication, so the returned cipher only works once the
     * prompt has authenticated it.
     */
    override fun getFallbackCrypto(): BiometricPrompt.CryptoObject? {
        try {
            val keyStore = KeyStore.getInstance(LOCAL_DATA_STORE_TYPE)
            // An AndroidKeyStore instance must be loaded, with a null parameter, before getKey or
            // other entry calls can be made on it.
            keyStore.load(null)
            val keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, LOCAL_DATA_STORE_TYPE)
            keyGenerator.init(
                KeyGenParameterSpec.Builder(
                    FINGERPRINT_KEY.key,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build())
            keyGenerator.generateKey()
            val cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7)
            // Reads back the key just generated, by alias. If the alias held no key, the cast of
            // null throws an exception outside the caught list, and the catch block rethrows it.
            val key = keyStore.getKey(FINGERPRINT_KEY.key, null) as SecretKey


            // Cipher is initialized for encryption using secretKey.
            // Notice that if the user has not set up a fingerprint nor uses a secured lock screen (PIN, password etc)
            // an InvalidKeyException will be thrown. So need to catch and handle this kind of exception.
            cipher.init(Cipher.ENCRYPT_MODE, key)
            // Encrypt mode was initialised without an IV, so the cipher chose a random one.
            // EncryptAuthCallback reads that IV from the cipher after the prompt.
            this.cipher = cipher
        } catch (exception: Exception) {
            // Only these keystore and crypto exceptions are logged and passed to
            // target.onAuthSucceeded. Any other exception, including runtime ones, is rethrown to
            // the caller.
            if (exception is KeyStoreException
                || exception is CertificateException
                || exception is NoSuchPaddingException
                || exception is UnrecoverableKeyException
                || exception is NoSuchAlgorithmException
                || exception is IOException
                || exception is InvalidKeyException
                || exception is NoSuchProviderException
                || exception is InvalidAlgorithmParameterException) {
                logException(exception)
                this.target?.onAuthSucceeded()
            } else {
                throw exception
            }
        }
        // Null is returned only if no call has ever stored a cipher.
        if (this.cipher != null) {
            return CryptoObject(this.cipher!!);
        } else {
            return null;
        }
    }

    /**
     * Both preference entries must be present, as written by EncryptAuthCallback. If either is
     * missing, the method logs an error, notifies target and returns null without opening the
     * keystore. FINGERPRINT_KEY serves both as the preference key and as the keystore alias.
     */
    override fun getCryptoObject(): CryptoObject? {
        if (sharedPreferencesProvider.containsKey(FINGERPRINT_KEY)
                && sharedPreferencesProvider.containsKey(FINGERPRINT_KEY_INITIALISATION_VECTOR)) {
            try {
                val keyStore = KeyStore.getInstance(LOCAL_DATA_STORE_TYPE)
                keyStore.load(null)
                val key = keyStore.getKey(FINGERPRINT_KEY.key, null) as SecretKey
                val cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7)
                //retrieve and decode previously encrypted initialisation vector
                val encodedStringIV = sharedPreferencesProvider.getStringByKey(FINGERPRINT_KEY_INITIALISATION_VECTOR, null)
                // Decoding uses the same DEFAULT flags as the encoding in EncryptAuthCallback. For
                // example, a 16-byte AES block IV is stored as 24 Base64 characters plus the
                // newline that DEFAULT adds.
                val initialisationVector = Base64.decode(encodedStringIV, Base64.DEFAULT);
                // CBC decryption needs the exact IV used at encryption. A key the keystore has
                // invalidated makes init throw KeyPermanentlyInvalidatedException, which the list
                // below catches.
                cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(initialisationVector))
                return CryptoObject(cipher)
            } catch (exception: Exception) {
                // Failures are handled as in getFallbackCrypto, with
                // KeyPermanentlyInvalidatedException added. NoSuchProviderException is not listed
                // here, so it is rethrown.
                if (exception is KeyPermanentlyInvalidatedException
                    || exception is KeyStoreException
                    || exception is CertificateException
                    || exception is NoSuchPaddingException
                    || exception is UnrecoverableKeyException
                    || exception is NoSuchAlgorithmException
                    || exception is IOException
                    || exception is InvalidKeyException
                    || exception is InvalidAlgorithmParameterException) {
                    logException(exception)
                    this.target?.onAuthSucceeded()
                } else {
                    throw exception
                }
            }
        } else {
            analyticsProvider.logError(
                    "FingerprintManagerProvider",
                    "FingerprintAuthentication",
                    "Failed to find fingerprint details in shared preferences")
            this.target?.onAuthSucceeded()
        }
        // Reached after any caught failure, so the caller gets null in every case where target has
        // already been notified.
        return null
    }

    /**
     * Compares by identity: refresh runs only when the given listener is the one currently held in
     * target, and other listeners are ignored.
     */
    override fun removeListener(listener: BiometricListener?) {
        if (listener != null) {
            synchronized(this) {
                if (this.target === listener) {
                    refresh()
                }
            }
        }
    }

    /**
     * Produces messages such as "BadPaddingException, null" when the exception carries no message.
     */
    fun logException(exception: Exception) {
        analyticsProvider.logError(
                "FingerprintManagerProvider",
                "FingerprintAuthentication",
                "${exception.javaClass.simpleName}, ${exception.message}")
    }

    /**
     * Replaces any earlier target. The callbacks and handleAuthError reach the listener only
     * through this wrapped value.
     */
    override fun setListener(listener: BiometricListener?) {
        this.target = WeakProxies.newProxy(listener, targetClass)
    }

    /**
     * Expects result.cryptoObject to carry the encrypt-mode cipher from getFallbackCrypto.
     */
    private inner class EncryptAuthCallback : BiometricPrompt.AuthenticationCallback() {

        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
            handleAuthError(this@FingerprintProvider, errorCode, errString)
        }

        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            // onAuthenticationFailed fires for each unrecognised attempt while the prompt stays
            // open. The listener may therefore get several onAuthCancelled calls before a final
            // success or error.
            this@FingerprintProvider.target?.onAuthCancelled()
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            // The user has verified their fingerprint. We will persist that record by storing
            // a dummy encrypted value in SharedPreferences which will be retrieved during the
            // fallback method.
            // Now we call back to our authenticator that success was achieved.
            val randomText = StringBuilder()
            val possibleChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"
            val random = SecureRandom()
            // The range 0..19 is inclusive, so the string is 20 characters long, each picked with
            // SecureRandom.
            for (i in 0..19) {
                randomText.append(possibleChars[random.nextInt(possibleChars.length - 1)])
            }
            val valueToEncypt = randomText.toString()
            try {
                // If the result carries no cipher, both the ciphertext and the IV fall back to
                // empty arrays, and these are still encoded and stored.
                val encrypted = result.cryptoObject?.cipher?.doFinal(valueToEncypt.toByteArray(Charsets.UTF_8)) ?: byteArrayOf()
                //encode and store initialization vector in shared preferences so it may be used for decryption later
                val initialisationVector = result.cryptoObject?.cipher?.iv ?: byteArrayOf()
                // The IV is read after doFinal and is the one the cipher chose at init.
                val encodedStringIV = Base64.encodeToString(initialisationVector, Base64.DEFAULT);
                // The IV is written before the ciphertext, and getCryptoObject requires both
                // entries.
                sharedPreferencesProvider.putStringByKey(FINGERPRINT_KEY_INITIALISATION_VECTOR, encodedStringIV)
                //encode in base 64 and store value in shared preferences so it may be used during next authentication
                val encodedString = Base64.encodeToString(encrypted, Base64.DEFAULT);
                sharedPreferencesProvider.putStringByKey(FINGERPRINT_KEY, encodedString);
                // The plaintext goes to the listener's onAuthFailed. DecryptAuthCallback hands
                // back the same string through the same method on later logins.
                this@FingerprintProvider.target?.onAuthFailed(valueToEncypt)
            } catch (exception: IllegalBlockSizeException) {
                // doFinal threw before anything was written, so preferences stay untouched, and
                // the failure is reported through onAuthSucceeded.
                logException(exception)
                this@FingerprintProvider.target?.onAuthSucceeded()
            } catch (exception: BadPaddingException) {
                logException(exception)
                this@FingerprintProvider.target?.onAuthSucceeded()
            }
        }

    }

    /**
     * Expects result.cryptoObject to carry the decrypt-mode cipher from getCryptoObject,
     * initialised with the stored IV.
     */
    private inner class DecryptAuthCallback : BiometricPrompt.AuthenticationCallback() {

        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {

            super.onAuthenticationError(errorCode, errString)
            handleAuthError(this@FingerprintProvider, errorCode, errString)
        }

        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            this@FingerprintProvider.target?.onAuthCancelled()
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            // The user has verified their fingerprint.
            //retrieve encoded shared preference encrypted key text and attempt to decrypt
            val encodedString = sharedPreferencesProvider.getStringByKey(FINGERPRINT_KEY, null)
            // If the ciphertext is missing, the callback reports through onAuthSucceeded and
            // returns before any decoding or decrypting.
            if (encodedString == null) {
                this@FingerprintProvider.target?.onAuthSucceeded()
                return //fingerprint not set up yet
            }
            val valueToDecrypt = Base64.decode(encodedString, Base64.DEFAULT);
            try {
                // A key or IV that does not match the stored ciphertext usually fails PKCS7
                // unpadding with BadPaddingException, which is handled below.
                val decrypted = result.cryptoObject?.cipher?.doFinal(valueToDecrypt) ?: byteArrayOf()
                // String(bytes) uses the platform default charset, which is UTF-8 on Android and
                // so matches the UTF-8 bytes that were encrypted.
                val decryptedString = String(decrypted)
                this@FingerprintProvider.target?.onAuthFailed(decryptedString)
            } catch (exception: IllegalBlockSizeException) {
                // A decryption failure logs both the exception and a warning, then calls
                // onAuthSucceeded.
                logException(exception)
                analyticsProvider.logWarning(
                        "FingerprintManagerProvider",
                        "FingerprintAuthenticationFailed")
                this@FingerprintProvider.target?.onAuthSucceeded()
            } catch (exception: BadPaddingException) {
                logException(exception)
                analyticsProvider.logWarning(
                        "FingerprintManagerProvider",
                        "FingerprintAuthenticationFailed")
                this@FingerprintProvider.target?.onAuthSucceeded()
            }
        }

    }

    companion object {

        /**
         * Used as both the KeyStore type and the KeyGenerator provider name, so the generated key
         * and the key read back live in the same store.
         */
        private const val LOCAL_DATA_STORE_TYPE = "AndroidKeyStore"

        /**
         * Shared by both callbacks, and takes the provider as a parameter because it sits in the
         * companion. Lockout codes go to onNotRecognized, timeout to onNotEnrolled and system
         * cancel to onLockout. User cancel or the negative button goes to onSetupRequired, and
         * missing biometrics goes to onNoBiometrics without a log entry. Any other code logs
         * errString and calls onAuthSucceeded.
         */
        @JvmStatic
        fun handleAuthError(that: FingerprintProvider, errorCode: Int, errString: CharSequence) {
            "Failed to authenticate fingerprint, errorCode: $errorCode, errorString: $errString"
            if (errorCode == BiometricPrompt.ERROR_LOCKOUT || errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT) {
                that.analyticsProvider.logError(
                    "FingerprintManagerProvider",
                    "FingerprintAuthentication",
                    "Locked out too many failed attempts"
                )
                that.target?.onNotRecognized()
            } else if (errorCode == BiometricPrompt.ERROR_TIMEOUT) {
                that.analyticsProvider.logError(
                    "FingerprintManagerProvider",
                    "FingerprintAuthentication",
                    "Timed out waiting for fingerprint scan"
                )
                that.target?.onNotEnrolled()
            } else if (errorCode == BiometricPrompt.ERROR_CANCELED) {
                that.analyticsProvider.logError(
                    "FingerprintManagerProvider",
                    "FingerprintAuthentication",
                    "Fingerprint request cancelled"
                )
                that.target?.onLockout()
            } else if (errorCode == BiometricPrompt.ERROR_USER_CANCELED || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                // Only in this branch is the listener notified before the log entry is written.
                that.target?.onSetupRequired()
                that.analyticsProvider.logError(
                    "FingerprintManagerProvider",
                    "FingerprintAuthentication",
                    "Fingerprint request cancelled by user"
                )
            }  else if (errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS) {
                that.target?.onNoBiometrics()
            }  else {
                that.analyticsProvider.logError(
                    "FingerprintManagerProvider",
                    "FingerprintAuthentication",
                    "$errString"
                )
                that.target?.onAuthSucceeded()
            }
        }
    }
}
