/*
 * Drives the logon and device-registration flow as a state machine. The constructor registers each
 * LogonState with the inputs it takes and the states it can reach. resolveState then picks the
 * next state from the current state, the input and flags held in StateData, while
 * calculateInitialState picks the start from the activation flag. The helper methods read the
 * shared stateData field to decide the Garvelix token steps and bypass expiry, so their answers
 * follow whatever values are stored there when a transition runs. Failure inputs are settled
 * before the per-state switch, which sees FAILURE for only three states.
 */
package app.logon;

import static nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput.BACK;
import static nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput.FAILURE;
import static nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput.FAILURE_FATAL;
import static nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput.NEXT;
import static nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput.NO;
import static nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput.SKIP;
import static nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput.SUCCESS;
import static nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput.YES;
import static nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonState.AUTHENTICATOR_MODE;
import static nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonState.CHANGE_PASSWORD;
import static nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonState.ERROR;
import static nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonState.EVERYDAY_LOGIN;
import static nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonState.FINISHED;
import static nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonState.FIRST_TIME_LOGIN;
import static nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonState.MANAGE_SOFT_TOKENS;
import static nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonState.GARVELIX_TOKEN_QUERY;
import static nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonState.NOT_REGISTERED;
import static nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonState.SETUP_PIN;
import static nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonState.VERIFY_EMAIL;
import static nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonState.VERIFY_REQUIRED_INFO;

import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

import app.statemachine.core.StateData;
import app.statemachine.core.TransitionMachine;

import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonState;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonStateDataKey;

public final class LogonStateMachine extends TransitionMachine<LogonState, LogonInput, StateData>
        implements LogonStateMachineContract {

    // Maps the device status to its Garvelix state; any other status keeps the given state
    public final LogonState resolveGarvelixState(LogonState logonState) {
        // A missing status (null) skips the switch, and logonState comes back unchanged.
        ILogonSessionData.DeviceStatus status =
                (ILogonSessionData.DeviceStatus) stateData.getValue(LogonStateDataKey.DEVICE_STATUS);
        if (status != null) {
            // Branches on the status's position in its enum, not its name, so reordering the
            // DeviceStatus constants changes the result. Ordinal 0 and any ordinal above 3 fall
            // through. For example, ordinal 2 with no HAS_GARVELIX_DEVICE_SERIAL_ID gives
            // ACTIVATE_GARVELIX_BYPASS, and with it set gives GARVELIX_TOKEN_QUERY.
            switch (status.ordinal()) {
                case 1:
                    logonState = LogonState.ACTIVATE_GARVELIX_TOKEN;
                    break;
                case 2:
                    if (stateData.getBoolean(LogonStateDataKey.HAS_GARVELIX_DEVICE_SERIAL_ID)) {
                        logonState = LogonState.GARVELIX_TOKEN_QUERY;
                    } else {
                        logonState = LogonState.ACTIVATE_GARVELIX_BYPASS;
                    }
                    break;
                case 3:
                    logonState = LogonState.ACTIVATE_GARVELIX_BYPASS;
                    break;
            }
        }

        return logonState;
    }

    /**
     * Called from the default branch of resolveState, which then keeps the current state.
     */
    public final void onUnmappedTransition(LogonState logonState, LogonInput logonInput) {
        String message = "There is no mapping defined for state:action [" + logonState + ":" + logonInput + "].";
    }

    /**
     * True only when no Garvelix serial id is flagged, BYPASS_AVAILABLE reads false through
     * getBoolean, and the status is exactly PENDING. resolveState uses this to send
     * VERIFY_REQUIRED_INFO straight to VERIFY_SMS without the Garvelix branches.
     */
    public final boolean isPendingWithoutGarvelix() {
        return !stateData.getBoolean(LogonStateDataKey.HAS_GARVELIX_DEVICE_SERIAL_ID)
                && !stateData.getBoolean(LogonStateDataKey.BYPASS_AVAILABLE)
                && stateData.getValue(LogonStateDataKey.DEVICE_STATUS) == ILogonSessionData.DeviceStatus.PENDING;
    }

    /**
     * True when the logon kept a bypass date that has passed while the device's soft token still
     * waits (PENDING): the temporary access has run out.
     */
    public final boolean isBypassExpired() {
        // Here BYPASS_AVAILABLE is read as a Date; null means no bypass date and gives false.
        Date bypassDate = stateData.getValue(LogonStateDataKey.BYPASS_AVAILABLE);
        // Compares calendar days in the default time zone, and isBefore is strict. With status
        // PENDING, a bypass date of yesterday gives true, while a date of today still gives false.
        return bypassDate != null
                && stateData.getValue(LogonStateDataKey.DEVICE_STATUS) == ILogonSessionData.DeviceStatus.PENDING
                && LocalDate.fromDateFields(bypassDate).isBefore(LocalDate.now());
    }

    /**
     * A registered device starts at the everyday logon; a fresh install at the welcome screen.
     */
    @Override
    protected LogonState calculateInitialState() {
        return stateData.getBoolean(LogonStateDataKey.IS_DEVICE_ACTIVATED) ? EVERYDAY_LOGIN : NOT_REGISTERED;
    }

    /**
     * Picks the next state among the targets listed in the constructor; an input without a rule
     * keeps the current state.
     */
    @Override
    protected LogonState resolveState(LogonState state, LogonInput input, StateData data) {
        // Read once from the passed data and used for CHANGE_PASSWORD and for the ERROR and
        // BYPASS_ERROR returns. The helper methods called below read the stateData field, not this
        // argument.
        boolean activated = data.getBoolean(LogonStateDataKey.IS_DEVICE_ACTIVATED);
        // The setup guide and biometric setup list no ERROR target; their failures go back below.
        if (input == FAILURE && state != LogonState.BYPASS_CONFIRMATION && state != VERIFY_REQUIRED_INFO && state != LogonState.SETUP_BIOMETRIC) {
            return ERROR;
        }
        // FAILURE_FATAL from any state other than the two setup steps, NOT_REGISTERED included,
        // leads to FIRST_TIME_LOGIN.
        if (input == FAILURE_FATAL) {
            return state == LogonState.SETUP_PIN || state == LogonState.SETUP_BIOMETRIC ? EVERYDAY_LOGIN : FIRST_TIME_LOGIN;
        }
        switch (state) {
            // Any non-failure input from these two states moves on without checking which input it
            // was.
            case NOT_REGISTERED:
                return FIRST_TIME_LOGIN;
            case AUTHENTICATOR_MODE:
                return EVERYDAY_LOGIN;
            // No BACK check here, so every non-failure input is judged by the flags, and a
            // password change ranks before bypass expiry. With no password change and status
            // PENDING, a bypass date of yesterday gives BYPASS_ERROR, and today's date gives
            // FINISHED.
            case EVERYDAY_LOGIN:
                return data.getBoolean(LogonStateDataKey.REQUIRES_PASSWORD_CHANGE) ? CHANGE_PASSWORD : isBypassExpired() ? LogonState.BYPASS_ERROR : FINISHED;
            // Uses the same order as the everyday logon, but a clean pass continues to
            // VERIFY_REQUIRED_INFO instead of FINISHED.
            case FIRST_TIME_LOGIN:
                if (input == BACK) {
                    return NOT_REGISTERED;
                }
                return data.getBoolean(LogonStateDataKey.REQUIRES_PASSWORD_CHANGE) ? CHANGE_PASSWORD : isBypassExpired() ? LogonState.BYPASS_ERROR : VERIFY_REQUIRED_INFO;
            // Bypass expiry is checked first. After that, an activated device finishes while a new
            // one continues to VERIFY_REQUIRED_INFO.
            case CHANGE_PASSWORD:
                if (input == BACK) {
                    return activated ? EVERYDAY_LOGIN : FIRST_TIME_LOGIN;
                }
                return isBypassExpired() ? LogonState.BYPASS_ERROR : activated ? FINISHED : VERIFY_REQUIRED_INFO;
            // One of the three states whose FAILURE reaches the switch, and it is treated like
            // BACK.
            case VERIFY_REQUIRED_INFO:
                if (input == BACK || input == FAILURE) {
                    return FIRST_TIME_LOGIN;
                }
                // Outside that pending case, resolveGarvelixState may swap VERIFY_SMS for a token
                // or bypass step. It keeps VERIFY_SMS when the status matches none of its cases.
                return isPendingWithoutGarvelix() ? LogonState.VERIFY_SMS : resolveGarvelixState(LogonState.VERIFY_SMS);
            case VERIFY_SMS:
                if (input == BACK) {
                    return VERIFY_REQUIRED_INFO;
                }
                // SKIP and SUCCESS both land here. A soft token that must be unregistered takes
                // precedence; otherwise the Garvelix status may still divert the flow before
                // VERIFY_EMAIL.
                return data.getBoolean(LogonStateDataKey.MUST_UNREGISTER_SOFT_TOKEN) ? MANAGE_SOFT_TOKENS : resolveGarvelixState(VERIFY_EMAIL);
            // The three Garvelix states share one BACK target, then split. The query sends YES to
            // token activation and any other input, such as NO, to bypass. Bypass activation
            // always goes on to confirmation, and token activation checks the soft-token flag.
            case ACTIVATE_GARVELIX_TOKEN:
            case ACTIVATE_GARVELIX_BYPASS:
            case GARVELIX_TOKEN_QUERY:
                if (input == BACK) {
                    return VERIFY_REQUIRED_INFO;
                }
                if (state == GARVELIX_TOKEN_QUERY) {
                    return input == YES ? LogonState.ACTIVATE_GARVELIX_TOKEN : LogonState.ACTIVATE_GARVELIX_BYPASS;
                }
                if (state == LogonState.ACTIVATE_GARVELIX_BYPASS) {
                    return LogonState.BYPASS_CONFIRMATION;
                }
                return data.getBoolean(LogonStateDataKey.MUST_UNREGISTER_SOFT_TOKEN) ? MANAGE_SOFT_TOKENS : VERIFY_EMAIL;
            // BYPASS_CONFIRMATION also arrives here with FAILURE, which, not being BACK, leads to
            // VERIFY_EMAIL.
            case BYPASS_CONFIRMATION:
            case MANAGE_SOFT_TOKENS:
                return input == BACK ? FIRST_TIME_LOGIN : VERIFY_EMAIL;
            // The order matters. Authenticator-only mode beats the other flags, and without PIN
            // and biometric capability the flow ends. Otherwise biometric setup is offered when it
            // is enabled, else PIN setup.
            case VERIFY_EMAIL:
                if (input == BACK) {
                    return FIRST_TIME_LOGIN;
                }
                if (data.getBoolean(LogonStateDataKey.AUTHENTICATOR_ONLY_MODE)) {
                    return AUTHENTICATOR_MODE;
                }
                if (!data.getBoolean(LogonStateDataKey.CAN_USE_PIN_AND_BIOMETRIC_LOGIN)) {
                    return FINISHED;
                }
                return data.getBoolean(LogonStateDataKey.IS_BIOMETRIC_SECURITY_ENABLED) ? LogonState.SETUP_BIOMETRIC : SETUP_PIN;
            // BACK and FAILURE both land on EVERYDAY_LOGIN here.
            case SETUP_BIOMETRIC:
                return input == SKIP ? SETUP_PIN : input == SUCCESS ? FINISHED : EVERYDAY_LOGIN;
            // Only SUCCESS finishes; BACK returns to EVERYDAY_LOGIN.
            case SETUP_PIN:
                return input == SUCCESS ? FINISHED : EVERYDAY_LOGIN;
            // Both error screens return to the logon screen that fits the activation flag read
            // above.
            case ERROR:
            case BYPASS_ERROR:
                return activated ? EVERYDAY_LOGIN : FIRST_TIME_LOGIN;
            // Among the states registered in the constructor, only FINISHED reaches this branch.
            default:
                onUnmappedTransition(state, input);
                return state;
        }
    }

    /**
     * Java requires the super call first, so a null stateData reaches the superclass before the
     * Kotlin not-null check rejects it.
     */
    public LogonStateMachine(StateData stateData) {
        super(stateData);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stateData, "stateData");
        
        // Each block reuses transitionInputs and targetStates for the next state. Locals such as
        // bypassError and setupPin are the same enum constants, named so later lists can refer to
        // them.
        LogonState activateGarvelixBypass = LogonState.ACTIVATE_GARVELIX_BYPASS;
        List transitionInputs = actionList(new LogonInput[]{LogonInput.BACK, LogonInput.SUCCESS, LogonInput.FAILURE, LogonInput.FAILURE_FATAL});
        LogonState[] targetStates = new LogonState[]{LogonState.VERIFY_REQUIRED_INFO, LogonState.GARVELIX_TOKEN_QUERY, LogonState.VERIFY_EMAIL, LogonState.BYPASS_CONFIRMATION, LogonState.MANAGE_SOFT_TOKENS, LogonState.ERROR, LogonState.FIRST_TIME_LOGIN};
        registerState(activateGarvelixBypass, transitionInputs, stateList(targetStates));

        LogonState activateGarvelixToken = LogonState.ACTIVATE_GARVELIX_TOKEN;
        transitionInputs = actionList(new LogonInput[]{BACK, SUCCESS, FAILURE, FAILURE_FATAL});
        targetStates = new LogonState[]{VERIFY_REQUIRED_INFO, GARVELIX_TOKEN_QUERY, VERIFY_EMAIL, MANAGE_SOFT_TOKENS, ERROR, FIRST_TIME_LOGIN, FINISHED, EVERYDAY_LOGIN};
        registerState(activateGarvelixToken, transitionInputs, stateList(targetStates));

        LogonState bypassConfirmation = LogonState.BYPASS_CONFIRMATION;
        transitionInputs = actionList(new LogonInput[]{BACK, SUCCESS});
        targetStates = new LogonState[]{FIRST_TIME_LOGIN, VERIFY_EMAIL};
        registerState(bypassConfirmation, transitionInputs, stateList(targetStates));

        LogonState bypassError = LogonState.BYPASS_ERROR;
        transitionInputs = actionList(new LogonInput[]{BACK});
        targetStates = new LogonState[]{EVERYDAY_LOGIN, FIRST_TIME_LOGIN, GARVELIX_TOKEN_QUERY};
        registerState(bypassError, transitionInputs, stateList(targetStates));

        LogonState changePassword = LogonState.CHANGE_PASSWORD;
        transitionInputs = actionList(new LogonInput[]{BACK, SUCCESS, FAILURE, FAILURE_FATAL});
        targetStates = new LogonState[]{VERIFY_REQUIRED_INFO, VERIFY_EMAIL, ERROR, FIRST_TIME_LOGIN, bypassError, EVERYDAY_LOGIN, FINISHED, GARVELIX_TOKEN_QUERY};
        registerState(changePassword, transitionInputs, stateList(targetStates));

        LogonState error = LogonState.ERROR;
        transitionInputs = actionList(new LogonInput[]{BACK});
        targetStates = new LogonState[]{FIRST_TIME_LOGIN, EVERYDAY_LOGIN, AUTHENTICATOR_MODE};
        registerState(error, transitionInputs, stateList(targetStates));

        LogonState dralaTo = LogonState.EVERYDAY_LOGIN;
        transitionInputs = actionList(new LogonInput[]{SUCCESS, FAILURE, FAILURE_FATAL});
        targetStates = new LogonState[]{ERROR, FINISHED, CHANGE_PASSWORD, FIRST_TIME_LOGIN, GARVELIX_TOKEN_QUERY, bypassError};
        registerState(dralaTo, transitionInputs, stateList(targetStates));

        // FINISHED is registered without any input or target list.
        LogonState finished = LogonState.FINISHED;
        registerState(finished, null, null);

        LogonState firstTimeLogin = LogonState.FIRST_TIME_LOGIN;
        transitionInputs = actionList(new LogonInput[]{BACK, SUCCESS, FAILURE});
        targetStates = new LogonState[]{CHANGE_PASSWORD, VERIFY_REQUIRED_INFO, NOT_REGISTERED, ERROR, bypassError};
        registerState(firstTimeLogin, transitionInputs, stateList(targetStates));

        LogonState manageSoftTokens = LogonState.MANAGE_SOFT_TOKENS;
        transitionInputs = actionList(new LogonInput[]{BACK, SUCCESS, FAILURE, FAILURE_FATAL});
        targetStates = new LogonState[]{VERIFY_EMAIL, ERROR, FIRST_TIME_LOGIN, bypassConfirmation};
        registerState(manageSoftTokens, transitionInputs, stateList(targetStates));

        LogonState garvelixTokenQuery = LogonState.GARVELIX_TOKEN_QUERY;
        transitionInputs = actionList(new LogonInput[]{BACK, NO, YES});
        targetStates = new LogonState[]{VERIFY_REQUIRED_INFO, activateGarvelixToken, activateGarvelixBypass, bypassError, FINISHED, EVERYDAY_LOGIN};
        registerState(garvelixTokenQuery, transitionInputs, stateList(targetStates));

        LogonState notRegistered = LogonState.NOT_REGISTERED;
        transitionInputs = actionList(new LogonInput[]{NEXT});
        targetStates = new LogonState[]{FIRST_TIME_LOGIN};
        registerState(notRegistered, transitionInputs, stateList(targetStates));

        LogonState setupBiometric = LogonState.SETUP_BIOMETRIC;
        transitionInputs = actionList(new LogonInput[]{BACK, FAILURE, FAILURE_FATAL, SKIP, SUCCESS});
        targetStates = new LogonState[]{EVERYDAY_LOGIN, FINISHED, SETUP_PIN};
        registerState(setupBiometric, transitionInputs, stateList(targetStates));

        LogonState setupPin = LogonState.SETUP_PIN;
        transitionInputs = actionList(new LogonInput[]{BACK, FAILURE_FATAL, SUCCESS});
        targetStates = new LogonState[]{EVERYDAY_LOGIN, FINISHED};
        registerState(setupPin, transitionInputs, stateList(targetStates));

        LogonState verifyEmail = LogonState.VERIFY_EMAIL;
        transitionInputs = actionList(new LogonInput[]{BACK, SUCCESS, FAILURE, FAILURE_FATAL});
        targetStates = new LogonState[]{FIRST_TIME_LOGIN, setupPin, setupBiometric, FINISHED, AUTHENTICATOR_MODE, ERROR};
        registerState(verifyEmail, transitionInputs, stateList(targetStates));

        LogonState verifyRequiredInfo = LogonState.VERIFY_REQUIRED_INFO;
        transitionInputs = actionList(new LogonInput[]{BACK, SUCCESS, FAILURE});
        targetStates = new LogonState[]{FIRST_TIME_LOGIN, LogonState.VERIFY_SMS, activateGarvelixToken, garvelixTokenQuery, activateGarvelixBypass};
        registerState(verifyRequiredInfo, transitionInputs, stateList(targetStates));

        LogonState verifySms = LogonState.VERIFY_SMS;
        transitionInputs = actionList(new LogonInput[]{BACK, SKIP, SUCCESS, FAILURE, FAILURE_FATAL});
        targetStates = new LogonState[]{VERIFY_REQUIRED_INFO, VERIFY_EMAIL, manageSoftTokens, ERROR, FIRST_TIME_LOGIN, activateGarvelixToken, garvelixTokenQuery, activateGarvelixBypass, bypassError};
        registerState(verifySms, transitionInputs, stateList(targetStates));

        LogonState authenticatorMode = LogonState.AUTHENTICATOR_MODE;
        transitionInputs = actionList(new LogonInput[]{NEXT});
        targetStates = new LogonState[]{EVERYDAY_LOGIN};
        registerState(authenticatorMode, transitionInputs, stateList(targetStates));
    }
}
