/*
 * Supplies an Android Context and offers a dispose step.
 */
package app.statemachine.contracts;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ContextOwner
{
    @NonNull
    Context getContext();


    void dispose();
}
