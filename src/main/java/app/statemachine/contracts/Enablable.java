/*
 * Reports whether the implementing object is currently enabled.
 */
package app.statemachine.contracts;

public interface Enablable
{
    boolean isEnabled();
}
