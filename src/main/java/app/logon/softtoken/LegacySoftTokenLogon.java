/*
 * Runs a deprecated logon request that adds password, access ID and sub-user ID to the parameters
 * built by LogonQuery. On success it copies soft-token device details from the JSON result into
 * public fields. Callers set the credential fields before execute. execute may drop a stale
 * session before sending, and prepareResult clears the session after errors.
 */
package app.logon.softtoken;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import app.core.NameValue;
import app.core.NameValuePair;
import app.network.queries.LogonQuery;

import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;

import plist.JsonObject;

@Deprecated public class LegacySoftTokenLogon extends LogonQuery {

    public String softTokenType;
    public String deviceId2;
    public String initialPin;
    public String registrationEmailAddress2;
    public String registrationPhoneNumber2;
    public String password;
    public String accessId;
    public String subUserId;

    public LegacySoftTokenLogon(@NonNull Context context) {
        // Read from a string resource at construction and not sent by buildParameters here.
        softTokenType = context.getString(R.string.softtoken_type);
    }

    @Override public List<NameValue> buildParameters() {
        List<NameValue> parameters = super.buildParameters();

        parameters.add(new NameValuePair("password", password));
        parameters.add(new NameValuePair("accessId", accessId));
        parameters.add(new NameValuePair("subUserId", subUserId));

        return parameters;
    }

    @Override public void prepareResult() {
        super.prepareResult();

        // Success and error 501706 keep the session; every other nonzero code clears it.
        if (errorCode != 0 && errorCode != 501706) {
            clearSession();
        }
        // The result is cast to JsonObject only on success, when it is expected to carry the
        // device keys.
        if (errorCode == 0) {
            deviceId2 = ((JsonObject) result).getString("deviceId");
            deviceStatus = ((JsonObject) result).getString("deviceStatus");
            deviceType = ((JsonObject) result).getString("deviceType");
            initialPin = ((JsonObject) result).getString("initialPIN");
            registrationEmailAddress2 = ((JsonObject) result).getString("registrationEmailAddress");
            registrationPhoneNumber2 = ((JsonObject) result).getString("registrationPhoneNumber");
        }
    }

    @Override
    public void execute(Runnable success, Runnable error) {
        // Clear the session if more than 45 seconds have passed since the last call.
        if (cookieStorage.hasSessionCookie() && SystemClock.elapsedRealtime() - cookieStorage.getExpiryTime() > 45000) {
            // Runs before super.execute so the request is sent without the old session; with no
            // session cookie the check is skipped.
            clearSession();
        }
        super.execute(success, error);
    }
}
