/*
 * Builds AuthenticationPresenter instances for dependency injection from five providers, one for
 * each constructor argument. The constructor only stores the providers, and none of them is
 * resolved until get is called.
 */
package app.auth.presenter;

import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.logon.otp.view.CodeView;
import app.network.api.contract.ApiService;
import app.payments.callbacks2.PaymentResolver;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;

import javax.inject.Provider;

public final class AuthenticationPresenterFactory implements Provider {
    public final Provider<PreferenceStore> preferencesProvider;

    public final Provider<DeviceRegistrationStore> deviceSecurityProvider;

    public final Provider<ApiService> apiClientProvider;

    public final Provider<PaymentResolver> encryptorProvider;

    public final Provider<CodeView> authControllerProvider;

    public AuthenticationPresenterFactory(
            Provider<PreferenceStore> preferencesProvider,
            Provider<DeviceRegistrationStore> deviceSecurityProvider,
            Provider<ApiService> apiClientProvider,
            Provider<PaymentResolver> encryptorProvider,
            Provider<CodeView> authControllerProvider) {
        this.preferencesProvider = preferencesProvider;
        this.deviceSecurityProvider = deviceSecurityProvider;
        this.apiClientProvider = apiClientProvider;
        this.encryptorProvider = encryptorProvider;
        this.authControllerProvider = authControllerProvider;
    }

    /**
     * Resolves every provider on each call and returns a new presenter, which attaches its
     * listener to the CodeView obtained here. Because Provider is used as a raw type, the return
     * type is Object and callers must cast.
     */
    @Override
    public Object get() {
        return new AuthenticationPresenter(
                preferencesProvider.get(),
                deviceSecurityProvider.get(),
                apiClientProvider.get(),
                encryptorProvider.get(),
                authControllerProvider.get());
    }
}
