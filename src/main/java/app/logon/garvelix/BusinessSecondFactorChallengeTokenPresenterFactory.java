/*
 * Builds a new second-factor token-response presenter on every get call, taking its login view,
 * context and error lookup from the three injected providers at that time. No instance is kept.
 * Because the raw Provider type is implemented, get returns Object and callers cast the result.
 */
package app.logon.garvelix;

import android.content.Context;

import javax.inject.Provider;

import app.login.view.LoginView;
import sollera.errors.SolleRaErrorLookup;

public final class BusinessSecondFactorChallengeTokenPresenterFactory implements Provider {
    public final Provider<LoginView> businessSecondFactorChallengeProvider;
    public final Provider<Context> context;
    public final Provider<SolleRaErrorLookup> solleRaErrorProvider;

    public BusinessSecondFactorChallengeTokenPresenterFactory(Provider<LoginView> businessSecondFactorChallengeProvider, Provider<Context> context, Provider<SolleRaErrorLookup> solleRaErrorProvider) {
        this.businessSecondFactorChallengeProvider = businessSecondFactorChallengeProvider;
        this.context = context;
        this.solleRaErrorProvider = solleRaErrorProvider;
    }

    @Override
    public Object get() {
        return new BusinessSecondFactorChallengeTokenPresenter(this.businessSecondFactorChallengeProvider.get(), this.context.get(), this.solleRaErrorProvider.get());
    }
}
