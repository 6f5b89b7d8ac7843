/*
 * Bridges a PIN change to the authentication contract and turns its listener callbacks into
 * ApiResult outcomes. changePin registers this presenter as the contract's result listener, calls
 * markHandled, then starts the PIN session. The contract's callbacks then land in onFailure,
 * onRequestFailed, onWarning or onComplete, which map to fail, fatalError or succeed with no
 * payload.
 */
package d.a.a.a.m.a.authmaintenance;

import app.auth.contract.AuthenticationContract;
import app.banking.server.query.ApiResult;

import kotlin.jvm.internal.Intrinsics;

public final class AuthMaintenancePresenter extends ApiResult<Void, Void> implements AuthMaintenanceView, AuthenticationContract.AuthenticationResultListener {

    /**
     * Taken from the constructor and never replaced; changePin both sets its listener and starts
     * the session on it.
     */
    public final AuthenticationContract authenticationMaintenanceProvider;

    public AuthMaintenancePresenter(AuthenticationContract authenticationContract) {
        Intrinsics.checkParameterIsNotNull(authenticationContract, "authenticationMaintenanceProvider");
        this.authenticationMaintenanceProvider = authenticationContract;
    }

    @Override
    public void onFailure(int code, String errorCodeString, String errorMessage) {
        Intrinsics.checkParameterIsNotNull(errorCodeString, "errorCodeString");
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        fail(code, errorMessage, null);
    }

    @Override
    public void onRequestFailed(String errorMessage) {
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        // No code comes with this callback, so -1 is passed in its place.
        fail(-1, errorMessage, null);
    }

    @Override
    public void onComplete() {
        succeed(null);
    }

    @Override
    public void onWarning(int code, String errorMessage) {
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        // A warning is routed to fatalError with its code, not to fail.
        fatalError(code, errorMessage);
    }

    @Override
    public void changePin(String currentPassword, String newPin) {
        Intrinsics.checkParameterIsNotNull(currentPassword, "currentPassword");
        Intrinsics.checkParameterIsNotNull(newPin, "newPin");
        // The listener is set before startPinSession so it is in place for any callback the start
        // produces.
        this.authenticationMaintenanceProvider.setResultListener(this);
        markHandled();
        this.authenticationMaintenanceProvider.startPinSession(currentPassword, newPin);
    }
}
