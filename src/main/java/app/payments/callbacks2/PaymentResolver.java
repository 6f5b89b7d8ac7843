/*
 * Maps a ParamBuilder to a string result, which may be null.
 */
package app.payments.callbacks2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.query.impl.ParamBuilder;

public interface PaymentResolver {
    @Nullable
    String resolve(@NonNull ParamBuilder builder);
}
