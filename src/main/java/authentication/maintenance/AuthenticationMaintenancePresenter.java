/*
 * Turns an AuthenticationContract's callbacks into the inherited ApiResult outcome calls for a
 * password and fingerprint change. A caller invokes changePasswordAndFingerprint, which makes this
 * presenter the contract's result listener and then starts the fingerprint session. The contract
 * later calls onComplete, onFailure, onWarning or onRequestFailed, and each one is forwarded to
 * succeed, fail or fatalError. Both generic types are Void, so success carries null and failures
 * carry no extra details.
 */
package authentication.maintenance;

import app.auth.contract.AuthenticationContract;
import app.banking.server.query.ApiResult;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class AuthenticationMaintenancePresenter extends ApiResult<Void, Void>
        implements AuthenticationMaintenanceView, AuthenticationContract.AuthenticationResultListener {

    /**
     * The contract shared by the request path and the callbacks; it is set once in the constructor
     * and never replaced.
     */
    public final AuthenticationContract maintenanceProvider;

    public AuthenticationMaintenancePresenter(AuthenticationContract authenticationMaintenanceProvider) {
        Intrinsics.checkNotNullParameter(authenticationMaintenanceProvider, "authenticationMaintenanceProvider");
        maintenanceProvider = authenticationMaintenanceProvider;
    }

    @Override // AuthenticationContract.AuthenticationResultListener
    public void onFailure(int i, @NotNull String errorCodeString, @NotNull String errorMessage) {
        Intrinsics.checkNotNullParameter(errorCodeString, "errorCodeString");
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");

        // The string error code is null-checked but not forwarded, so only the int code and the
        // message reach fail, with null details.
        fail(i, errorMessage, null);
    }

    @Override // AuthenticationContract.AuthenticationResultListener
    public void onWarning(int i, @NotNull String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");

        // A warning is reported through fatalError, not fail, and keeps its code and message.
        fatalError(i, errorMessage);
    }

    @Override // AuthenticationContract.AuthenticationResultListener
    public void onRequestFailed(@NotNull String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");

        // The contract gives no code for a failed request, so fail receives -1 together with the
        // message.
        fail(-1, errorMessage, null);
    }

    @Override // AuthenticationContract.AuthenticationResultListener
    public void onComplete() {
        // Void success type, so the result value is null.
        succeed(null);
    }

    @Override // AuthenticationMaintenanceView
    public void changePasswordAndFingerprint(@NotNull String currentPassword, @NotNull String fingerprintId) {
        Intrinsics.checkNotNullParameter(currentPassword, "currentPassword");
        Intrinsics.checkNotNullParameter(fingerprintId, "fingerprintId");

        // The listener is registered before startFingerprintSession, so results the session
        // reports reach this presenter. markHandled runs between registration and the start.
        maintenanceProvider.setResultListener(this);
        markHandled();
        maintenanceProvider.startFingerprintSession(currentPassword, fingerprintId);
    }
}
