/*
 * Provider whose get returns the holder's trackerStore field as it is at call time, and throws
 * NullPointerException with the Dagger message when it is null.
 */
package app.di2;

import java.util.Objects;

public final class TrackerProvider implements javax.inject.Provider {
    public final ProviderHolder holder;

    public TrackerProvider(ProviderHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object get() {
        return Objects.requireNonNull(holder.trackerStore, "Cannot return null from a non-@Nullable @Provides method");
    }
}
