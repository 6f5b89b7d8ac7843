/*
 * Provider whose get returns the holder's sessionStore field as it is at call time, and throws
 * NullPointerException with the Dagger message if it is null.
 */
package app.di2;

import java.util.Objects;

public final class SessionStoreProvider implements javax.inject.Provider {
    public final ProviderHolder holder;

    public SessionStoreProvider(ProviderHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object get() {
        return Objects.requireNonNull(holder.sessionStore, "Cannot return null from a non-@Nullable @Provides method");
    }
}
