/*
 * Network side of the SMS navigation. Call setListener, then navigateToSms. Outcomes return only
 * through the listener: onError, onErrorMessage or onExecutionKey.
 */
package app.logon.verifysms.flow;

import app.data.Disconnectable;

public interface NavigateToSmsPresenterContract extends Disconnectable {

    void setListener(NavigateToSmsListener listener);

    void navigateToSms(String flowExecutionKey);

    public interface NavigateToSmsListener {

        void onError(int errorCode, String errorMessage);

        void onErrorMessage(String errorMessage);

        void onExecutionKey(String flowExecutionKey);
    }
}
