/*
 * Maps a state class and action to an Activity class, with a fallback default.
 */
package app.statemachine.core;

import android.app.Activity;

public interface ActivityResolver<I extends Action>
{
    public Class<Activity> resolve(Class<?> stateClass, I action);
    public Class<? extends Activity> getDefaultActivity();
}
