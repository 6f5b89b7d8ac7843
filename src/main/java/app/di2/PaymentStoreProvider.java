/*
 * Provider whose get returns the holder's paymentStore field as it is at call time, and throws
 * NullPointerException with the Dagger message if it is null.
 */
package app.di2;

import java.util.Objects;

public final class PaymentStoreProvider implements javax.inject.Provider {
    public final ProviderHolder holder;

    public PaymentStoreProvider(ProviderHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object get() {
        return Objects.requireNonNull(holder.paymentStore, "Cannot return null from a non-@Nullable @Provides method");
    }
}
