package app.logon.verifysms.flow;

import app.data.Disconnectable;

/**
 * Network side of the Garvelix navigation. Results come back only through the listener given to
 * setListener.
 */
public interface NavigateToGarvelixPresenterContract extends Disconnectable {

    void setListener(NavigateToGarvelixListener listener);

    void navigateToGarvelix(String flowExecutionKey);

    public interface NavigateToGarvelixListener {

        void onError(int errorCode, String errorMessage);

        void onErrorMessage(String errorMessage);

        void onExecutionKey(String flowExecutionKey);
    }
}
