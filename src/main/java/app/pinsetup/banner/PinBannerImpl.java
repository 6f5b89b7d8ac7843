/*
 * Decides whether to show the PIN setup banner, using session state, stored preference flags, the
 * logon migration status and the current PIN setting. It also records dismissal, PIN enablement
 * and display counts in preferences. The display count rises at most once for each new session
 * sync time and stops at 6. shouldShow returns false once the count reaches 6.
 */
package app.pinsetup.banner;

import nz.co.belretro.droidbusinessbanking.features.sharedpreferences.logic.BusinessSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;

import app.account.session.SessionState;
import app.auth.contract.AuthenticationContract;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;

import kotlin.jvm.internal.Intrinsics;

public final class PinBannerImpl implements PinBanner {
    public final PreferenceStore preferences;
    public final SessionState session;
    public final ILogonSessionData logonSession;
    public final AuthenticationContract authenticationMaintenance;
    /**
     * The last sync time that was counted; it starts at 0 in each new instance, so a new instance
     * counts the next positive sync time again.
     */
    public long lastSessionTime;

    public PinBannerImpl(PreferenceStore preferences,
            SessionState session,
            ILogonSessionData logonSession,
            AuthenticationContract authenticationMaintenance) {
        Intrinsics.checkNotNullParameter(preferences, "sharedPreferencesProvider");
        Intrinsics.checkNotNullParameter(session, "sessionProvider");
        Intrinsics.checkNotNullParameter(logonSession, "logonSessionData");
        Intrinsics.checkNotNullParameter(authenticationMaintenance, "authenticationMaintenanceProvider");
        this.preferences = preferences;
        this.session = session;
        this.logonSession = logonSession;
        this.authenticationMaintenance = authenticationMaintenance;
    }

    @Override
    public boolean shouldShow() {
        // All six conditions below must be true for the banner to show; any one of them being
        // false hides it.
        boolean loggedIn = session.isSessionLoaded();
        boolean notDismissed = !preferences.getBoolean(BusinessSharedPreferenceKey.PIN_SETUP_BANNER_DISMISSED, false);
        // The banner is displayed at most 6 times
        boolean showTimes = preferences.getInt(BusinessSharedPreferenceKey.PIN_SETUP_BANNER_DISPLAYED, 0) < 6;
        boolean isMigrated = logonSession.isMigrated();

        // Both the stored flag and the authentication setting are checked, so either one reporting
        // PIN as enabled hides the banner.
        boolean pinNotEnabled1 = !preferences.getBoolean(BusinessSharedPreferenceKey.PIN_SETUP_BANNER_PIN_ENABLED, false);
        boolean pinNotEnabled2 = !authenticationMaintenance.isPinEnabled();

        return loggedIn && notDismissed && showTimes && isMigrated && pinNotEnabled1 && pinNotEnabled2;
    }

    @Override
    public void dismiss() {
        preferences.putBoolean(BusinessSharedPreferenceKey.PIN_SETUP_BANNER_DISMISSED, true);
    }


    @Override
    public void markPinEnabled() {
        preferences.putBoolean(BusinessSharedPreferenceKey.PIN_SETUP_BANNER_PIN_ENABLED, true);
    }

    @Override
    public void incrementDisplayCount() {
        // Example: with lastSessionTime at 100, a sync time of 100 is ignored, while 150 is
        // counted once and stored as the new lastSessionTime.
        if (session.getLastSyncTime() > lastSessionTime) {
            lastSessionTime = session.getLastSyncTime();

            int showCount = preferences.getInt(BusinessSharedPreferenceKey.PIN_SETUP_BANNER_DISPLAYED, 0);
            // Caps the stored count at 6; at 6 the sync time is still recorded but no count is
            // written.
            if (showCount < 6) {
                preferences.putInt(BusinessSharedPreferenceKey.PIN_SETUP_BANNER_DISPLAYED, ++showCount);
            }
        }
    }
}
