package app.logon.verifysms.flow;

import app.banking.server.query.ResponseHandle;

/**
 * Reports only completion or failure. No value is produced on success.
 */
public interface VerifySmsActivationCodeContract
        extends ResponseHandle<Void,Void> {

    /**
     * Verifies an SMS authentication code
     *  @param activationCode The activation code to verify
     *
     * @param flowExecutionKey The flow execution key
     */
    void verifySmsActivationCode(String activationCode, String flowExecutionKey);

}
