/*
 * Provider whose get returns the holder's loggerStore field at call time, and throws
 * NullPointerException with the Dagger message when it is null.
 */
package app.di2;

import java.util.Objects;

public final class LoggerProvider implements javax.inject.Provider {
    public final ProviderHolder holder;

    public LoggerProvider(ProviderHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object get() {
        return Objects.requireNonNull(holder.loggerStore, "Cannot return null from a non-@Nullable @Provides method");
    }
}
