/*
 * Response handle with no input or output data that can start a ping.
 */
package app.session.timeout.pool;

import app.banking.server.query.ResponseHandle;

public interface PingTask extends ResponseHandle<Void, Void> {

    void startPing();
}
