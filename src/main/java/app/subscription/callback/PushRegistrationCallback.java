/*
 * Receives push registration results, answers whether a token is already registered, and receives
 * error messages.
 */
package app.subscription.callback;

import androidx.annotation.NonNull;

public interface PushRegistrationCallback {

  void onRegistered(@NonNull String provider, @NonNull String token, @NonNull String userId);

  boolean isRegistered(@NonNull String token);

  void onError(@NonNull String message);
}
