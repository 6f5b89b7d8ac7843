/*
 * Dependency-injection factory that holds one provider per constructor argument of
 * SettingsMenuListProvider. It defers resolving them until get() is called, and then builds a new
 * menu provider from the current values.
 */
package app.settings2;

import android.content.Context;

import app.account.session.SessionState;
import app.auth.contract.AuthenticationContract;
import app.core.main.shared.modules.features.biometric.login.contract.BiometricView;
import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.navigation2.IntentNavigator;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.push.contract.SubscriptionSource;

/**
 * Implements the raw Provider type, so get() returns Object and callers must cast the result to
 * SettingsMenuListProvider.
 */
public final class SettingsMenuListProviderFactory implements javax.inject.Provider {
    public final javax.inject.Provider<AuthenticationContract> securitySettingsProvider;
    public final javax.inject.Provider<SessionState> biometricSettingsProvider;
    public final javax.inject.Provider<BiometricView> fingerprintSupportProvider;
    public final javax.inject.Provider<DeviceRegistrationStore> garvelixIntentsProvider;
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<IntentNavigator> featureTogglesProvider;
    public final javax.inject.Provider<SubscriptionSource> languageFeatureProvider;
    public final javax.inject.Provider<PreferenceStore> preferenceStoreProvider;

    /**
     * Only stores the providers. No dependency is resolved at construction, so bindings that are
     * unavailable now can still be satisfied later.
     */
    public SettingsMenuListProviderFactory(javax.inject.Provider<AuthenticationContract> securitySettingsProvider, javax.inject.Provider<SessionState> biometricSettingsProvider, javax.inject.Provider<BiometricView> fingerprintSupportProvider, javax.inject.Provider<DeviceRegistrationStore> garvelixIntentsProvider, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<IntentNavigator> featureTogglesProvider, javax.inject.Provider<SubscriptionSource> languageFeatureProvider, javax.inject.Provider<PreferenceStore> preferenceStoreProvider) {
        this.securitySettingsProvider = securitySettingsProvider;
        this.biometricSettingsProvider = biometricSettingsProvider;
        this.fingerprintSupportProvider = fingerprintSupportProvider;
        this.garvelixIntentsProvider = garvelixIntentsProvider;
        this.contextProvider = contextProvider;
        this.featureTogglesProvider = featureTogglesProvider;
        this.languageFeatureProvider = languageFeatureProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    @Override
    public Object get() {
        // Each call creates a new SettingsMenuListProvider and invokes all eight providers once,
        // in the constructor's parameter order. Whether those values are fresh or shared depends
        // on each provider's binding.
        return new SettingsMenuListProvider(securitySettingsProvider.get(), biometricSettingsProvider.get(), fingerprintSupportProvider.get(), garvelixIntentsProvider.get(), contextProvider.get(), featureTogglesProvider.get(), languageFeatureProvider.get(), preferenceStoreProvider.get());
    }
}
