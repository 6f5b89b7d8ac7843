/*
 * Key-based storage of serializable values, with typed put and get for strings and booleans and an
 * unchecked generic read.
 */
package app.statemachine.core;

import androidx.annotation.NonNull;

import java.io.Serializable;

public interface StateData
{
    @SuppressWarnings("unchecked")
    <T extends Serializable> T getValue(@NonNull StateKey key);

    void putString(@NonNull StateKey key, String val);

    boolean getBoolean(@NonNull StateKey key);

    void putBoolean(@NonNull StateKey key, boolean val);
}
