/*
 * Receives the outcome of the soft token activation request sent by ActivationPresenterImpl's
 * token listener and reports it to the presenter's activationScreen. Warnings and failures first
 * call resetState, which drops the stored codes, then substitute a resource message when the
 * server sent a blank error.
 */
package app.garvelix.activation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network.api.contract.ApiService;
import plist.JsonObject;

import nz.co.belretro.droidbusinessbanking.R;

public class ActivationCallback implements ApiService.ApiFullCallback {
    public final ActivationPresenterImpl presenter;

    public ActivationCallback(ActivationPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(@NonNull JsonObject jsonObject, @NonNull JsonObject jsonObject1) {
        // Both JSON payloads are ignored; success only clears any error that is shown.
        presenter.activationScreen.onErrorCleared();
    }

    @Override
    public void onWarning(int statusCode, @Nullable String error) {
        ActivationPresenterImpl.resetState(presenter);
        String errorMsg = ActivationPresenterImpl.fallbackIfBlank(presenter, error, presenter.context.getString(R.string.general_fatal_error), "ActivateGarvelixMobileFatal");
        presenter.activationScreen.onErrorCode(statusCode, errorMsg);
    }

    @Override
    public void onFailure(int statusCode, @Nullable String error) {
        ActivationPresenterImpl.resetState(presenter);
        String errorMsg = ActivationPresenterImpl.fallbackIfBlank(presenter, error, presenter.context.getString(R.string.error_generic), "ActivateGarvelixMobileError");
        // Status 600634 gets a plain message. Every other failure code offers a retry, with
        // userContinue true only for 600261.
        if (statusCode == 600634) {
            presenter.activationScreen.onErrorMessage(errorMsg);
        } else {
            boolean userContinue = statusCode == 600261;
            presenter.activationScreen.onErrorWithRetry(statusCode, errorMsg, userContinue);
        }
    }
}
