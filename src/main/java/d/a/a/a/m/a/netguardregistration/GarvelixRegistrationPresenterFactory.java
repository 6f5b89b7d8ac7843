/*
 * Supplies GarvelixRegistrationPresenter for injection: each get builds a new presenter around a
 * RegistrationView taken from the wrapped provider, one presenter per call.
 */
package d.a.a.a.m.a.netguardregistration;

import app.logon.garvelix.registration.RegistrationView;

import javax.inject.Provider;

public final class GarvelixRegistrationPresenterFactory implements Provider {

    public final Provider<RegistrationView> garvelixMobileRegistrationProvider;

    public GarvelixRegistrationPresenterFactory(Provider<RegistrationView> provider) {
        this.garvelixMobileRegistrationProvider = provider;
    }

    @Override
    public Object get() {
        return new GarvelixRegistrationPresenter(this.garvelixMobileRegistrationProvider.get());
    }
}
