/*
 * Declares navigation operations around an Android Intent: a nullable current intent and a
 * non-null default intent, readiness, login and availability checks, and actions to open, go back,
 * finish and reset.
 */
package app.navigation2;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IntentNavigator {
    @Nullable
    Intent getIntent();

    boolean canNavigate(@NonNull String target);

    void openScreen();

    void finishFlow();

    @NonNull
    Intent getDefaultIntent();

    boolean isLoggedIn();

    boolean isEnabled();

    void goBack();

    boolean isReady();

    void reset();

    boolean isAvailable();
}
