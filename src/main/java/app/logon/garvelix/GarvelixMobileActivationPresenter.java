/*
 * Turns registration prompt-listener callbacks into the outcome of an ApiResult for dismissing the
 * registration prompt. onActivationRequested attaches the presenter and asks the listener to
 * dismiss registration. A shown prompt then fails with code -1, a prompt error is fatal, and
 * dismissal succeeds.
 */
package app.logon.garvelix;

import app.banking.server.query.ApiResult;
import app.logon.garvelix.registration.RegistrationListener;

public final class GarvelixMobileActivationPresenter extends ApiResult<Void, Void> implements GarvelixMobileActivationView, RegistrationListener.PromptListener {
    public final RegistrationListener garvelixMobileActivationProvider;

    public GarvelixMobileActivationPresenter(RegistrationListener garvelixMobileActivationProvider) {
        this.garvelixMobileActivationProvider = garvelixMobileActivationProvider;
    }

    @Override
    public void onActivationRequested() {
        // Attached before dismissRegistration, so its prompt callbacks reach this presenter.
        this.garvelixMobileActivationProvider.attachPromptListener(this);
        markHandled();
        this.garvelixMobileActivationProvider.dismissRegistration();
    }

    @Override
    public void onPromptShown(String errorMessage) {
        fail(-1, errorMessage, null);
    }

    @Override
    public void onPromptError(int errorCode, String errorMessage) {
        fatalError(errorCode, errorMessage);
    }

    @Override
    public void onPromptDismissed() {
        succeed(null);
    }
}
