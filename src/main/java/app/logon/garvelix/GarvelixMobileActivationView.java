/*
 * Result handle started when mobile activation is requested.
 */
package app.logon.garvelix;

import app.banking.server.query.ResponseHandle;

public interface GarvelixMobileActivationView extends ResponseHandle<Void, Void> {
    void onActivationRequested();
}
