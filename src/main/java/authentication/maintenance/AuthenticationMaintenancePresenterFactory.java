/*
 * Injection provider for AuthenticationMaintenancePresenter. Each get call takes the
 * AuthenticationContract from the wrapped provider, builds a new presenter around it and returns
 * it as a plain Object.
 */
package authentication.maintenance;

import app.auth.contract.AuthenticationContract;

import javax.inject.Provider;

public final class AuthenticationMaintenancePresenterFactory implements Provider {
    public final javax.inject.Provider<AuthenticationContract> provider;

    public AuthenticationMaintenancePresenterFactory(javax.inject.Provider<AuthenticationContract> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        Object object = new AuthenticationMaintenancePresenter(provider.get());
        return object;
    }
}
