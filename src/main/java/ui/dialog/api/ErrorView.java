package ui.dialog.api;

import androidx.annotation.NonNull;

/**
 * A view that can display an error.
 *
 */
public interface ErrorView
{
    /**
     * Performs a view action of displaying data to the user.
     *
     * @param code
     *      The error code.
     *
     * @param message
     *      The message payload to display.
     */
    void showError(int code, @NonNull String message);
}
