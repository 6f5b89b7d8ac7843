/*
 * Declares the PIN change request a presenter accepts, on top of a ResponseHandle whose two type
 * arguments are both Void.
 */
package d.a.a.a.m.a.authmaintenance;

import app.banking.server.query.ResponseHandle;

public interface AuthMaintenanceView extends ResponseHandle<Void, Void> {
    void changePin(String currentPassword, String newPin);
}
