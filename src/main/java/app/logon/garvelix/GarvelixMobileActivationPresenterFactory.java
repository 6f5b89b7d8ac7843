/*
 * Builds a new activation presenter on every get call from the injected registration listener
 * provider; get returns Object because the raw Provider type is implemented.
 */
package app.logon.garvelix;

import javax.inject.Provider;

import app.logon.garvelix.registration.RegistrationListener;

public final class GarvelixMobileActivationPresenterFactory implements Provider {
    public final Provider<RegistrationListener> garvelixMobileActivationProvider;

    public GarvelixMobileActivationPresenterFactory(Provider<RegistrationListener> garvelixMobileActivationProvider) {
        this.garvelixMobileActivationProvider = garvelixMobileActivationProvider;
    }

    @Override
    public Object get() {
        return new GarvelixMobileActivationPresenter(this.garvelixMobileActivationProvider.get());
    }
}
