/*
 * Caller-facing handle for the Garvelix navigation step, reporting its outcome through
 * ResponseHandle.
 */
package app.logon.verifysms.flow;

import app.banking.server.query.ResponseHandle;

public interface NavigateToGarvelixContract
        extends ResponseHandle<NavigateToGarvelixContract.NavigateToGarvelixView, Void> {

    /**
     * Navigate to Garvelix
     *
     * @param flowExecutionKey The flow execution key
     */
    void navigateToGarvelix(String flowExecutionKey);

    /**
     * Success value, holding the execution key from the reply. The network side turns a missing
     * key into an empty string.
     */
    final class NavigateToGarvelixView {

        public final String flowExecutionKey;

        public NavigateToGarvelixView(String flowExecutionKey) {
            this.flowExecutionKey = flowExecutionKey;
        }
    }
}
