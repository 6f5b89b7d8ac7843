package app.statemachine.core;

/**
 * Key under which a value is stored in the state data.
 */
public interface StateKey {}
