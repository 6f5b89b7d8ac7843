/*
 * Empty marker interface; any object implementing it can be listed as an allowed action.
 */
package app.statemachine.core;

public interface Action
{
}
