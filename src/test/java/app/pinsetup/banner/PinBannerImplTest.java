/*
 * Checks when the PIN set-up banner shows, using a real preference store over the app's shared
 * preferences and proxy fakes of the session, logon data and authentication services. The fakes
 * read two fields, the last sync time and whether a PIN is on, so a test steers the banner by
 * setting them between calls. Display counts, dismissal and the stored PIN-enabled mark all go
 * through the preference store.
 */
package app.pinsetup.banner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.session.SessionState;
import app.auth.contract.AuthenticationContract;
import app.core.common.base.modules.services.preferences.storage.local.SharedPreferenceStore;
import app.settings.provider.SharedConfiguration;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;

/** When the PIN set-up banner shows: logged in, migrated, not dismissed, PIN off, fewer than six displays. */
@RunWith(RobolectricTestRunner.class)
public class PinBannerImplTest {

    /**
     * The last sync time every fake reports; display counting is tied to it.
     */
    long syncTime;
    /**
     * What every fake reports for isPinEnabled; starts false, so the banner can show.
     */
    boolean pinEnabled;

    @SuppressWarnings("unchecked")
    <T> T fake(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            switch (m.getName()) {
                case "getApiKey": return "pin-banner-test";
                case "isSessionLoaded": case "isMigrated": return true;
                case "isPinEnabled": return pinEnabled;
                case "getLastSyncTime": return syncTime;
            }
            // Any other method returns false if its return type is boolean, and null for all other
            // return types.
            return m.getReturnType() == boolean.class ? (Object) false : null;
        });
    }

    PinBannerImpl banner() {
        // The store sits on the Robolectric application's shared preferences, so counts and marks
        // persist between calls on one banner within a test.
        return new PinBannerImpl(new SharedPreferenceStore(RuntimeEnvironment.getApplication(), fake(SharedConfiguration.class)),
                fake(SessionState.class), fake(ILogonSessionData.class), fake(AuthenticationContract.class));
    }

    @Test
    public void showsUntilDisplayedSixTimesCountingOncePerSync() {
        PinBannerImpl banner = banner();
        // Five syncs, each showing the banner twice: it still shows after all of them, so a second
        // display within one sync does not add to the count.
        for (int sync = 1; sync <= 5; sync++) {
            syncTime = sync * 1000L;
            banner.incrementDisplayCount();
            banner.incrementDisplayCount();
            assertTrue(banner.shouldShow());
        }
        // A sixth sync time makes a sixth counted display, and the banner hides.
        syncTime = 6000;
        banner.incrementDisplayCount();
        assertFalse(banner.shouldShow());
    }

    @Test
    public void enablingPinHidesIt() {
        PinBannerImpl banner = banner();
        assertTrue(banner.shouldShow());
        // The logon data reporting a PIN hides it at once.
        pinEnabled = true;
        assertFalse(banner.shouldShow());
        pinEnabled = false;
        // After markPinEnabled the banner stays hidden even once the fake reports no PIN again, so
        // the mark is kept in the store.
        banner.markPinEnabled();
        assertFalse(banner.shouldShow());

    }

    @Test
    public void dismissingHidesIt() {
        PinBannerImpl banner = banner();
        // Dismissal alone hides it, with the PIN off and no displays counted.
        banner.dismiss();
        assertFalse(banner.shouldShow());
    }
}
