package app.logon.otp.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Disconnectable;

/**
 * Source of a security code that is delivered to an attached listener.
 */
public interface CodeView extends Disconnectable {

    /**
     * In CodePollingPresenter each code is delivered once and polling then stops; refresh() is
     * needed for another.
     */
    interface CodeListener {
        /**
         * Called when a code is available.
         * @param code The available code.
         */
        void onCodeReady(@NonNull String code);
    }

    /**
     * Provide a listener
     * @param listener Target for events that come from the view
     */
    void attachListener(@Nullable CodeListener listener);

    /**
     * Request the code again.
     */
    void refresh();
}
