/*
 * Builds and runs a logon that authenticates with an encrypted value plus soft-token and device
 * details taken from a DeviceRegistrationStore. The constructor stores its collaborators and
 * passes itself to the ApiService's reportError. execute cancels the ApiService's work before
 * sending, and prepareResult cancels it again after errors. buildParameters adds the token type,
 * the device ID, the public key, a timestamp and the registration's device fields to the base
 * logon parameters.
 */
package app.logon.softtoken;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.NameValue;
import app.core.NameValuePair;
import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.network.api.contract.ApiService;
import app.network.queries.LogonQuery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.logon.netguardmobile.logic.GarvelixMobileDeviceRegistration;

public class SoftTokenLogon extends LogonQuery {

    @NonNull public final String encryptedValue;
    public final String softTokenType;
    public final ApiService tokenManager;
    @NonNull public final DeviceRegistrationStore tokenDetails;

    public SoftTokenLogon(
            @NonNull Context context,
            @NonNull ApiService tokenManager,
            @NonNull DeviceRegistrationStore tokenDetails,
            @NonNull String encryptedValue) {
        softTokenType = context.getString(R.string.softtoken_type);
        this.tokenManager = tokenManager;
        this.tokenDetails = tokenDetails;
        this.encryptedValue = encryptedValue;

        tokenManager.reportError(this);
    }

    @Override
    @NonNull public List<NameValue> buildParameters() {
        List<NameValue> parameters = super.buildParameters();

        parameters.add(new NameValuePair("encryptedValue", encryptedValue));
        parameters.add(new NameValuePair("sfaType", softTokenType));
        parameters.add(new NameValuePair("fastAccessId", tokenDetails.getDeviceId()));
        // The serial-number parameter carries the store's public key.
        parameters.add(new NameValuePair("softTokenSerialNumber", tokenDetails.getPublicKey()));
        // Current local time with a numeric zone offset such as +1200. Locale.ENGLISH keeps the
        // digits ASCII whatever the device locale is.
        parameters.add(new NameValuePair("phoneTime",
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ",
                        Locale.ENGLISH).format(new Date())));

        // The registration is dereferenced at once, so the store must hold one before this runs.
        GarvelixMobileDeviceRegistration device = tokenDetails.getRegistration();
        parameters.add(new NameValuePair("hardwareIdentifier", device.deviceId));
        parameters.add(new NameValuePair("hardwareName", device.modelName));
        parameters.add(new NameValuePair("hardwareModel", device.osVersion));
        parameters.add(new NameValuePair("osVersion", device.appVersion));
        parameters.add(new NameValuePair("carrierInfo", device.token));

        return parameters;
    }

    @Override public void prepareResult() {
        super.prepareResult();

        // As in the success case, error 501706 leaves pending work alone; any other nonzero code
        // cancels it.
        if (errorCode != 0 && errorCode != 501706) {
            tokenManager.cancelAll();
        }
    }

    @Override
    public void execute(@NonNull Runnable success, @NonNull Runnable error) {
        // Cancellation happens before the request is queued, so this request itself is not
        // cancelled.
        tokenManager.cancelAll();
        super.execute(success, error);
    }

    /**
     * Fixed tag identifying this request as a logon.
     */
    @NonNull @Override public String getRequestTag() {
        return "Logon";
    }
}
