/*
 * TimeoutListener whose run does nothing, for where one is required.
 */
package app.logon.otp.presenter;

import app.logon.otp.view.TimeoutListener;

public class NoOpOtpListener implements TimeoutListener {
    @Override
    public void run() {
        // Intentionally does nothing.
    }
}
