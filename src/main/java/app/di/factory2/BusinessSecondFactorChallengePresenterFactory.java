/*
 * Adapts a provider of BusinessSecondFactorChallengePresenter into an untyped Provider<Object>,
 * asking it for the presenter again on every get().
 */
package app.di.factory2;

import java.util.Objects;

import javax.inject.Provider;

import app.logon.challenge.BusinessSecondFactorChallengePresenter;

public final class BusinessSecondFactorChallengePresenterFactory implements Provider<Object> {

    public final Module module;
    public final Provider<BusinessSecondFactorChallengePresenter> provider1;

    public BusinessSecondFactorChallengePresenterFactory(Module module,
                                                         Provider<BusinessSecondFactorChallengePresenter> provider1) {
        this.module = module;
        this.provider1 = provider1;
    }

    @Override
    public Object get() {
        // A null from the provider becomes a NullPointerException with the fixed message instead
        // of being handed onward.
        return Objects.requireNonNull(
                provider1.get(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
