package app.logon;

import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.core.main.shared.modules.features.biometric.login.contract.BiometricView;
import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.payments.events.handler.EventHandler;
import app.state.AppState;

import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;

public final class LogonStateMachineFactory implements o.a.a {
    public final o.a.a<EventHandler> activationStateProvider;
    public final o.a.a<DeviceRegistrationStore> passwordStateProvider;
    public final o.a.a<AppState> tokenStateProvider;
    public final o.a.a<BiometricView> biometricStateProvider;
    public final o.a.a<PreferenceStore> bypassStateProvider;
    public final o.a.a<ILogonSessionData> sessionData;

    public LogonStateMachineFactory(
            o.a.a<EventHandler> provider,
            o.a.a<DeviceRegistrationStore> provider2,
            o.a.a<AppState> provider3,
            o.a.a<BiometricView> provider4,
            o.a.a<PreferenceStore> provider5,
            o.a.a<ILogonSessionData> provider6) {
        this.activationStateProvider = provider;
        this.passwordStateProvider = provider2;
        this.tokenStateProvider = provider3;
        this.biometricStateProvider = provider4;
        this.bypassStateProvider = provider5;
        this.sessionData = provider6;
    }

    /**
     * All six dependencies are fetched on every call, and a new LogonStateProvider is built each
     * time. Nothing is cached between calls. The field names do not match the types they hold, so
     * check the declared types when rewiring. For example, activationStateProvider supplies the
     * EventHandler.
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
