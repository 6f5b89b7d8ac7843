/*
 * Provider whose get reads the holder's navigationStore at call time, so a value assigned after
 * construction is seen; a null there throws NullPointerException.
 */
package app.di2;

import java.util.Objects;

public final class NavigationProvider implements javax.inject.Provider {
    public final ProviderHolder holder;

    public NavigationProvider(ProviderHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object get() {
        return Objects.requireNonNull(holder.navigationStore, "Cannot return null from a non-@Nullable @Provides method");
    }
}
