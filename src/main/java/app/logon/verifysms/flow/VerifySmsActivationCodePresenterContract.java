/*
 * Network side of SMS code verification. The listener tells fatal errors (onError) apart from
 * rejected verifications (onVerifyError), and onVerified carries the next key.
 */
package app.logon.verifysms.flow;

import app.data.Disconnectable;

public interface VerifySmsActivationCodePresenterContract extends Disconnectable {

    void setListener(VerifySmsActivationCodeListener listener);

    void verifySmsActivationCode(String activationCode, String flowExecutionKey);

    public interface VerifySmsActivationCodeListener {

        void onError(int errorCode, String errorMessage);

        void onVerifyError(int errorCode, String errorMessage);

        void onVerified(String flowExecutionKey);
    }
}
