/*
 * Supplies AuthMaintenancePresenter instances for injection: each get pulls an
 * AuthenticationContract from the wrapped provider and builds a new presenter around it, one per
 * call.
 */
package d.a.a.a.m.a.authmaintenance;

import app.auth.contract.AuthenticationContract;

import javax.inject.Provider;

public final class AuthMaintenancePresenterFactory implements Provider {

    public final Provider<AuthenticationContract> authenticationMaintenanceProvider;

    public AuthMaintenancePresenterFactory(Provider<AuthenticationContract> provider) {
        this.authenticationMaintenanceProvider = provider;
    }

    @Override
    public Object get() {
        return new AuthMaintenancePresenter(this.authenticationMaintenanceProvider.get());
    }
}
