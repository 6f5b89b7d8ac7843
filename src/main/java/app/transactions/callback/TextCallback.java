/*
 * Callback interface that delivers a single non-null text message to a listener.
 */
package app.transactions.callback;

import androidx.annotation.NonNull;

public interface TextCallback {
    void onMessage(@NonNull String message);
}
