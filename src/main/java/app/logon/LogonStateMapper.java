/*
 * Picks the activity class to show next in the logon flow by chaining two lookup tables around a
 * state machine. resolve maps the calling owner class to its State, asks the machine for the
 * transition on the given LogonInput, then maps the resulting state to an activity class.
 * getDefaultActivity maps the machine's initial state the same way. The constructor fills both
 * tables before any lookup can run, and the register methods let each owner class and each state
 * be a key only once.
 */
package app.logon;

import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;
import app.statemachine.core.Action;
import app.statemachine.core.State;
import app.statemachine.core.StateMachine;
import state.machine.exception.InvalidStateException;

import java.util.HashMap;
import java.util.Objects;

import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardbypass.logic.ActivateGarvelixBypassViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardbypass.ui.ActivateGarvelixBypassActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardtoken.logic.ActivateGarvelixTokenViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardtoken.ui.ActivateGarvelixTokenActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.authenticationmode.logic.AuthenticationModeViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.authenticationmode.ui.AuthenticationModeActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.bypassconfirmation.logic.BypassConfirmationViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.bypassconfirmation.ui.BypassConfirmationActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.bypasserror.logic.BypassErrorViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.bypasserror.ui.BypassErrorActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic.DralaToViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.ui.DralaToActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.fingerprint.logic.FingerprintLoginActivationViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.fingerprint.ui.FingerprintLoginActivationActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.logic.FirstLoginViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.ui.FirstLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.logonerror.logic.LogonErrorViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.logonerror.ui.LogonErrorActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.managedevices.logic.ManageDevicesViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.managedevices.ui.ManageDevicesActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.netguardtokenquery.logic.GarvelixTokenQueryViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.netguardtokenquery.ui.GarvelixTokenQueryActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.pinsetup.logic.PinSetupViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.pinsetup.ui.PinSetupActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.setnewpassword.logic.SetNewPasswordViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.setnewpassword.ui.SetNewPasswordActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.setupguide.logic.SetupGuideViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.setupguide.ui.SetupGuideActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonState;
import nz.co.belretro.droidbusinessbanking.unit.logon.verifyemail.logic.VerifyEmailViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.verifyemail.ui.VerifyEmailActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.verifysms.logic.VerifySMSViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.verifysms.ui.VerifySMSActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.welcome.ui.WelcomeActivity;
import app.fenleto.presenter.FenleToPresenter;
import logon.welcome.LoginWelcomeViewModel;

public final class LogonStateMapper implements LogonInputMachine {

    /**
     * Supplies both transition and initialState; it is fixed at construction, so every lookup uses
     * the same machine.
     */
    public final StateMachine stateMachine;

    @Override
    public Class resolve(final Class stateOwnerClass, final LogonInput action) {
        // Null arguments fail here with a NullPointerException naming the argument, before either
        // map is read.
        Objects.requireNonNull(stateOwnerClass, "stateOwnerClass");
        Objects.requireNonNull(action, "action");

        // The lookup uses the exact Class object as its key, so a subclass of a registered owner
        // class finds nothing and ends in the exception below.
        State ownerState = (State) ownerStateMap.get(stateOwnerClass);

        if (ownerState == null) {
            throw new InvalidStateException("Unable to derive a starting state from owner class '"
                    + stateOwnerClass.getName()
                    + "' (for action '" +
                    action + "'). Have you created a BaseStateMapper owner class mapping for the owner class "
                    + stateOwnerClass.getName() + '?');
        }

        // The machine decides the target state; the mapper only translates it. For example, owner
        // VerifySMSViewLogic.class gives VERIFY_SMS, and if the machine returns FINISHED for the
        // action, the next line yields BusinessFenleToActivity.class.
        State targetState = this.stateMachine.transition(ownerState, action);
        Class activityClass = (Class) stateActivityMap.get(targetState);

        // A state the machine can reach but that was never registered as an activity key lands
        // here rather than returning null to the caller.
        if (activityClass == null) {
            throw new InvalidStateException("Unable to derive an activity class for [state:"
                    + targetState + ",action:" + action + "] (mapped from owner class '"
                    + stateOwnerClass.getName()
                    + "'). Have you created a BaseStateMapper activity class mapping for the state "
                    + targetState + '?');
        }

        // Description of the transition; built but not used.
        String transitionMessage = "Transitioning to activity class " + activityClass
                .getSimpleName() + " for [state:" + targetState
                + ",action:" + action + "] from owner class " + stateOwnerClass.getName() + '.';
        return activityClass;
    }

    @Override
    public Class getDefaultActivity() {
        // Unlike resolve, this needs no owner class or action, because the starting state comes
        // straight from the machine.
        State defaultState = this.stateMachine.initialState();
        Class activityClass = (Class) stateActivityMap.get(defaultState);

        if (activityClass == null) {
            throw new InvalidStateException("Unable to derive an activity class for default state "
                    + defaultState + ". Have you created a BaseStateMapper mapping for the state "
                    + defaultState + '?');
        }
        return activityClass;
    }

    /**
     * Keys are owner classes and values are States, stored through raw types, so every read casts
     * its value back.
     */
    public final HashMap ownerStateMap;
    /**
     * Keys are States and values are activity classes, also raw, so reads cast to Class.
     */
    public final HashMap stateActivityMap;


    /**
     * Both duplicate branches throw, and they differ only in their message. Registering
     * FirstLoginViewLogic.class to FIRST_TIME_LOGIN twice hits the first branch, and registering
     * it to ERROR afterwards hits the second. No entry is ever replaced.
     */
    public final void registerStateOwner(Class<?> stateOwnerClass, State state) {

        // containsKey also catches a key already stored with a null value, which a null check on
        // get would miss.
        if (ownerStateMap.containsKey(stateOwnerClass)) {
            if (Objects.equals(state, (State) ownerStateMap.get(stateOwnerClass))) {
                throw new InvalidStateException("'owner to state map' class "
                        + stateOwnerClass.getSimpleName()
                        + " has already been registered to the state "
                        + ownerStateMap.get(stateOwnerClass)
                        + " and is being registered a second time to the same owner when it should not be.");
            } else {
                throw new InvalidStateException("'owner to state map' class "
                        + stateOwnerClass.getSimpleName()
                        + " has already been registered to the state "
                        + ownerStateMap.get(stateOwnerClass)
                        + ". It cannot be overwritten with a different state "
                        + state + '.');
            }
        } else {
            ownerStateMap.put(stateOwnerClass, state);
        }
    }

    /**
     * Follows the same rule as registerStateOwner: a state gets one activity class, and repeating
     * it, even with the same class, is rejected.
     */
    public final void registerStateActivity(State state, Class<?> outputClass) {

        if (stateActivityMap.containsKey(state)) {
            // registeredClass can be null only if a null class was stored by calling this method
            // directly, because registerMapping rejects null before reaching here.
            Class registeredClass = (Class) stateActivityMap.get(state);
            if (Objects.equals(outputClass, registeredClass)) {
                throw new InvalidStateException("'state to activity map' state "
                        + state
                        + " has already been registered to the activity class "
                        + (registeredClass != null ? registeredClass.getSimpleName() : null)
                        + " and is being registered a second time to the same activity class when it should not be.");
            } else {
                throw new InvalidStateException("'state to activity map' state "
                        + state
                        + " has already been registered to the activity class "
                        + (registeredClass != null ? registeredClass.getSimpleName() : null)
                        + ". It cannot be overwritten with outputClass "
                        + outputClass.getSimpleName() + '.');
            }
        } else {
            stateActivityMap.put(state, outputClass);
        }

    }

    /**
     * Registers one state with both its owner class and its activity class, so resolve can reach
     * the state from the owner and the activity from the state.
     */
    public final void registerMapping(State state, Class stateOwnerClass, Class stateActivityClass) {


        // These checks run before either map changes, so a null argument leaves both tables
        // untouched.
        Objects.requireNonNull(state, "state");
        Objects.requireNonNull(stateOwnerClass, "stateOwnerClass");
        Objects.requireNonNull(stateActivityClass, "stateActivityClass");

        // The owner entry is written first, so if the activity half then throws for a state
        // already registered, the new owner entry stays in ownerStateMap.
        registerStateOwner(stateOwnerClass, state);
        registerStateActivity(state, stateActivityClass);
    }


    /**
     * Registers eighteen mappings, one per state. A duplicate key among them would throw from the
     * constructor, so no half-filled mapper is ever returned.
     */
    public LogonStateMapper(LogonStateMachineContract logonStateMachine) {

        Objects.requireNonNull(logonStateMachine, "mLogonStateMachine");
        this.stateMachine = logonStateMachine;
        // Both maps must exist before the registerMapping calls below, which read and write them.
        ownerStateMap = new HashMap();
        stateActivityMap = new HashMap();

        this.registerMapping(LogonState.ACTIVATE_GARVELIX_BYPASS, ActivateGarvelixBypassViewLogic.class, (Class) ActivateGarvelixBypassActivity.class);

        this.registerMapping(LogonState.ACTIVATE_GARVELIX_TOKEN, ActivateGarvelixTokenViewLogic.class, (Class) ActivateGarvelixTokenActivity.class);
        this.registerMapping(LogonState.AUTHENTICATOR_MODE, AuthenticationModeViewLogic.class, (Class) AuthenticationModeActivity.class);
        this.registerMapping(LogonState.BYPASS_CONFIRMATION, BypassConfirmationViewLogic.class, (Class) BypassConfirmationActivity.class);
        this.registerMapping(LogonState.BYPASS_ERROR, BypassErrorViewLogic.class, (Class) BypassErrorActivity.class);
        this.registerMapping(LogonState.CHANGE_PASSWORD, SetNewPasswordViewLogic.class, (Class) SetNewPasswordActivity.class);
        this.registerMapping(LogonState.ERROR, LogonErrorViewLogic.class, (Class) LogonErrorActivity.class);
        this.registerMapping(LogonState.EVERYDAY_LOGIN, DralaToViewLogic.class, (Class) DralaToActivity.class);
        // An owner class can be any class, not only the view-logic classes used elsewhere. Here a
        // presenter owns the FINISHED state.
        this.registerMapping(LogonState.FINISHED, FenleToPresenter.class, BusinessFenleToActivity.class);
        this.registerMapping(LogonState.FIRST_TIME_LOGIN, FirstLoginViewLogic.class, (Class) FirstLoginActivity.class);
        this.registerMapping(LogonState.MANAGE_SOFT_TOKENS, ManageDevicesViewLogic.class, (Class) ManageDevicesActivity.class);
        this.registerMapping(LogonState.GARVELIX_TOKEN_QUERY, GarvelixTokenQueryViewLogic.class, (Class) GarvelixTokenQueryActivity.class);
        // The welcome screen's owner is a view model class, so resolve called from it starts at
        // NOT_REGISTERED.
        this.registerMapping(LogonState.NOT_REGISTERED, LoginWelcomeViewModel.class, (Class) WelcomeActivity.class);
        this.registerMapping(LogonState.SETUP_BIOMETRIC, FingerprintLoginActivationViewLogic.class, (Class) FingerprintLoginActivationActivity.class);
        this.registerMapping(LogonState.SETUP_PIN, PinSetupViewLogic.class, (Class) PinSetupActivity.class);
        this.registerMapping(LogonState.VERIFY_EMAIL, VerifyEmailViewLogic.class, (Class) VerifyEmailActivity.class);
        this.registerMapping(LogonState.VERIFY_REQUIRED_INFO, SetupGuideViewLogic.class, (Class) SetupGuideActivity.class);
        this.registerMapping(LogonState.VERIFY_SMS, VerifySMSViewLogic.class, (Class) VerifySMSActivity.class);
    }


}
