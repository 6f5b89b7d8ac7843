/*
 * Builds a new token presenter on every get call from the injected challenge view provider; get
 * returns Object because the raw Provider type is implemented.
 */
package app.logon.garvelix;

import javax.inject.Provider;

import app.garvelix.presenters.views.ChallengeView;

public final class GarvelixTokenPresenterFactory implements Provider {
    public final Provider<ChallengeView> garvelixChallengeRequestProvider;

    public GarvelixTokenPresenterFactory(Provider<ChallengeView> garvelixChallengeRequestProvider) {
        this.garvelixChallengeRequestProvider = garvelixChallengeRequestProvider;
    }

    @Override
    public Object get() {
        return new GarvelixTokenPresenter(this.garvelixChallengeRequestProvider.get());
    }
}
