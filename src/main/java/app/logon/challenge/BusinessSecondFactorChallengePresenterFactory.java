/*
 * Builds a fresh second-factor bypass presenter on every get call, taking its login view, context
 * and error lookup from three injected providers at that moment. Nothing is cached, so each caller
 * receives its own presenter instance.
 */
package app.logon.challenge;

import android.content.Context;

import javax.inject.Provider;

import app.login.view.LoginView;
import sollera.errors.SolleRaErrorLookup;

public final class BusinessSecondFactorChallengePresenterFactory implements Provider {

    public final Provider<LoginView> businessSecondFactorChallengeProvider;
    public final Provider<Context> context;
    public final Provider<SolleRaErrorLookup> solleRaErrorProvider;

    public BusinessSecondFactorChallengePresenterFactory(Provider<LoginView> businessSecondFactorChallengeProvider, Provider<Context> context, Provider<SolleRaErrorLookup> solleRaErrorProvider) {
        this.businessSecondFactorChallengeProvider = businessSecondFactorChallengeProvider;
        this.context = context;
        this.solleRaErrorProvider = solleRaErrorProvider;
    }

    @Override
    public Object get() {
        // get is declared to return Object because the class implements the raw Provider type, so
        // callers must cast the result to the presenter.
        return new BusinessSecondFactorChallengePresenter(this.businessSecondFactorChallengeProvider.get(), this.context.get(), this.solleRaErrorProvider.get());
    }
}
