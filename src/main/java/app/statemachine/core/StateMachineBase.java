/*
 * Keeps per-state transition tables: registerState records, once per state, which actions it
 * accepts and which states it may move to. checkTransition then checks a move against those tables
 * and throws when the origin or target is unregistered or the move is not listed. A state must
 * therefore be registered before any move from or to it is checked.
 */
package app.statemachine.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import state.machine.exception.DuplicateStateException;
import state.machine.exception.UnregisteredOriginException;
import state.machine.exception.UnregisteredTargetException;

public abstract class StateMachineBase<S extends State, I extends Action, D extends StateData> implements StateMachine<S, I, D>
{
    // These maps are filled through registerState().
    public final HashMap<State, List<? extends Action>> allowedActions;
    /**
     * Shared data given at construction, held as the base StateData type, so readers needing D
     * cast it back.
     */
    public final StateData stateData;
    public final HashMap<State, List<? extends State>> allowedStates;


    public StateMachineBase(@NonNull D stateData)
    {
        Intrinsics.checkNotNullParameter(stateData, "stateData");

        this.stateData = stateData;

        allowedStates = new HashMap<>();
        allowedActions = new HashMap<>();
    }


    public final List<? extends Action> actionList(Action... actions)
    {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // The array is copied first, so later changes to the caller's varargs array do not show in
        // the list; the returned list is fixed-size.
        return Arrays.asList(Arrays.copyOf(actions, actions.length));
    }


    public final List<? extends State> stateList(State... states)
    {
        Intrinsics.checkNotNullParameter(states, "states");
        return Arrays.asList(Arrays.copyOf(states, states.length));
    }


    public void registerState(@NonNull final State parentState, final List<? extends Action> actions, final List<? extends State> states)
    {
        Intrinsics.checkNotNullParameter(parentState, "parentState");

        // A second registration of the same state is rejected rather than overwriting its lists.
        if (allowedActions.containsKey(parentState))
        {
            throw new DuplicateStateException(parentState);
        }

        // Null lists become empty lists, so such a state allows no actions and no outgoing moves
        // but still counts as registered.
        allowedActions.put(parentState, null == actions ? new ArrayList<>() : actions);
        allowedStates.put(parentState, null == states ? new ArrayList<>() : states);
    }


    @SuppressWarnings({"unchecked"})
    public final void checkTransition(@Nullable final S origin, @Nullable final S target)
    {
        // areEqual treats two nulls as equal, so a null-to-null check passes without any
        // registration.
        if (Intrinsics.areEqual(origin, target))
        {
            // Loop on the same state should always be allowed.
            return;
        }

        if (!allowedStates.containsKey(origin))
        {
            throw new UnregisteredOriginException(origin);
        }

        // Null target is acceptable.
        if (null != target)
        {
            // Check global registrations for allowable target.
            if (!allowedStates.keySet().contains(target))
            {
                // For example, with A registered as moving only to B, checkTransition(A, C) throws
                // here if C was never registered itself.
                throw new UnregisteredTargetException(target);
            }

            // Check for a valid value in the list of target states.
            if (!allowedStates.get(origin).contains(target))
            {
                // Continuing the example, if C is registered but absent from A's list, this
                // two-argument form is thrown instead.
                throw new UnregisteredTargetException(origin, target);
            }
        }
    }
}
