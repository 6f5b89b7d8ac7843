/*
 * Inputs fed to the logon state machine; the setup guide resolves BACK.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.statemachine;

import app.statemachine.core.Action;

public enum LogonInput implements Action {
    BACK,
    FAILURE,
    FAILURE_FATAL,
    NEXT,
    NO,
    SKIP,
    SUCCESS,
    YES
}
