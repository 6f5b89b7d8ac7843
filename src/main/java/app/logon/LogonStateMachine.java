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

import java.util.List;

import app.statemachine.core.StateData;
import app.statemachine.core.TransitionMachine;

import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonState;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonStateDataKey;

/**
 * The constructor lists, for each LogonState, the inputs it accepts and the states it may lead to.
 * StateData holds the flags read by the helpers below.
 */
public final class LogonStateMachine extends TransitionMachine<LogonState, LogonInput, StateData>
        implements LogonStateMachineContract {

    // Maps the device status to its Garvelix state; any other status keeps the given state
    public final LogonState resolveGarvelixState(LogonState logonState) {
        // The switch depends on the declaration order of DeviceStatus, so reordering those
        // constants changes this mapping. A null status, ordinal 0, or any ordinal above 3 returns
        // the argument unchanged.
        ILogonSessionData.DeviceStatus status =
                (ILogonSessionData.DeviceStatus) stateData.getValue(LogonStateDataKey.DEVICE_STATUS);
        if (status != null) {
            switch (status.ordinal()) {
                case 1:
                    logonState = LogonState.ACTIVATE_GARVELIX_TOKEN;
                    break;
                case 2:
                    // For ordinal 2, the token query is chosen only when a device serial id is
                    // recorded. Otherwise the bypass state is chosen.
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

    public final void onUnmappedTransition(LogonState logonState, LogonInput logonInput) {
        String message = "There is no mapping defined for state:action [" + logonState + ":" + logonInput + "].";
    }

    /**
     * True only when all three hold: no device serial id, no bypass available, and a status of
     * exactly PENDING. A missing status gives false.
     */
    public final boolean isPendingWithoutGarvelix() {
        return !stateData.getBoolean(LogonStateDataKey.HAS_GARVELIX_DEVICE_SERIAL_ID)
                && !stateData.getBoolean(LogonStateDataKey.BYPASS_AVAILABLE)
                && stateData.getValue(LogonStateDataKey.DEVICE_STATUS) == ILogonSessionData.DeviceStatus.PENDING;
    }

    public LogonStateMachine(StateData stateData) {
        super(stateData);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stateData, "stateData");
        
        // Each block reuses transitionInputs and targetStates. The state locals are also listed as
        // targets in later blocks, so each must be assigned before the block that uses it.
        LogonState activateGarvelixBypass = LogonState.ACTIVATE_GARVELIX_BYPASS;
        List transitionInputs = inputsOf(new LogonInput[]{LogonInput.BACK, LogonInput.SUCCESS, LogonInput.FAILURE, LogonInput.FAILURE_FATAL});
        LogonState[] targetStates = new LogonState[]{LogonState.VERIFY_REQUIRED_INFO, LogonState.GARVELIX_TOKEN_QUERY, LogonState.VERIFY_EMAIL, LogonState.BYPASS_CONFIRMATION, LogonState.MANAGE_SOFT_TOKENS, LogonState.ERROR, LogonState.FIRST_TIME_LOGIN};
        defineTransitions(activateGarvelixBypass, transitionInputs, statesOf(targetStates));

        LogonState activateGarvelixToken = LogonState.ACTIVATE_GARVELIX_TOKEN;
        transitionInputs = inputsOf(new LogonInput[]{BACK, SUCCESS, FAILURE, FAILURE_FATAL});
        // Unlike the bypass block above, token activation also lists FINISHED and EVERYDAY_LOGIN
        // as targets.
        targetStates = new LogonState[]{VERIFY_REQUIRED_INFO, GARVELIX_TOKEN_QUERY, VERIFY_EMAIL, MANAGE_SOFT_TOKENS, ERROR, FIRST_TIME_LOGIN, FINISHED, EVERYDAY_LOGIN};
        defineTransitions(activateGarvelixToken, transitionInputs, statesOf(targetStates));

        LogonState bypassConfirmation = LogonState.BYPASS_CONFIRMATION;
        transitionInputs = inputsOf(new LogonInput[]{BACK, SUCCESS});
        targetStates = new LogonState[]{FIRST_TIME_LOGIN, VERIFY_EMAIL};
        defineTransitions(bypassConfirmation, transitionInputs, statesOf(targetStates));

        LogonState bypassError = LogonState.BYPASS_ERROR;
        // BYPASS_ERROR accepts only BACK and lists three possible destinations.
        transitionInputs = inputsOf(new LogonInput[]{BACK});
        targetStates = new LogonState[]{EVERYDAY_LOGIN, FIRST_TIME_LOGIN, GARVELIX_TOKEN_QUERY};
        defineTransitions(bypassError, transitionInputs, statesOf(targetStates));

        LogonState changePassword = LogonState.CHANGE_PASSWORD;
        transitionInputs = inputsOf(new LogonInput[]{BACK, SUCCESS, FAILURE, FAILURE_FATAL});
        targetStates = new LogonState[]{VERIFY_REQUIRED_INFO, VERIFY_EMAIL, ERROR, FIRST_TIME_LOGIN, bypassError, EVERYDAY_LOGIN, FINISHED, GARVELIX_TOKEN_QUERY};
        defineTransitions(changePassword, transitionInputs, statesOf(targetStates));

        LogonState error = LogonState.ERROR;
        transitionInputs = inputsOf(new LogonInput[]{BACK});
        targetStates = new LogonState[]{FIRST_TIME_LOGIN, EVERYDAY_LOGIN, AUTHENTICATOR_MODE};
        defineTransitions(error, transitionInputs, statesOf(targetStates));

        LogonState dralaTo = LogonState.EVERYDAY_LOGIN;
        transitionInputs = inputsOf(new LogonInput[]{SUCCESS, FAILURE, FAILURE_FATAL});
        targetStates = new LogonState[]{ERROR, FINISHED, CHANGE_PASSWORD, FIRST_TIME_LOGIN, GARVELIX_TOKEN_QUERY, bypassError};
        defineTransitions(dralaTo, transitionInputs, statesOf(targetStates));

        LogonState finished = LogonState.FINISHED;
        // FINISHED gets null for both inputs and targets, so no input is listed for it.
        defineTransitions(finished, null, null);

        LogonState firstTimeLogin = LogonState.FIRST_TIME_LOGIN;
        transitionInputs = inputsOf(new LogonInput[]{BACK, SUCCESS, FAILURE});
        targetStates = new LogonState[]{CHANGE_PASSWORD, VERIFY_REQUIRED_INFO, NOT_REGISTERED, ERROR, bypassError};
        defineTransitions(firstTimeLogin, transitionInputs, statesOf(targetStates));

        LogonState manageSoftTokens = LogonState.MANAGE_SOFT_TOKENS;
        transitionInputs = inputsOf(new LogonInput[]{BACK, SUCCESS, FAILURE, FAILURE_FATAL});
        targetStates = new LogonState[]{VERIFY_EMAIL, ERROR, FIRST_TIME_LOGIN, bypassConfirmation};
        defineTransitions(manageSoftTokens, transitionInputs, statesOf(targetStates));

        LogonState garvelixTokenQuery = LogonState.GARVELIX_TOKEN_QUERY;
        // The token query takes NO and YES instead of SUCCESS or FAILURE. Both activation states
        // are among its targets.
        transitionInputs = inputsOf(new LogonInput[]{BACK, NO, YES});
        targetStates = new LogonState[]{VERIFY_REQUIRED_INFO, activateGarvelixToken, activateGarvelixBypass, bypassError, FINISHED, EVERYDAY_LOGIN};
        defineTransitions(garvelixTokenQuery, transitionInputs, statesOf(targetStates));

        LogonState notRegistered = LogonState.NOT_REGISTERED;
        // NOT_REGISTERED accepts only NEXT and has a single target.
        transitionInputs = inputsOf(new LogonInput[]{NEXT});
        targetStates = new LogonState[]{FIRST_TIME_LOGIN};
        defineTransitions(notRegistered, transitionInputs, statesOf(targetStates));

        LogonState setupBiometric = LogonState.SETUP_BIOMETRIC;
        // SETUP_PIN appears as a target here, so biometric setup can lead on to PIN setup.
        transitionInputs = inputsOf(new LogonInput[]{BACK, FAILURE, FAILURE_FATAL, SKIP, SUCCESS});
        targetStates = new LogonState[]{EVERYDAY_LOGIN, FINISHED, SETUP_PIN};
        defineTransitions(setupBiometric, transitionInputs, statesOf(targetStates));

        LogonState setupPin = LogonState.SETUP_PIN;
        // SETUP_PIN lists no FAILURE input, only FAILURE_FATAL.
        transitionInputs = inputsOf(new LogonInput[]{BACK, FAILURE_FATAL, SUCCESS});
        targetStates = new LogonState[]{EVERYDAY_LOGIN, FINISHED};
        defineTransitions(setupPin, transitionInputs, statesOf(targetStates));

        LogonState verifyEmail = LogonState.VERIFY_EMAIL;
        transitionInputs = inputsOf(new LogonInput[]{BACK, SUCCESS, FAILURE, FAILURE_FATAL});
        // setupPin and setupBiometric are assigned in the blocks above so they can be listed here.
        targetStates = new LogonState[]{FIRST_TIME_LOGIN, setupPin, setupBiometric, FINISHED, AUTHENTICATOR_MODE, ERROR};
        defineTransitions(verifyEmail, transitionInputs, statesOf(targetStates));

        LogonState verifyRequiredInfo = LogonState.VERIFY_REQUIRED_INFO;
        transitionInputs = inputsOf(new LogonInput[]{BACK, SUCCESS, FAILURE});
        // VERIFY_SMS is named directly because its local is assigned only in the next block.
        targetStates = new LogonState[]{FIRST_TIME_LOGIN, LogonState.VERIFY_SMS, activateGarvelixToken, garvelixTokenQuery, activateGarvelixBypass};
        defineTransitions(verifyRequiredInfo, transitionInputs, statesOf(targetStates));

        LogonState verifySms = LogonState.VERIFY_SMS;
        // VERIFY_SMS accepts SKIP as well as the usual success and failure inputs.
        transitionInputs = inputsOf(new LogonInput[]{BACK, SKIP, SUCCESS, FAILURE, FAILURE_FATAL});
        targetStates = new LogonState[]{VERIFY_REQUIRED_INFO, VERIFY_EMAIL, manageSoftTokens, ERROR, FIRST_TIME_LOGIN, activateGarvelixToken, garvelixTokenQuery, activateGarvelixBypass, bypassError};
        defineTransitions(verifySms, transitionInputs, statesOf(targetStates));

        LogonState authenticatorMode = LogonState.AUTHENTICATOR_MODE;
        // AUTHENTICATOR_MODE accepts only NEXT and leads only to EVERYDAY_LOGIN.
        transitionInputs = inputsOf(new LogonInput[]{NEXT});
        targetStates = new LogonState[]{EVERYDAY_LOGIN};
        defineTransitions(authenticatorMode, transitionInputs, statesOf(targetStates));
    }
}
