/*
 * Turns login callbacks into the outcome of an ApiResult for the second-factor bypass step.
 * onFlowExecutionKey starts the step. The login view then reports back through the LoginCallbacks
 * methods, each of which settles the result by success, fatal error or failure.
 */
package app.logon.challenge;

import android.content.Context;

import app.banking.server.query.ApiResult;
import app.login.view.LoginView;
import sollera.errors.SolleRaErrorLookup;
import nz.co.belretro.droidbusinessbanking.R;

public final class BusinessSecondFactorChallengePresenter extends ApiResult<Void, Void> implements BusinessSecondFactorChallengeView, LoginView.LoginCallbacks {
    public final LoginView businessSecondFactorChallengeProvider;
    public final Context context;
    public final SolleRaErrorLookup solleRaErrorProvider;

    public BusinessSecondFactorChallengePresenter(LoginView businessSecondFactorChallengeProvider, Context context, SolleRaErrorLookup solleRaErrorProvider) {
        this.businessSecondFactorChallengeProvider = businessSecondFactorChallengeProvider;
        this.context = context;
        this.solleRaErrorProvider = solleRaErrorProvider;
    }

    @Override
    public void onSuccess() {
        succeed(null);
    }

    @Override
    public void onResponse(int errorCode, String errorMessage) {
        fatalError(errorCode, errorMessage);
    }

    @Override
    public void onFailure(String errorMessage) {
        fail(-1, errorMessage, null);
    }

    @Override
    public void onSoftTokenRequired() {
        // The message comes from the error lookup under code 501557. If there is no entry, or the
        // entry has no message, the generic error string is used instead, and the failure keeps
        // code 501557 either way.
        SolleRaErrorLookup.SolleRaError solleRaError = this.solleRaErrorProvider.getError(501557);
        String text;
        if (solleRaError == null || (text = solleRaError.message) == null) {
            text = this.context.getString(R.string.error_generic);
        }
        fail(501557, text, null);
    }

    @Override
    public void onFlowExecutionKey(String flowExecutionKey) {
        // The presenter is set as the login view's receiver before the bypass is submitted, so any
        // callback the submission raises is delivered here.
        this.businessSecondFactorChallengeProvider.setView(this);
        markHandled();
        this.businessSecondFactorChallengeProvider.submitBypass(flowExecutionKey);
    }
}
