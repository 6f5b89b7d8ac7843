/*
 * Callback that receives non-null byte arrays and a separate completion signal.
 */
package app.payments.callbacks2;

import androidx.annotation.NonNull;

public interface ByteCallback {

    void onData(@NonNull byte[] data);

    void onComplete();
}
