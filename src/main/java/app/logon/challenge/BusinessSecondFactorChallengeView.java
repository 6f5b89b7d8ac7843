/*
 * Result handle for the second-factor bypass, started with a flow execution key.
 */
package app.logon.challenge;

import app.banking.server.query.ResponseHandle;

public interface BusinessSecondFactorChallengeView extends ResponseHandle<Void, Void> {
    void onFlowExecutionKey(String flowExecutionKey);
}
