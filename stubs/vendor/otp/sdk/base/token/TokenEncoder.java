// Stand-in for the soft-token SDK's activation (vendor.otp.sdk.base.token.TokenEncoder), which no
// registry serves.
package vendor.otp.sdk.base.token;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import vendor.otp.sdk.base.Codec;

/**
 * Activates a token from the server's registration data: the seed is
 * HMAC-SHA256(key = activation code, serial number), the registration code sent back is the
 * first 8 bytes of HMAC-SHA256(key = seed, "registration") in hex, and the public key is the
 * Base64 SHA-256 of the seed. A server holding the same activation code derives the same seed.
 */
public class TokenEncoder {
    public final ByteSink sink;

    public TokenEncoder(ByteSink sink) {
        this.sink = sink;
    }

    /**
     * @param pin optional PIN protecting the token (null: none)
     * @param serialNumber the token serial number the server assigned
     * @param activationCode the activation code the server issued with it
     */
    public synchronized OtpToken activate(String pin, String serialNumber, String activationCode) {
        if (serialNumber == null || serialNumber.isEmpty() || activationCode == null || activationCode.isEmpty()) {
            throw new IllegalArgumentException("Serial number and activation code are required");
        }
        try {
            sink.reset();
            byte[] serial = serialNumber.getBytes(StandardCharsets.UTF_8);
            sink.write(serial, 0, serial.length);
            OtpToken token = new OtpToken();
            token.serialNumber = serialNumber;
            token.identityId = serialNumber;
            token.seed = hmac(activationCode.getBytes(StandardCharsets.UTF_8), sink.toByteArray());
            byte[] registration = hmac(token.seed, "registration".getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                hex.append(String.format("%02X", registration[i] & 0xff));
            }
            token.registrationCode = hex.toString();
            token.publicKey = Codec.encode(MessageDigest.getInstance("SHA-256").digest(token.seed), false, 0);
            token.pinRequired = pin != null;
            token.registeredForTransactions = true;
            return token;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        } finally {
            sink.reset();
        }
    }

    private static byte[] hmac(byte[] key, byte[] message) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(message);
    }
}
