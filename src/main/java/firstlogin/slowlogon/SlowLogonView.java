/*
 * Logon entry point on a ResponseHandle that yields a LogonRequest on success and ErrorDetails on
 * error.
 */
package firstlogin.slowlogon;

import app.banking.server.query.ResponseHandle;

public interface SlowLogonView extends
        ResponseHandle<SlowLogonPresenter.LogonRequest, SlowLogonPresenter.ErrorDetails> {

    void logon(String accessId, String subUserId, String password);

}
