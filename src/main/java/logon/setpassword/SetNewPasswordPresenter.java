package logon.setpassword;

import app.banking.server.query.ApiResult;
import app.core.main.shared.modules.features.password.change.presenter.contract.FormContract;
import app.garvelix.data.TokenRecord;

/**
 * Routes the form's change-password callbacks to this result object: a submit success, a submit
 * failure and an error each map to exactly one outcome.
 */
public final class SetNewPasswordPresenter extends ApiResult<SetNewPasswordContract.Request2, SetNewPasswordContract.Response2> implements SetNewPasswordContract, FormContract.ChangePasswordCallback {
    public final FormContract changePasswordProvider;

    public SetNewPasswordPresenter(FormContract changeTemporaryPasswordFromLogonRequestProvider) {
        super();
        p.r.c.h.e(changeTemporaryPasswordFromLogonRequestProvider, "changeTemporaryPasswordFromLogonRequestProvider");
        this.changePasswordProvider = changeTemporaryPasswordFromLogonRequestProvider;
    }

    @Override // FormContract.ChangePasswordCallback
    public void onSubmitSuccess(TokenRecord garvelixLogonDTO) {
        p.r.c.h.e(garvelixLogonDTO, "garvelixLogonDTO");
        // The returned token record travels on inside a Request2 as the success payload.
        succeed(new Request2(garvelixLogonDTO));
    }

    @Override // FormContract.ChangePasswordCallback
    public void onSubmitFailure(int errorCode, String errorMessage, String error_code, String error_message) {
        p.r.c.h.e(errorMessage, "errorMessage");
        // The numeric code and message go to fail; the string code and message pair is wrapped in
        // a Response2.
        fail(errorCode, errorMessage, new Response2(error_code, error_message));
    }

    @Override // FormContract.ChangePasswordCallback
    public void onError(int errorCode, String errorMessage) {
        p.r.c.h.e(errorMessage, "errorMessage");
        fatalError(errorCode, errorMessage);
    }

    @Override // logon.setpassword.SetNewPasswordContract
    public void changePassword(String currentPassword, String newPassword, String confirmPassword) {
        p.r.c.h.e(currentPassword, "currentPassword");
        p.r.c.h.e(newPassword, "newPassword");
        // Registers this presenter as the callback target before submitting, so the submit outcome
        // arrives at the three callbacks above.
        this.changePasswordProvider.setView(this);
        markHandled();
        this.changePasswordProvider.submitRequest(currentPassword, newPassword, confirmPassword);
    }
}
