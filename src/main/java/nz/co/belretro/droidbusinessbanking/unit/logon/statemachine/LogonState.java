/*
 * Lists the states of the logon state machine as constants implementing its State type; they carry
 * no fields or behaviour of their own.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.statemachine;

import app.statemachine.core.State;

public enum LogonState implements State {
    ACTIVATE_GARVELIX_BYPASS,
    ACTIVATE_GARVELIX_TOKEN,
    AUTHENTICATOR_MODE,
    BYPASS_CONFIRMATION,
    BYPASS_ERROR,
    CHANGE_PASSWORD,
    ERROR,
    EVERYDAY_LOGIN,
    FINISHED,
    FIRST_TIME_LOGIN,
    MANAGE_SOFT_TOKENS,
    GARVELIX_TOKEN_QUERY,
    NOT_REGISTERED,
    SETUP_BIOMETRIC,
    SETUP_PIN,
    VERIFY_EMAIL,
    VERIFY_REQUIRED_INFO,
    VERIFY_SMS
}
