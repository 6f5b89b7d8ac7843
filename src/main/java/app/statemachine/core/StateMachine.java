/*
 * Contract that supplies a starting state and computes the next state from an action.
 */
package app.statemachine.core;

public interface StateMachine<S extends State, I extends Action, D extends StateData>
{
    S initialState();

    S transition(S currentState, I action);
}
