/*
 * Provider whose get reads the holder's cacheStore field at call time; a null there makes get
 * throw NullPointerException with the Dagger message.
 */
package app.di2;

import java.util.Objects;

public final class ServiceProvider implements javax.inject.Provider {
    public final ProviderHolder holder;

    public ServiceProvider(ProviderHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object get() {
        return Objects.requireNonNull(holder.cacheStore, "Cannot return null from a non-@Nullable @Provides method");
    }
}
