/*
 * Lists the keys under which the logon state machine stores data, implementing its StateKey type;
 * each constant is a bare name, so what a key holds is set by the code that reads and writes it.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.statemachine;

import app.statemachine.core.StateKey;

public enum LogonStateDataKey implements StateKey {
    AUTHENTICATED_WITH_SOFT_TOKEN,
    BYPASS_AVAILABLE,
    CAN_USE_PIN_AND_BIOMETRIC_LOGIN,
    DEVICE_STATUS,
    HAS_GARVELIX_DEVICE_SERIAL_ID,
    HAS_SOFT_TOKEN_SERIAL_NUMBER,
    HAS_VALID_SESSION,
    IS_BIOMETRIC_SECURITY_ENABLED,
    IS_DEVICE_ACTIVATED,
    IS_INITIAL_LOGIN_USING_TEMPORARY_GARVELIX_TOKEN,
    MUST_UNREGISTER_SOFT_TOKEN,
    REQUIRES_PASSWORD_CHANGE,
    VERIFY_EMAIL_REQUEST_SENT,
    HAS_REGISTRATION_PHONE_NUMBER,
    AUTHENTICATOR_ONLY_MODE
}
