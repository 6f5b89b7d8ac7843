/*
 * Callback with a single no-argument run method.
 */
package app.logon.otp.view;

public interface TimeoutListener {
    void run();
}
