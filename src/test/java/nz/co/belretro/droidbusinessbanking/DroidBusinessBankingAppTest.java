/*
 * Checks what the manifest's application object builds in onCreate. There is one AppComponent,
 * shared with UiUtils. The session store hears events on the component's event bus. initialize()
 * reaches a BankServer whose address comes from the server.baseUrl system property. Robolectric
 * creates the application before each test, so each test reads state that onCreate has just built.
 */
package nz.co.belretro.droidbusinessbanking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.di2.AppComponent;
import app.session.summary.SessionSummary;
import app.style.UiUtils;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import payment.permission.PaymentPermissionsProvider;
import server.BankServer;

@RunWith(RobolectricTestRunner.class)
public class DroidBusinessBankingAppTest {

    @Test
    public void manifestApplicationBuildsOneComponentOnCreate() {
        DroidBusinessBankingApp app = (DroidBusinessBankingApp) RuntimeEnvironment.getApplication();
        // UiUtils must return the very component the app built, not a second one.
        assertSame(app.mComponent, UiUtils.getAppComponent());
        assertNotNull(app.featureComponent);
        assertNotNull(app.logic);
        // Both accessors resolve to one object, which the next test casts to
        // PaymentPermissionsProvider.
        assertSame(app.mComponent.appStateProvider.get(), app.mComponent.getNavigationStore());
    }

    @Test
    public void sessionStoreHearsAuthorisationsOnTheComponentsEventBus() {
        AppComponent component = (AppComponent) UiUtils.getAppComponent();
        PaymentPermissionsProvider sessionStore = (PaymentPermissionsProvider) component.appStateProvider.get();
        sessionStore.finishLoading();
        SessionSummary.Record record = new SessionSummary.Record();
        record.title = "Payment authorised";
        // An event posted on the component's handler lands in the store's cache as exactly one
        // record, the same instance.
        component.eventHandlerProvider.get().onEventCompleted(new SessionSummary(record));
        assertEquals(1, sessionStore.cache.paymentAuthorisations.size());
        assertSame(record, sessionStore.cache.paymentAuthorisations.get(0));
    }

    @Test
    public void initializeRunsThroughThenChecksTheVersionWithTheServer() throws Exception {
        // Port 0 lets the server take a free port. Its baseUrl() goes into the property before
        // initialize reads it.
        BankServer bank = BankServer.start(0);
        System.setProperty("server.baseUrl", bank.baseUrl());
        try {
            BNZApplication app = BNZApplication.getInstance();
            assertTrue(app.initialize());
            // A second of main-looper time lets the posted version check run before updateChecker
            // is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNotNull(app.updateChecker);
        } finally {
            bank.stop();
        }
    }
}
