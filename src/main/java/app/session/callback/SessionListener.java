/*
 * Callback with one success method and one failure method that carries a non-null message.
 */
package app.session.callback;

import androidx.annotation.NonNull;

public interface SessionListener {
    void onComplete();
    void onError(@NonNull String message);
}
