/*
 * Keeps all state values in one HashMap keyed by StateKey, so strings and booleans share a key
 * space and a later put replaces any earlier value under that key.
 */
package app.statemachine.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public class StateDataStore implements StateData
{
    public final HashMap<StateKey, Serializable> values = new HashMap<>();


    @Override
    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends Serializable> T getValue(@NonNull StateKey key)
    {
        Intrinsics.checkNotNullParameter(key, "key");
        // The cast is unchecked, so a wrong expected type fails only where the caller uses the
        // result, and an absent key yields null.
        return (T) values.get(key);
    }


    @Override
    public void putString(@NonNull final StateKey key, final String val)
    {
        Intrinsics.checkNotNullParameter(key, "key");
        // The given value is stored under the key.
        values.put(key, val);
    }


    @Override
    public boolean getBoolean(@NonNull final StateKey key)
    {
        Intrinsics.checkNotNullParameter(key, "key");

        // Absent keys read as false.
        boolean result = false;

        // A non-Boolean value stored under the key, such as a string from putString, throws
        // ClassCastException here.
        Boolean value = (Boolean) values.get(key);

        if (value != null)
        {
            result = value;
        }

        return result;
    }


    @Override
    public void putBoolean(@NonNull StateKey key, boolean val)
    {
        Intrinsics.checkNotNullParameter(key, "key");
        values.put(key, val);
    }
}
