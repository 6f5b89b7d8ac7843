package app.statemachine.core;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import state.machine.exception.UnregisteredActionException;

/**
 * Resolves each action through resolveState, then validates both the action and the resulting
 * state.
 */
public abstract class TransitionMachine<S extends State, I extends Action, D extends StateData> extends StateMachineBase<S, I, D>
{
    public TransitionMachine(@NonNull final D stateData)
    {
        super(stateData);
        Intrinsics.checkNotNullParameter(stateData, "stateData");
    }


    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public S transition(@NonNull final S currentState, @NonNull final I actionToPerform)
    {
        Intrinsics.checkNotNullParameter(currentState, "currentState");
        Intrinsics.checkNotNullParameter(actionToPerform, "actionToPerform");

        // A state never registered has no list; it is treated as empty so the action is rejected
        // below.
        List<I> allowedActionList = (List<I>) allowedActions.get(currentState);
        if (allowedActionList == null)
        {
            allowedActionList = Collections.emptyList();
        }

        if (!allowedActionList.contains(actionToPerform))
        {
            throw new UnregisteredActionException(currentState, actionToPerform);
        }

        // The action is checked first, so resolveState only ever sees actions listed for
        // currentState.
        S desiredState = resolveState(currentState, actionToPerform, (D) stateData);
        // Identity comparison, not equals().
        if (currentState == desiredState)
        {
            final String message = "Returning original state for state:action [" + currentState + ":" + actionToPerform + "].";
        }
        else
        {
            final String message = "Moving from state " + currentState + " to state " + desiredState + " for action " + actionToPerform + ".";
        }

        // Validated after resolving, so an unregistered or disallowed result throws instead of
        // being returned.
        checkTransition(currentState, desiredState);
        return desiredState;
    }


    /**
     * This is only called if there has been no mapping defined in resolveState(). It allows subclasses
     * to intercept and log or handle however they need to.
     *
     * @param currentState  the current state before the action is performed
     * @param actionToPerform the action to perform
     */
    protected void logUnmappedTransition(@NonNull final S currentState, @NonNull final I actionToPerform)
    {
        final String message = "WARNING: There is no mapping defined for state " + currentState + ".";
    }


    /**
     * The result goes through checkTransition and must be listed as a target of startingState.
     */
    protected abstract S resolveState(@NonNull final S startingState, @NonNull final I actionToPerform, @NonNull final D stateData);


    @Override
    @NonNull
    public S initialState()
    {
        // Checked on every call; calculateInitialState must return a registered state.
        S state = calculateInitialState();
        // A null target only checks that the state itself is registered.
        checkTransition(state, null);
        return state;
    }


    @NonNull
    protected abstract S calculateInitialState();
}
