package device.info.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Device checks and information; the property lookups are debug only.
 */
public interface DeviceInfoApi
{
    /**
     * Whether the device is supported.
     *
     * @return true if supported
     */
    boolean isSupported();

    /**
     * Get the device property value by key. Debug only.
     *
     * @param key The property key
     * @return The property value
     */
    @Nullable
    String getProperty(@NonNull String key);

    /**
     * In BaseDeviceInfo the next four checks are fixed: enabled and release build report true,
     * restricted and tampered report false.
     */
    boolean isEnabled();

    boolean isRestricted();

    boolean isTampered();

    /**
     * BaseDeviceInfo and ProductionDeviceInfo always answer true.
     */
    boolean isReleaseBuild();

    /**
     * Get the device property value by key as bytes. Debug only.
     *
     * @param key The property key
     * @return The property value
     */
    @Nullable
    byte[] getPropertyBytes(@NonNull String key);

    /**
     * Whether the app is running on an emulator.
     *
     * @return true if emulator, false otherwise
     * */
    boolean isEmulator();

    /**
     * Return the sdk value
     * @return The SDK version number
     */
    int getSdkVersion();

    /**
     * Return the app version name as defined in the app manifest.
     *
     * @return The app version name
     */
    @NonNull
    String getAppVersion();

    /** True while the app answers queries from its bundled demo responses. */
    boolean isDemoMode();

    /** The bundled demo response for a query name, or null. */
    @Nullable
    String getDemoValue(@NonNull String queryName);

    /** True when REST calls should carry the session cookie. */
    boolean shouldSendSessionCookie();

    boolean isAuthenticationBlocked();

    /** Whether this build is the current version; BaseDeviceInfo answers true. */
    boolean isCurrentVersion();
}
