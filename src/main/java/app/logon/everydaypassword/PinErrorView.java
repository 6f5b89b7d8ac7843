/*
 * Declares a contract for showing a PIN error; PinErrorInfo keeps only the message, because its
 * two-argument constructor does not store the error code.
 */
package app.logon.everydaypassword;

import app.banking.server.query.ResponseHandle;

public interface PinErrorView extends
        ResponseHandle<Void, PinErrorView.PinErrorInfo> {
    final class PinErrorInfo {
        public final String message;

        public PinErrorInfo() {
            this(null, null);
        }

        public PinErrorInfo (final String errorCode, final String message) {
            this.message = message;
        }
    }

    void displayError(String errorMessage);
}
