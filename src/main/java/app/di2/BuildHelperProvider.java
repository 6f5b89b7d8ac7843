/*
 * Provider whose get returns the holder's buildHelper field as it is at call time, and throws
 * NullPointerException with the Dagger message if it is null.
 */
package app.di2;

import java.util.Objects;

public final class BuildHelperProvider implements javax.inject.Provider {
    public final ProviderHolder holder;

    public BuildHelperProvider(ProviderHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object get() {
        return Objects.requireNonNull(holder.buildHelper, "Cannot return null from a non-@Nullable @Provides method");
    }
}
