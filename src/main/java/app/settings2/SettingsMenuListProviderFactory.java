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
 * Builds a new SettingsMenuListProvider on every get(). It calls get() on each held field at that
 * moment, and this class caches no provider instance between calls.
 */
public final class SettingsMenuListProviderFactory implements o.a.a {
    public final o.a.a<AuthenticationContract> securitySettingsProvider;
    public final o.a.a<SessionState> biometricSettingsProvider;
    public final o.a.a<BiometricView> fingerprintSupportProvider;
    public final o.a.a<DeviceRegistrationStore> garvelixIntentsProvider;
    public final o.a.a<Context> contextProvider;
    public final o.a.a<IntentNavigator> featureTogglesProvider;
    public final o.a.a<SubscriptionSource> languageFeatureProvider;
    public final o.a.a<PreferenceStore> preferenceStoreProvider;

    public SettingsMenuListProviderFactory(o.a.a<AuthenticationContract> securitySettingsProvider, o.a.a<SessionState> biometricSettingsProvider, o.a.a<BiometricView> fingerprintSupportProvider, o.a.a<DeviceRegistrationStore> garvelixIntentsProvider, o.a.a<Context> contextProvider, o.a.a<IntentNavigator> featureTogglesProvider, o.a.a<SubscriptionSource> languageFeatureProvider, o.a.a<PreferenceStore> preferenceStoreProvider) {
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
        // The arguments follow the constructor's parameter order. Each parameter has a distinct
        // type, so passing two of them in swapped positions would not compile.
        return new SettingsMenuListProvider(securitySettingsProvider.get(), biometricSettingsProvider.get(), fingerprintSupportProvider.get(), garvelixIntentsProvider.get(), contextProvider.get(), featureTogglesProvider.get(), languageFeatureProvider.get(), preferenceStoreProvider.get());
    }
}
