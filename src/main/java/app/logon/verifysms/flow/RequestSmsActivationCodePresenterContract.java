/*
 * Network side of the SMS code request. The listener must be set before requestSmsActivationCode,
 * because replies come back only through its three methods.
 */
package app.logon.verifysms.flow;

import app.data.Disconnectable;

public interface RequestSmsActivationCodePresenterContract extends Disconnectable {

    void setListener(RequestSmsActivationCodeListener listener);

    void requestSmsActivationCode(String flowExecutionKey);

    public interface RequestSmsActivationCodeListener {

        void onError(int errorCode, String errorMessage);

        void onErrorMessage(String errorMessage);

        void onExecutionKey(String flowExecutionKey);
    }
}
