/*
 * Adapts an injected provider of BusinessSecondFactorChallengeTokenPresenter into an untyped
 * Provider<Object>; each get() asks the wrapped provider again and returns its result unchanged.
 */
package app.di.factory2;

import java.util.Objects;

import javax.inject.Provider;

import app.logon.garvelix.BusinessSecondFactorChallengeTokenPresenter;

public final class BusinessSecondFactorChallengeTokenPresenterFactory implements Provider<Object> {

    public final Module module;
    public final Provider<BusinessSecondFactorChallengeTokenPresenter> presenterProvider;

    public BusinessSecondFactorChallengeTokenPresenterFactory(Module module,
                                                              Provider<BusinessSecondFactorChallengeTokenPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public Object get() {
        // If the wrapped provider yields null, requireNonNull throws a NullPointerException with
        // the fixed message, so the failure shows up at lookup instead of at first use.
        return Objects.requireNonNull(
                presenterProvider.get(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
