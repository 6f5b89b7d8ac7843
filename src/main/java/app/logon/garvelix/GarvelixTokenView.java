/*
 * Result handle started with a device hash id and a token code.
 */
package app.logon.garvelix;

import app.banking.server.query.ResponseHandle;

public interface GarvelixTokenView extends ResponseHandle<Void, Void> {
    void onTokenSubmitted(String garvelixDeviceHashId, String garvelixTokenCode);
}
