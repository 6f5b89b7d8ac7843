/*
 * Answers logon state queries by key, mixing live reads from the session data, device registration
 * and biometric view with values kept in the inherited values map. Construction wires three event
 * observers to keys, each seeded from sessionProvider, and copies a stored preference into the
 * session data. getBoolean and getValue check their fixed keys first and fall back to the map.
 */
package app.logon

import app.core.main.shared.modules.features.biometric.login.contract.BiometricView
import app.logon.garvelix.registration.DeviceRegistrationStore
import app.payments.events.EnabledFlagEvent
import app.payments.events.ToggleEvent
import app.payments.events.VisibilityEvent
import app.payments.events.handler.EventHandler
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore
import app.state.AppState
import app.statemachine.core.StateData
import app.statemachine.core.StateDataStore
import app.statemachine.core.StateEventObserver
import app.statemachine.core.StateKey
import java.io.Serializable
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonStateDataKey

class LogonStateProvider(eventBusProvider: EventHandler,
                         private val garvelixMobileProvider: DeviceRegistrationStore,
                         sessionProvider: AppState,
                         private val biometricManagerProvider: BiometricView,
                         sharedPreferencesProvider: PreferenceStore,
                         private val logonSessionData: ILogonSessionData) : StateDataStore(), StateData {

    /**
     * Each observer gets an event class, the key it relates to, an initial value and this store;
     * the observers are not kept in fields here.
     */
    init {
        StateEventObserver(VisibilityEvent::class.java, LogonStateDataKey.HAS_VALID_SESSION, sessionProvider.isSessionLoaded(), eventBusProvider, this)
        StateEventObserver(ToggleEvent::class.java, LogonStateDataKey.IS_INITIAL_LOGIN_USING_TEMPORARY_GARVELIX_TOKEN, sessionProvider.isExpanded(), eventBusProvider, this)
        StateEventObserver(EnabledFlagEvent::class.java, LogonStateDataKey.CAN_USE_PIN_AND_BIOMETRIC_LOGIN, sessionProvider.canUsePinTouchLogin(), eventBusProvider, this)
        // Defaults to false when the preference has never been written.
        val isFirstLogonSlot = sharedPreferencesProvider.getBoolean(CommonSharedPreferenceKey.AUTHENTICATOR_ONLY_MODE, false)
        logonSessionData.setFirstLogon(isFirstLogonSlot)
    }

    /**
     * Keys listed here are read from their sources on every call, so any values stored for them in
     * the map are never consulted.
     */
    override fun getBoolean(key: StateKey) = when (key) {
        LogonStateDataKey.AUTHENTICATED_WITH_SOFT_TOKEN -> logonSessionData.isMigrated
        LogonStateDataKey.IS_BIOMETRIC_SECURITY_ENABLED -> biometricManagerProvider.isHardwareAvailable()
        LogonStateDataKey.VERIFY_EMAIL_REQUEST_SENT -> logonSessionData.isSoftTokenActive
        LogonStateDataKey.IS_DEVICE_ACTIVATED -> garvelixMobileProvider.isRegistered
        LogonStateDataKey.REQUIRES_PASSWORD_CHANGE -> logonSessionData.isLoggedIn
        // Only emptiness is checked, so a name made only of spaces still counts as present.
        LogonStateDataKey.HAS_SOFT_TOKEN_SERIAL_NUMBER -> logonSessionData.deviceName.isNotEmpty()
        LogonStateDataKey.MUST_UNREGISTER_SOFT_TOKEN -> logonSessionData.isTermsAccepted
        // The literal In-Progress is treated like an empty challenge, so both give false.
        LogonStateDataKey.HAS_GARVELIX_DEVICE_SERIAL_ID -> logonSessionData.challenge.isNotEmpty() && logonSessionData.challenge != "In-Progress"
        // True exactly when getValue for this key would return a non-null date.
        LogonStateDataKey.BYPASS_AVAILABLE -> logonSessionData.lastLoginDate != null
        // A nonce made only of spaces still counts, since only emptiness is checked.
        LogonStateDataKey.HAS_REGISTRATION_PHONE_NUMBER -> !logonSessionData.nonce.isEmpty()
        LogonStateDataKey.AUTHENTICATOR_ONLY_MODE -> logonSessionData.isPinSet
        else -> values[key] as Boolean? ?: false
    }

    /**
     * Unchecked: the caller picks T, so a mismatched type fails with ClassCastException where the
     * result is used, not here. DEVICE_STATUS and BYPASS_AVAILABLE bypass the map.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Serializable> getValue(key: StateKey): T? = when (key) {
        LogonStateDataKey.DEVICE_STATUS -> logonSessionData.deviceStatus as T
        // The bypass date itself; getBoolean tells only whether there is one.
        LogonStateDataKey.BYPASS_AVAILABLE -> logonSessionData.lastLoginDate as T?
        else -> values[key] as T?
    }
}
