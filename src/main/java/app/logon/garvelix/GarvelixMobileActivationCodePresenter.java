/*
 * Turns registration error-listener callbacks into the outcome of an ApiResult for submitting a
 * mobile activation verification code. onVerificationCodeSubmitted attaches the presenter, builds
 * credentials from the logon session and submits them with the code. The listener callbacks then
 * settle the result.
 */
package app.logon.garvelix;

import app.banking.server.query.ApiResult;
import app.logon.garvelix.registration.RegistrationListener;
import app.garvelix.activation.SoftTokenRegistrar.Credentials;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;

public final class GarvelixMobileActivationCodePresenter extends ApiResult<Void, Void> implements GarvelixMobileActivationCodeView, RegistrationListener.ErrorListener {
    public final RegistrationListener garvelixMobileActivationProvider;
    public final ILogonSessionData logonSessionData;

    public GarvelixMobileActivationCodePresenter(RegistrationListener garvelixMobileActivationProvider, ILogonSessionData logonSessionData) {
        this.garvelixMobileActivationProvider = garvelixMobileActivationProvider;
        this.logonSessionData = logonSessionData;
    }

    @Override
    public void onErrorMessage(String errorMessage) {
        // A plain error message carries no code, so the failure uses the fixed code 600634.
        fail(600634, errorMessage, null);
    }

    @Override
    public void onErrorWithRetry(int errorCode, String errorMessage, boolean showRetry) {
        // The showRetry flag is not passed on; only the code and message reach fail.
        fail(errorCode, errorMessage, null);
    }

    @Override
    public void onErrorCode(int errorCode, String errorMessage) {
        fatalError(errorCode, errorMessage);
    }

    @Override
    public void onErrorCleared() {
        // Clearing of the error is what completes the result successfully.
        succeed(null);
    }

    @Override
    public void onVerificationCodeSubmitted(String verificationCode) {
        // Attached before submitCredentials, so the error callbacks the submission raises reach
        // this presenter.
        this.garvelixMobileActivationProvider.attachErrorListener(this);
        markHandled();
        this.garvelixMobileActivationProvider.submitCredentials(new Credentials(this.logonSessionData.getDeviceToken(), this.logonSessionData.getDeviceName(), this.logonSessionData.getDeviceId()), verificationCode);
    }
}
