/*
 * Result handle started when the user submits an activation verification code.
 */
package app.logon.garvelix;

import app.banking.server.query.ResponseHandle;

public interface GarvelixMobileActivationCodeView extends ResponseHandle<Void, Void> {
    void onVerificationCodeSubmitted(String verificationCode);
}
