/*
 * Defines the logon session store the logon screens read and write: registration state, user and
 * device identity, credentials such as nonce, challenge and PIN, soft-token devices, and session
 * flags. It also declares the DeviceStatus values that getDeviceStatus and setDeviceStatus
 * exchange. SoftTokenDevice is an immutable value type compared by all three of its fields.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.session.logic;

import java.util.Collection;
import java.util.Date;
import java.util.Objects;

public interface ILogonSessionData {

    boolean isDeviceRegistered();

    void setDeviceRegistered(boolean registered);

    String getUserName();

    void setUserName(String userName);

    String getLastUserName();

    void setLastUserName(String userName);

    String getDeviceToken();

    void setDeviceToken(String deviceToken);

    String getDeviceId();

    void setDeviceId(String deviceId);

    /**
     * Elements are SoftTokenDevice values, whose equality covers serial number, display name and
     * activation date together.
     */
    Collection<SoftTokenDevice> getSoftTokenDevices();

    void setNonce(String nonce);

    void setLocked(boolean locked);

    void setCustomerNumber(String customerNumber);

    void setLogonPassword(String password);

    void setChallenge(String challenge);

    boolean isLoggedIn();

    void setLoggedOn(boolean loggedOn);

    void setPinCode(String pin);

    void setFirstLogon(boolean firstLogon);

    void setRemembered(boolean remembered);

    boolean isPinSet();

    void setSoftTokenRequired(boolean softTokenRequired);

    void setActivationDate(Date activationDate);

    void clearSession();

    void setSessionId(String sessionId);

    /**
     * Takes only the serial number, not a whole SoftTokenDevice.
     */
    void removeSoftTokenDevice(String softTokenSerialNumber);

    String getRefreshToken();

    String getSessionId();

    String getCustomerId();

    boolean isSessionValid();

    Date getLastLoginDate();

    void setDeviceName(String deviceName);

    String getDeviceName();

    boolean isSoftTokenActive();

    void setDeviceStatus(DeviceStatus deviceStatus);

    void setSoftTokenDevice(SoftTokenDevice softTokenDevice);

    boolean hasSoftToken();

    boolean isMigrated();

    void setMigrated(boolean migrated);

    void setAttemptCount(int attemptCount);

    boolean isExpired();

    DeviceStatus getDeviceStatus();

    boolean isTermsAccepted();

    String getPassword();

    String getCustomerNumber();

    void setPinSetupComplete(boolean pinSetupComplete);

    String getChallenge();

    String getNonce();

    void setBiometricEnabled(boolean biometricEnabled);

    /** The everyday logon screen marks the session as not authenticated and on the logon screen. */
    void setAuthenticated(boolean authenticated);

    void setOnLogonScreen(boolean onLogonScreen);
    /** The e-mail address the verification code goes to, as the e-mail screen shows it. */
    String getEmail();

    /**
     * Returned by getDeviceStatus and accepted by setDeviceStatus.
     */
    enum DeviceStatus {
        UNKNOWN,
        ACTIVE,
        PENDING,
        EXEMPT,
        EXEMPT_GENERAL,
        NONE,
    }

    /**
     * Holds display strings only; activationDate is the text passed to the constructor, not the
     * Date used by setActivationDate.
     */
    final class SoftTokenDevice {

        public final String serialNumber;
        public final String displayName;
        public final String activationDate;

        public SoftTokenDevice(
                String softTokenSerialNumber,
                String displayName,
                String displayActivationDate
        ) {
            this.serialNumber = softTokenSerialNumber;
            this.displayName = displayName;
            this.activationDate = displayActivationDate;
        }

        /**
         * The instanceof test also returns false for null. Objects.equals lets any field be null,
         * so two devices with null names and matching other fields are equal.
         */
        @Override public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SoftTokenDevice)) {
                return false;
            }
            SoftTokenDevice that = (SoftTokenDevice) o;
            return Objects.equals(this.serialNumber, that.serialNumber)
                    && Objects.equals(this.displayName, that.displayName)
                   && Objects.equals(this.activationDate, that.activationDate);
        }

        @Override public int hashCode() {
            // Uses the same three fields as equals, so equal devices get equal hashes. A null
            // field adds 0, so three null fields hash to 0.
            int result = ((serialNumber != null) ? serialNumber.hashCode() : 0);

            result = 31 * result + ((displayName != null) ? displayName.hashCode() : 0);

            result = 31 * result + ((activationDate != null) ? activationDate.hashCode() : 0);

            return result;
        }

        @Override public String toString() {
            // Labels the fields with the constructor parameter names, so the output reads
            // softTokenSerialNumber and displayActivationDate rather than the field names.
            return "GarvelixDevice(softTokenSerialNumber=" + this.serialNumber + ", displayName="
                    + this.displayName + ", displayActivationDate=" + this.activationDate + ')';
        }
    }
}
