/*
 * Builds a new activation-code presenter on every get call from the registration listener and
 * logon session data providers. The credentials it later submits are read from the session object
 * supplied at construction. get returns Object because the raw Provider type is implemented.
 */
package app.logon.garvelix;

import javax.inject.Provider;

import app.logon.garvelix.registration.RegistrationListener;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;

public final class GarvelixMobileActivationCodePresenterFactory implements Provider {
    public final Provider<RegistrationListener> garvelixMobileActivationProvider;
    public final Provider<ILogonSessionData> logonSessionData;

    public GarvelixMobileActivationCodePresenterFactory(Provider<RegistrationListener> garvelixMobileActivationProvider, Provider<ILogonSessionData> logonSessionData) {
        this.garvelixMobileActivationProvider = garvelixMobileActivationProvider;
        this.logonSessionData = logonSessionData;
    }

    @Override
    public Object get() {
        return new GarvelixMobileActivationCodePresenter(this.garvelixMobileActivationProvider.get(), this.logonSessionData.get());
    }
}
