/*
 * Injection provider that assembles a LogonStateProvider from six injected dependencies. Each
 * get() asks every held provider for its value, in constructor order, and passes all six to the
 * LogonStateProvider constructor. The fields map by type, not by name: activationStateProvider
 * supplies the EventHandler, passwordStateProvider the DeviceRegistrationStore, tokenStateProvider
 * the AppState, biometricStateProvider the BiometricView, and bypassStateProvider the
 * PreferenceStore.
 */
package app.logon;

import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.core.main.shared.modules.features.biometric.login.contract.BiometricView;
import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.payments.events.handler.EventHandler;
import app.state.AppState;

import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;

public final class LogonStateMachineFactory implements javax.inject.Provider {
    public final javax.inject.Provider<EventHandler> activationStateProvider;
    public final javax.inject.Provider<DeviceRegistrationStore> passwordStateProvider;
    public final javax.inject.Provider<AppState> tokenStateProvider;
    public final javax.inject.Provider<BiometricView> biometricStateProvider;
    public final javax.inject.Provider<PreferenceStore> bypassStateProvider;
    public final javax.inject.Provider<ILogonSessionData> sessionData;

    /**
     * Stored in argument order with no null checks, so a null provider fails only when get() calls
     * it.
     */
    public LogonStateMachineFactory(
            javax.inject.Provider<EventHandler> provider,
            javax.inject.Provider<DeviceRegistrationStore> provider2,
            javax.inject.Provider<AppState> provider3,
            javax.inject.Provider<BiometricView> provider4,
            javax.inject.Provider<PreferenceStore> provider5,
            javax.inject.Provider<ILogonSessionData> provider6) {
        this.activationStateProvider = provider;
        this.passwordStateProvider = provider2;
        this.tokenStateProvider = provider3;
        this.biometricStateProvider = provider4;
        this.bypassStateProvider = provider5;
        this.sessionData = provider6;
    }

    /**
     * Returns Object because the class implements the raw Provider type; callers receive a
     * LogonStateProvider.
     */
    @Override
    public Object get() {
        EventHandler eventHandler = this.activationStateProvider.get();
        DeviceRegistrationStore deviceRegistrationStore = this.passwordStateProvider.get();
        AppState appState = this.tokenStateProvider.get();
        BiometricView biometricStore = this.biometricStateProvider.get();
        PreferenceStore preferenceStore = this.bypassStateProvider.get();
        ILogonSessionData iLogonSessionData = this.sessionData.get();
        return new LogonStateProvider(
                eventHandler, deviceRegistrationStore, appState, biometricStore, preferenceStore, iLogonSessionData);
    }
}
