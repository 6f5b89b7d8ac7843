/*
 * Builds a new ActivityNavigator on each get() from a Context, a DeviceRegistrationStore and an
 * AuthenticationContract, each taken from its own provider at call time rather than at
 * construction. The constructor only stores the providers, so nothing is resolved until get()
 * runs, and get() adds no null checks of its own.
 */
package app.di.factory2;

import android.content.Context;

import javax.inject.Provider;

import app.auth.contract.AuthenticationContract;
import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.navigation3.ActivityNavigator;

public final class ActivityNavigatorFactory implements Provider<Object> {

    public final Module module;
    public final Provider<Context> contextProvider;
    public final Provider<DeviceRegistrationStore> deviceRegistrationStoreProvider;
    public final Provider<AuthenticationContract> authenticationContractProvider;

    public ActivityNavigatorFactory(Module module,
                                    Provider<Context> contextProvider,
                                    Provider<DeviceRegistrationStore> deviceRegistrationStoreProvider,
                                    Provider<AuthenticationContract> authenticationContractProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.deviceRegistrationStoreProvider = deviceRegistrationStoreProvider;
        this.authenticationContractProvider = authenticationContractProvider;
    }

    @Override
    public Object get() {
        // Each call asks all three providers again, so whether two navigators share a Context,
        // store or contract depends on how those providers are scoped.
        return new ActivityNavigator(contextProvider.get(),
                deviceRegistrationStoreProvider.get(),
                authenticationContractProvider.get());
    }
}
