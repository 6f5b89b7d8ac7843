/*
 * Caller-facing handle for moving the login flow to the SMS screen, with the outcome delivered
 * through ResponseHandle.
 */
package app.logon.verifysms.flow;

import app.banking.server.query.ResponseHandle;

public interface NavigateToSmsContract
        extends ResponseHandle<NavigateToSmsContract.NavigateToSmsView, Void> {

    /**
     * Navigate to SMS screen
     *
     * @param flowExecutionKey The flow execution key
     */
    void navigateToSms(String flowExecutionKey);

    /**
     * Success value. Its key is the execution value from the reply, or an empty string if the
     * reply had none.
     */
    final class NavigateToSmsView {

        public final String flowExecutionKey;

        public NavigateToSmsView(String flowExecutionKey) {
            this.flowExecutionKey = flowExecutionKey;
        }
    }
}
