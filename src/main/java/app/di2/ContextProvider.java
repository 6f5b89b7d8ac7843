/*
 * Provider whose get returns the application's static instance as the Context, the same object
 * ApplicationProvider returns; while that instance is null, get throws NullPointerException.
 */
package app.di2;

import java.util.Objects;

import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;

public final class ContextProvider implements javax.inject.Provider {
    public final ProviderHolder holder;

    public ContextProvider(ProviderHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object get() {
        return Objects.requireNonNull(BNZApplication.instance, "Cannot return null from a non-@Nullable @Provides method");
    }
}
