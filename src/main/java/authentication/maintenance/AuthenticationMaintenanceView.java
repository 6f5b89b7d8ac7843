/*
 * Request side of a password and fingerprint change, declared as a ResponseHandle whose success
 * and error types are both Void.
 */
package authentication.maintenance;

import app.banking.server.query.ResponseHandle;

import org.jetbrains.annotations.NotNull;

public interface AuthenticationMaintenanceView extends ResponseHandle<Void,Void> {

    void changePasswordAndFingerprint(@NotNull String currentPassword, @NotNull String fingerprintId);

}
