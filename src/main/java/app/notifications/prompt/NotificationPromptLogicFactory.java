/*
 * Dependency-injection provider that builds a new NotificationPromptLogic on each get call,
 * drawing one instance from each of the five providers held in its fields. It implements the raw
 * Provider type, so get returns Object and callers must cast the result.
 */
package app.notifications.prompt;

import javax.inject.Provider;

import app.auth.contract.AuthenticationContract;
import app.core.main.shared.modules.features.biometric.login.contract.BiometricView;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.push.contract.SubscriptionSource;
import app.state.AppState;

public final class NotificationPromptLogicFactory implements Provider {
    public final Provider<PreferenceStore> preferencesProvider;

    public final Provider<BiometricView> subscriptionsProvider;

    public final Provider<AuthenticationContract> settingsProvider;

    public final Provider<SubscriptionSource> appConfigProvider;

    public final Provider<AppState> userStatusProvider;

    public NotificationPromptLogicFactory(Provider<PreferenceStore> preferencesProvider, Provider<BiometricView> subscriptionsProvider, Provider<AuthenticationContract> settingsProvider, Provider<SubscriptionSource> appConfigProvider, Provider<AppState> userStatusProvider) {
        this.preferencesProvider = preferencesProvider;
        this.subscriptionsProvider = subscriptionsProvider;
        this.settingsProvider = settingsProvider;
        this.appConfigProvider = appConfigProvider;
        this.userStatusProvider = userStatusProvider;
    }

    @Override
    public Object get() {
        // Arguments follow the NotificationPromptLogic constructor order. Each get calls all five
        // providers once, so whether separate results share dependencies depends on how those
        // providers are scoped.
        return new NotificationPromptLogic(preferencesProvider.get(), subscriptionsProvider.get(), settingsProvider.get(), appConfigProvider.get(), userStatusProvider.get()
        );
    }

}
