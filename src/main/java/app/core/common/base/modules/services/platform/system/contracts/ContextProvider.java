/*
 * Contract for obtaining a non-null Context, plus a dispose call whose effect is left to
 * implementations.
 */
package app.core.common.base.modules.services.platform.system.contracts;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Supplies the application context.
 */
public interface ContextProvider {
    @NonNull
    Context getContext();

    void dispose();
}
