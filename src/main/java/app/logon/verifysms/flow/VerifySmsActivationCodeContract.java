package app.logon.verifysms.flow;

import app.banking.server.query.ResponseHandle;

/**
 * Reports completion or failure. On success the value is the flow execution key of the next step.
 */
public interface VerifySmsActivationCodeContract
        extends ResponseHandle<String,Void> {

    /**
     * Verifies an SMS authentication code
     *  @param activationCode The activation code to verify
     *
     * @param flowExecutionKey The flow execution key
     */
    void verifySmsActivationCode(String activationCode, String flowExecutionKey);

}
