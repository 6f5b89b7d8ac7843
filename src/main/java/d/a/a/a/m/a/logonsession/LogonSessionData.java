/*
 * Holds one logon session's state in plain mutable fields, read and written through
 * ILogonSessionData. Several interface methods store into a field of another name: setLoggedOn
 * into softTokenPresent, setAttemptCount into maxDeviceCount, setPinSetupComplete into
 * passwordChangeRequired, and getEmail reads sessionId. Every String field starts as "",
 * deviceStatus starts as UNKNOWN and lastLoginDate starts null. Registered Garvelix devices live
 * in an insertion-ordered map keyed by serial number, which isTermsAccepted compares against
 * maxDeviceCount. The constructor passes the object to the event handler's addListener, and the
 * DismissEvent subscriber clears the soft token and device registration flags.
 */
package d.a.a.a.m.a.logonsession;

import app.payments.events.DismissEvent;
import app.payments.events.handler.EventHandler;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;

import org.greenrobot.eventbus.Subscribe;

public final class LogonSessionData implements ILogonSessionData, EventHandler.Marker {

    /**
     * Written only by setAttemptCount and read only by isTermsAccepted. It starts at 0, so until
     * it is set any one registered device meets the limit.
     */
    public int maxDeviceCount;

    /**
     * Set by setLoggedOn: PIN logon's forgotten PIN link sets it, so the everyday logon offers the
     * password instead of the PIN, and a password logon clears it. hasSoftToken reads it.
     */
    public boolean softTokenPresent;

    /**
     * Written by setDeviceRegistered and cleared by the DismissEvent subscriber together with
     * softTokenPresent.
     */
    public boolean deviceRegistered;

    public boolean migrated;

    /**
     * Shared by setLastLoginDate and setActivationDate, so whichever ran last decides the value;
     * it stays null until one of them runs.
     */
    public Date lastLoginDate;

    public boolean expired;

    /**
     * Written by both setPinSet and setFirstLogon and read by isPinSet.
     */
    public boolean pinSet;

    public boolean locked;

    /**
     * Read by both isRemembered and isSessionValid.
     */
    public boolean remembered;

    /**
     * Set when the logon ends with a password that must be changed, cleared once it is.
     */
    public boolean passwordChangeRequired;

    /**
     * Written by setSoftTokenRequired and read back through isSoftTokenActive.
     */
    public boolean softTokenRequired;

    /** Set while the SMS verification screen waits for its code; nothing reads it yet. */
    public boolean biometricEnabled;

    /** Set by the everyday logon screen on every creation; nothing reads them yet. */
    public boolean authenticated;

    public boolean onLogonScreen;

    /**
     * This and deviceToken get their starting value at declaration, unlike the fields set in the
     * constructor. Their setters store null without the check the other String setters make.
     */
    public String lastUserName = "";

    public String deviceToken = "";

    /**
     * Read in the constructor to register this object with the handler.
     */
    public final EventHandler eventBusProvider;

    /**
     * This and the String fields below are set to "" in the constructor, so their getters return
     * "" rather than null before any setter runs.
     */
    public String userName;

    public String displayName;

    public String password;

    /**
     * Also returned by getRefreshToken, so setCustomerNumber decides both getters.
     */
    public String customerNumber;

    /**
     * Starts as UNKNOWN; the setter rejects null.
     */
    public ILogonSessionData.DeviceStatus deviceStatus;

    public String deviceId;

    public String deviceName;

    /**
     * Also returned by getEmail, so setSessionId decides both getters.
     */
    public String sessionId;

    public String customerId;

    public String challenge;

    public String nonce;

    /**
     * Insertion-ordered map from serial number to device; getSoftTokenDevices hands out a live
     * view of its values.
     */
    public LinkedHashMap<String, ILogonSessionData.SoftTokenDevice> activeGarvelixDevices;

    public LogonSessionData(EventHandler eventHandler) {
        Intrinsics.checkParameterIsNotNull(eventHandler, "eventBusProvider");
        this.eventBusProvider = eventHandler;
        this.userName = "";
        this.displayName = "";
        this.password = "";
        this.customerNumber = "";
        this.deviceStatus = ILogonSessionData.DeviceStatus.UNKNOWN;
        this.deviceId = "";
        this.deviceName = "";
        this.sessionId = "";
        this.customerId = "";
        this.challenge = "";
        this.nonce = "";
        this.activeGarvelixDevices = new LinkedHashMap<>();
        // Registration comes last, after every field has its starting value, so any call made on
        // the object during registration sees those values.
        eventHandler.addListener(this);
    }

    @Override
    public void setSessionId(String sessionId) {
        Intrinsics.checkParameterIsNotNull(sessionId, "<set-?>");
        this.sessionId = sessionId;
    }

    @Override
    public void clearSession() {
        // Empties only the device map; identity, password, flags and the other strings are kept.
        this.activeGarvelixDevices.clear();
    }

    @Override
    public void setChallenge(String challenge) {
        Intrinsics.checkParameterIsNotNull(challenge, "<set-?>");
        this.challenge = challenge;
    }

    @Override
    public void setNonce(String nonce) {
        Intrinsics.checkParameterIsNotNull(nonce, "<set-?>");
        this.nonce = nonce;
    }

    @Override
    public String getSessionId() {
        return this.sessionId;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setDisplayName(String displayName) {
        Intrinsics.checkParameterIsNotNull(displayName, "<set-?>");
        this.displayName = displayName;
    }

    @Override
    public String getPassword() {
        return this.password;
    }

    @Override
    public void setSoftTokenDevice(ILogonSessionData.SoftTokenDevice softTokenDevice) {
        Intrinsics.checkParameterIsNotNull(softTokenDevice, "garvelixDevice");
        // A second device with the same serial replaces the first, and the key keeps its original
        // place in the iteration order.
        this.activeGarvelixDevices.put(softTokenDevice.serialNumber, softTokenDevice);
    }

    @Override
    public String getUserName() {
        return this.userName;
    }

    @Override
    public void setMigrated(boolean migrated) {
        this.migrated = migrated;
    }

    public void setCustomerId(String customerId) {
        Intrinsics.checkParameterIsNotNull(customerId, "<set-?>");
        this.customerId = customerId;
    }

    public void setLastLoginDate(Date lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    @Override
    public void setDeviceRegistered(boolean deviceRegistered) {
        this.deviceRegistered = deviceRegistered;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public boolean isRemembered() {
        return this.remembered;
    }

    @Override
    public boolean hasSoftToken() {
        return this.softTokenPresent;
    }

    @Override
    public String getNonce() {
        return this.nonce;
    }

    @Override
    public void setDeviceId(String deviceId) {
        Intrinsics.checkParameterIsNotNull(deviceId, "<set-?>");
        this.deviceId = deviceId;
    }

    @Override
    public String getChallenge() {
        return this.challenge;
    }

    @Override
    public void setLoggedOn(boolean loggedOn) {
        // Shares softTokenPresent with setHasSoftToken, so isLoggedOn and hasSoftToken always
        // return the same value.
        this.softTokenPresent = loggedOn;
    }

    @Override
    public String getCustomerId() {
        return this.customerId;
    }

    @Override
    public void setDeviceStatus(ILogonSessionData.DeviceStatus deviceStatus) {
        Intrinsics.checkParameterIsNotNull(deviceStatus, "<set-?>");
        this.deviceStatus = deviceStatus;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

    // Removes the registered Garvelix device with this serial number.
    @Override
    public void removeSoftTokenDevice(String softTokenSerialNumber) {
        Intrinsics.checkParameterIsNotNull(softTokenSerialNumber, "softTokenSerialNumber");
        // An unknown serial leaves the map unchanged.
        this.activeGarvelixDevices.remove(softTokenSerialNumber);
    }

    @Override
    public ILogonSessionData.DeviceStatus getDeviceStatus() {
        return this.deviceStatus;
    }

    @Override
    public boolean isMigrated() {
        return this.migrated;
    }

    public boolean isLoggedOn() {
        return this.softTokenPresent;
    }

    public void setPinSet(boolean pinSet) {
        this.pinSet = pinSet;
    }

    @Override
    public void setRemembered(boolean remembered) {
        this.remembered = remembered;
    }

    public void setHasSoftToken(boolean softTokenPresent) {
        this.softTokenPresent = softTokenPresent;
    }

    @Override
    public String getCustomerNumber() {
        return this.customerNumber;
    }

    @Override
    public void setUserName(String userName) {
        Intrinsics.checkParameterIsNotNull(userName, "<set-?>");
        this.userName = userName;
    }

    @Override
    public String getDeviceName() {
        return this.deviceName;
    }

    @Override
    public Collection<ILogonSessionData.SoftTokenDevice> getSoftTokenDevices() {
        // The collection is a view backed by the map, so later adds and removes show through it,
        // in insertion order.
        Collection<ILogonSessionData.SoftTokenDevice> values = this.activeGarvelixDevices.values();
        Intrinsics.checkExpressionValueIsNotNull(values, "activeGarvelixDevices.values");
        return values;
    }

    // A Garvelix token removed by the user clears both token flags.
    @Subscribe
    public final void onGarvelixTokenRemovedByUserEventReceived(DismissEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // activeGarvelixDevices is left as it is, so getSoftTokenDevices can still list devices
        // after this runs.
        this.softTokenPresent = false;
        this.deviceRegistered = false;
    }

    @Override
    public boolean isExpired() {
        return this.expired;
    }

    @Override
    public boolean isPinSet() {
        return this.pinSet;
    }

    @Override
    public void setCustomerNumber(String customerNumber) {
        Intrinsics.checkParameterIsNotNull(customerNumber, "<set-?>");
        this.customerNumber = customerNumber;
    }

    @Override
    public Date getLastLoginDate() {
        return this.lastLoginDate;
    }

    // True once at least one device is registered and the device limit is reached.
    @Override
    public boolean isTermsAccepted() {
        // With maxDeviceCount 3, two devices give false and three give true. With no devices the
        // result is false whatever the limit, and with the starting limit of 0 a single device
        // gives true.
        return this.activeGarvelixDevices.size() > 0 && this.activeGarvelixDevices.size() >= this.maxDeviceCount;
    }

    @Override
    public void setDeviceName(String deviceName) {
        Intrinsics.checkParameterIsNotNull(deviceName, "<set-?>");
        this.deviceName = deviceName;
    }

    public void setPassword(String password) {
        Intrinsics.checkParameterIsNotNull(password, "<set-?>");
        this.password = password;
    }

    @Override
    public boolean isDeviceRegistered() {
        return this.deviceRegistered;
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void setBiometricEnabled(boolean biometricEnabled) {
        this.biometricEnabled = biometricEnabled;
    }

    @Override
    public void setAttemptCount(int count) {
        // The count becomes the device limit that isTermsAccepted checks; a negative count behaves
        // like 0 there.
        this.maxDeviceCount = count;
    }

    @Override
    public void setPinCode(String pinCode) {
        Intrinsics.checkParameterIsNotNull(pinCode, "<set-?>");
    }

    @Override
    public void setPinSetupComplete(boolean pinSetupComplete) {
        // Stored into passwordChangeRequired and read back through isLoggedIn.
        this.passwordChangeRequired = pinSetupComplete;
    }

    // REQUIRES_PASSWORD_CHANGE reads this.
    @Override
    public boolean isLoggedIn() {
        return this.passwordChangeRequired;
    }

    @Override
    public void setSoftTokenRequired(boolean softTokenRequired) {
        this.softTokenRequired = softTokenRequired;
    }

    // VERIFY_EMAIL_REQUEST_SENT reads this.
    @Override
    public boolean isSoftTokenActive() {
        return this.softTokenRequired;
    }

    // AUTHENTICATOR_ONLY_MODE is read back through isPinSet.
    @Override
    public void setFirstLogon(boolean firstLogon) {
        this.pinSet = firstLogon;
    }

    // The bypass date; BYPASS_AVAILABLE reads it through getLastLoginDate.
    @Override
    public void setActivationDate(Date activationDate) {
        this.lastLoginDate = activationDate;
    }

    // The typed password, read back through getPassword.
    @Override
    public void setLogonPassword(String password) {
        this.password = password;
    }

    @Override
    public String getRefreshToken() {
        // Returns the customer number; setCustomerNumber is its only writer.
        return this.customerNumber;
    }

    @Override
    public boolean isSessionValid() {
        // Returns remembered, the same flag isRemembered reads.
        return this.remembered;
    }

    @Override
    public void setLastUserName(String lastUserName) {
        // No null check, so null can be stored here and returned by getLastUserName.
        this.lastUserName = lastUserName;
    }

    @Override
    public String getLastUserName() {
        return this.lastUserName;
    }

    @Override
    public void setDeviceToken(String deviceToken) {
        // No null check, so null can be stored here as well.
        this.deviceToken = deviceToken;
    }

    @Override
    public String getDeviceToken() {
        return this.deviceToken;
    }

    @Override
    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    @Override
    public void setOnLogonScreen(boolean onLogonScreen) {
        this.onLogonScreen = onLogonScreen;
    }

    // The registration e-mail address the first logon keeps through setSessionId.
    @Override
    public String getEmail() {
        return this.sessionId;
    }
}
