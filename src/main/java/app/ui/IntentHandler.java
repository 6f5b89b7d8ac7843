/*
 * Declares a single callback for components that receive an Intent.
 */
package app.ui;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent paramIntent);
}
