/*
 * Result handle started with a token code and a flow execution key.
 */
package app.logon.garvelix;

import app.banking.server.query.ResponseHandle;

public interface BusinessSecondFactorChallengeTokenView extends ResponseHandle<Void, Void> {
    void onTokenSubmitted(String garvelixTokenCode, String flowExecutionKey);
}
