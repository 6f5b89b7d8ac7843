/*
 * Implements the registration store over the shared GarvelixMobileManager instance: it reads the
 * device id, token and public key, activates a token in signChallenge and clears credentials on
 * reset. clearRegistration chooses a device identifier and saves it in preferences.
 * fetchOneTimePassword hands out one-time passwords while refusing repeats. It remembers the last
 * returned code in memory and a reservation timestamp in preferences, and getRegistrationToken
 * calls it with useOtp true. The string getters turn null into an empty string.
 */
package app.garvelix.activation;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.tracking.LogSink;
import app.core.DebugLog;
import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.permission.check.contract.PermissionCheck;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import vendor.otp.sdk.base.token.OtpToken;
import app.statemachine.contracts.ContextOwner;
import app.style.UiUtils;
import device.info.api.DeviceInfoApi;
import time.clock.api.TimeSource;

import java.util.UUID;

import nz.co.belretro.droidbanking.common.domain.GarvelixMobileManager;
import nz.co.belretro.droidbusinessbanking.common.features.logon.netguardmobile.logic.GarvelixMobileDeviceRegistration;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Provides the soft token registration state on top of GarvelixMobileManager:
 * 1. Retrieve state of registration.
 * 2. Sign challenge.
 * 3. Clear previous registration.
 * 4. Hand out one-time passwords.
 */
public class GarvelixMobileProvider implements DeviceRegistrationStore {
    public LogSink logger;
    public ContextOwner contextProvider;
    public TimeSource clockProvider;
    public PreferenceStore preferences;
    public DeviceInfoApi featureFlags;
    /**
     * Code handed out by a call with useOtp false. A later call with useOtp true that generates
     * the same code gets it once more and clears this field.
     */
    public String lastIssuedOtp = null;
    /**
     * Last code recorded by storeOneTimePassword; a newly generated code equal to it is refused
     * with null.
     */
    public String lastReturnedOtp = null;
    public PermissionCheck permissionChecker;

    public GarvelixMobileProvider(@NonNull LogSink logProvider, @NonNull ContextOwner contextProvider, @NonNull TimeSource clockProvider, @NonNull PreferenceStore preferences, @NonNull DeviceInfoApi featureFlags,
                                  @NonNull PermissionCheck permissions) {
        this.logger = logProvider;
        this.contextProvider = contextProvider;
        this.clockProvider = clockProvider;
        this.preferences = preferences;
        this.featureFlags = featureFlags;
        this.permissionChecker = permissions;
    }

    @NonNull
    @Override
    public String getDeviceId() {
        String deviceId = GarvelixMobileManager.instance.fastAccessId;
        return deviceId == null ? "" : deviceId;
    }

    @NonNull
    @Override
    public String getPublicKey() {
        String deviceKey = null;
        OtpToken token = GarvelixMobileManager.instance.token;
        if (token != null) {
            deviceKey = token.publicKey;
        }
        return deviceKey == null ? "" : deviceKey;
    }

    @Override
    public boolean isRegistered() {
        GarvelixMobileManager registrar = GarvelixMobileManager.instance;
        // Registered means the manager instance exists and holds a token.
        return registrar != null && registrar.token != null;
    }

    @Nullable
    @Override
    public String signChallenge(@NonNull String accountId, @NonNull String username, @NonNull String token) {
        GarvelixMobileManager registrar = GarvelixMobileManager.instance;
        registrar.fastAccessId = accountId;
        String deviceKey = null;
        try {
            registrar.token = registrar.encoder.activate(null, username, token);
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
            registrar.fastAccessId = null;
            registrar.token = null;
            registrar.clearCredentials();
            return deviceKey;
        }
        // On success the token is saved and listeners are notified before its registrationCode is
        // returned as the signed result.
        registrar.saveToken();
        registrar.notifyListeners();
        deviceKey = registrar.token.registrationCode;
        return deviceKey;
    }

    @NonNull
    @Override
    public String getUsername() {
        String username = getRegistration().deviceId;
        return username == null ? "" : username;
    }

    @Override
    public void clearRegistration() {
        if (this.preferences.getStringByName("logTag", null) != null) {
            GarvelixMobileManager.deviceId = this.preferences.getStringByName("logTag", null);
            return;
        }
        // The telephony device id is used only when a token preference exists and READ_PHONE_STATE
        // is granted; otherwise hidv is set to "2" and a random UUID is generated.
        if (this.preferences.getStringByName("garvelixToken", null) != null &&
                this.permissionChecker.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            GarvelixMobileManager.deviceId = ((TelephonyManager) contextProvider.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } else {
            this.preferences.putStringByName("hidv", "2");
            if (this.preferences.getStringByName("garvelixToken", null) != null) {
                UiUtils.logFormattedMessage(this.logger, "GarvelixMobileProvider", "User has a soft token but has disabled the telephone permission.");
            }
            GarvelixMobileManager.deviceId = UUID.randomUUID().toString();
        }
        // Whichever identifier was chosen is saved as logTag, so the first branch returns it on
        // later calls.
        this.preferences.putStringByName("logTag", GarvelixMobileManager.deviceId);
    }

    @NonNull
    @Override
    public GarvelixMobileDeviceRegistration getRegistration() {
        return GarvelixMobileManager.instance.createDeviceRegistration();
    }

    @Override
    public void resetRegistration() {
        GarvelixMobileManager.instance.clearCredentials();
    }

    @Nullable
    @Override
    public synchronized String getRegistrationToken() {
        return fetchOneTimePassword(true);
    }

    @Nullable
    public final String fetchOneTimePassword(boolean useOtp) {
        String nextToken;
        // A null code from the generator becomes "", so the equals checks below never meet null.
        synchronized (this) {
            nextToken = GarvelixMobileManager.instance.generateOtp();
            if (nextToken == null) {
                nextToken = "";
            }
        }
        // With the flag off or no registered token, the code is recorded and returned without any
        // duplicate checks.
        if (!this.featureFlags.isEnabled()) {
            storeOneTimePassword(nextToken);
            return nextToken;
        }
        if (!isRegistered()) {
            storeOneTimePassword(nextToken);
            return nextToken;
        }
        String lastToken;
        synchronized (this) {
            lastToken = this.lastReturnedOtp;
        }
        String lastIssued;
        synchronized (this) {
            lastIssued = this.lastIssuedOtp;
        }
        // Example: a code "A" given out with useOtp false is stored as lastIssuedOtp. If
        // getRegistrationToken then generates "A" too, it is returned once and lastIssuedOtp is
        // cleared, even though it equals lastReturnedOtp.
        if (useOtp) {
            if (!StringUtil.isBlank(lastIssued)) {
                if (nextToken.equals(lastIssued)) {
                    storeOneTimePassword(nextToken);
                    this.lastIssuedOtp = null;
                    return nextToken;
                }
            }
        }
        // With no code remembered in memory, the stored reservation timestamp decides; zero means
        // nothing was reserved, so the code is returned at once.
        if (StringUtil.isBlank(lastToken)) {
            long reserveTime = this.preferences.getLongByName(CommonSharedPreferenceKey.ONE_TIME_PASSWORD_RESERVED_TIMESTAMP, 0);
            if (reserveTime == 0) {
                storeOneTimePassword(nextToken);
                if (!useOtp) {
                    this.lastIssuedOtp = nextToken;
                }
                return nextToken;
            }
            // A code reserved less than 30 seconds ago is not handed out again.
            long timeAvailable = clockProvider.wallClockMillis() - reserveTime;
            // Example: reserved at 1,000,000 ms with now at 1,020,000 gives 20,000, so null is
            // returned. At 1,035,000 the check passes, and a zero or negative gap also falls
            // through.
            if (timeAvailable > 0 && timeAvailable < 30000) {
                return null;
            }
        }
        // Refuses a code identical to the last one returned, unless the lastIssuedOtp case above
        // already returned it.
        if (nextToken.equals(lastToken)) {
            return null;
        }
        storeOneTimePassword(nextToken);
        if (!useOtp) {
            this.lastIssuedOtp = nextToken;
        }
        return nextToken;
    }

    /**
     * Records the code in memory and stamps the reservation time from the injected wall clock for
     * the 30-second check.
     */
    public final void storeOneTimePassword(String oneTimePassword) {
        synchronized (this) {
            this.lastReturnedOtp = oneTimePassword;
        }
        this.preferences.putLongByName(CommonSharedPreferenceKey.ONE_TIME_PASSWORD_RESERVED_TIMESTAMP, clockProvider.wallClockMillis());
    }
}
