package app.payments.callbacks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.payments.model4.DisplayablePayment;

/**
 * A helper interface providing basic {@link DisplayablePayment} label resolution functionality.
 */
public interface LabelResolver {

    /**
     * Returns a resolved label for the provided {@link DisplayablePayment} implementation.
     * <p>
     * Resolving strategy is implementation-specific.
     * </p>
     *
     * @param payment the payment to resolve the label for
     *
     * @return the resolved label, or {@code null} if it is not available
     */
    @Nullable
    String resolve(@NonNull DisplayablePayment payment);
}
