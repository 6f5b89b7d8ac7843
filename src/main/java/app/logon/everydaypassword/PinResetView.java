/*
 * Declares a contract for submitting a reset PIN; its second response type, PinResetResult, holds
 * a message and an auth token, both null in its no-argument form.
 */
package app.logon.everydaypassword;

import app.banking.server.query.ResponseHandle;

public interface PinResetView extends

        ResponseHandle<Void, PinResetView.PinResetResult> {

    final class PinResetResult {
        public final String message;
        public final String authToken;

        public PinResetResult() {
            this(null, null);
        }

        public PinResetResult (final String message, final String token) {
            this.message = message;
            this.authToken = token;
        }
    }

    void submitResetPin(String enteredPin);
}
