/*
 * Bridges a FormContract password submission to ApiResult outcomes. changePassword registers this
 * presenter with the form, marks the result handled, and then submits. The form's callbacks become
 * the outcomes: onSubmitSuccess becomes succeed, onSubmitFailure becomes fail, and onError becomes
 * fatalError.
 */
package logon.setpassword;

import app.banking.server.query.ApiResult;
import app.core.main.shared.modules.features.password.change.presenter.contract.FormContract;
import app.garvelix.data.TokenRecord;

public final class SetNewPasswordPresenter extends ApiResult<SetNewPasswordContract.Request2, SetNewPasswordContract.Response2> implements SetNewPasswordContract, FormContract.SubmitCallback {
    public final FormContract changePasswordProvider;

    public SetNewPasswordPresenter(FormContract changeTemporaryPasswordFromLogonRequestProvider) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(changeTemporaryPasswordFromLogonRequestProvider, "changeTemporaryPasswordFromLogonRequestProvider");
        this.changePasswordProvider = changeTemporaryPasswordFromLogonRequestProvider;
    }

    @Override // FormContract.SubmitCallback
    public void onSubmitSuccess(TokenRecord garvelixLogonDTO) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(garvelixLogonDTO, "garvelixLogonDTO");
        succeed(new Request2(garvelixLogonDTO));
    }

    @Override // FormContract.SubmitCallback
    public void onSubmitFailure(int errorCode, String errorMessage, String error_code, String error_message) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        fail(errorCode, errorMessage, new Response2(error_code, error_message));
    }

    @Override // FormContract.SubmitCallback
    public void onError(int errorCode, String errorMessage) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        fatalError(errorCode, errorMessage);
    }

    @Override // logon.setpassword.SetNewPasswordContract
    public void changePassword(String currentPassword, String newPassword, String confirmPassword) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(currentPassword, "currentPassword");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newPassword, "newPassword");
        // Set before submitting, so a callback, even one made during submitRequest, reaches this
        // presenter.
        this.changePasswordProvider.setView(this);
        markHandled();
        this.changePasswordProvider.submitRequest(currentPassword, newPassword, confirmPassword);
    }
}
