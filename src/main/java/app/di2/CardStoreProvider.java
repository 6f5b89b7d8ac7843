/*
 * Provider whose get returns the holder's cardStore field as it is at call time, and throws
 * NullPointerException with the Dagger message if it is null.
 */
package app.di2;

import java.util.Objects;

public final class CardStoreProvider implements javax.inject.Provider {
    public final ProviderHolder holder;

    public CardStoreProvider(ProviderHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object get() {
        return Objects.requireNonNull(holder.cardStore, "Cannot return null from a non-@Nullable @Provides method");
    }
}
