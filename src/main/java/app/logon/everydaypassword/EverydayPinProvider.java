/*
 * Declares the everyday PIN submission contract. Its response types match the presenter's server
 * callback, which gets no success payload and an EverydayPinResult on failure.
 */
package app.logon.everydaypassword;

import app.banking.server.query.ResponseHandle;

public interface EverydayPinProvider extends
        ResponseHandle<Void, EverydayPinProvider.EverydayPinResult> {
    final class EverydayPinResult {
        public final String message;
        public final String authToken;

        public EverydayPinResult() {
            this(null, null);
        }

        /**
         * The token argument is stored as authToken; the no-argument form leaves both fields null.
         */
        public EverydayPinResult(final String message, final String token) {
            this.message = message;
            this.authToken = token;
        }
    }

    void submitPin(final String pin);
}
