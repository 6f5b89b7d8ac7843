/*
 * Empty marker interface for states used as keys in transition tables.
 */
package app.statemachine.core;

public interface State
{
}
