/*
 * Turns login callbacks into the outcome of an ApiResult for submitting a token response to the
 * second-factor challenge. onTokenSubmitted starts the submission, and the LoginCallbacks methods
 * settle it: success, fatal error, failure with code -1, or a soft-token failure under code
 * 501557.
 */
package app.logon.garvelix;

import android.content.Context;

import app.banking.server.query.ApiResult;
import app.login.view.LoginView;
import sollera.errors.SolleRaErrorLookup;
import nz.co.belretro.droidbusinessbanking.R;

public final class BusinessSecondFactorChallengeTokenPresenter extends ApiResult<Void, Void> implements BusinessSecondFactorChallengeTokenView, LoginView.LoginCallbacks {
    public final LoginView businessSecondFactorChallengeProvider;
    public final Context context;
    public final SolleRaErrorLookup solleRaErrorProvider;

    public BusinessSecondFactorChallengeTokenPresenter(LoginView businessSecondFactorChallengeProvider, Context context, SolleRaErrorLookup solleRaErrorProvider) {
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
        // Errors here end the result through fatalError rather than failing it, unlike service-call
        // errors.
        fatalError(errorCode, errorMessage);
    }

    @Override
    public void onFailure(String errorMessage) {
        fail(-1, errorMessage, null);
    }

    @Override
    public void onSoftTokenRequired() {
        // Falls back to the generic error string when the lookup has no entry for 501557 or its
        // entry has no message; the code passed to fail stays 501557 in every case.
        SolleRaErrorLookup.SolleRaError solleRaError = this.solleRaErrorProvider.getError(501557);
        String text;
        if (solleRaError == null || (text = solleRaError.message) == null) {
            text = this.context.getString(R.string.error_generic);
        }
        fail(501557, text, null);
    }

    @Override
    public void onTokenSubmitted(String garvelixTokenCode, String flowExecutionKey) {
        // Registering as the login view's receiver comes first, so callbacks raised by
        // submitResponse reach this presenter.
        this.businessSecondFactorChallengeProvider.setView(this);
        markHandled();
        this.businessSecondFactorChallengeProvider.submitResponse(garvelixTokenCode, flowExecutionKey);
    }
}
