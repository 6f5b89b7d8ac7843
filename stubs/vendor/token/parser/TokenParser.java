// Stand-in for the soft-token SDK's token reader (vendor.token.parser.TokenParser), which no
// registry serves. It reads the JSON that GarvelixMobileManager.saveToken writes.
package vendor.token.parser;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import vendor.otp.sdk.base.Codec;
import vendor.otp.sdk.base.token.OtpToken;

public final class TokenParser {
    /** Code-generation mode read by GarvelixMobileManager.generateOtp; 0 is the only one here. */
    public static int mode = 0;

    private TokenParser() {
    }

    /** The token stored as JSON; throws IllegalArgumentException when it is not one. */
    public static OtpToken parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            OtpToken token = new OtpToken();
            token.identityId = object.getString("identityId");
            token.serialNumber = object.getString("serialNumber");
            token.deviceId = object.optString("deviceId", null);
            token.seed = Codec.decode(object.getString("seed"));
            token.registrationCode = object.optString("registrationCode", null);
            token.registeredForTransactions = object.optBoolean("registeredForTransactions");
            token.registeredForNotifications = object.optBoolean("registeredForNotifications");
            token.pinRequired = object.optBoolean("pinRequired");
            token.otpLength = object.optInt("otpLength", token.otpLength);
            // not stored: derived from the seed as TokenEncoder.activate does
            token.publicKey = Codec.encode(MessageDigest.getInstance("SHA-256").digest(token.seed), false, 0);
            return token;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not a stored token", e);
        }
    }
}
