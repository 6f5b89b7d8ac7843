/*
 * Checks the push notification settings presenter against a local bank server, after logging on
 * with the app's legacy soft-token logon. loadedPresenter connects the app's own subscription
 * provider to the presenter's callbacks, then fetches and waits until the subscriptions are
 * loaded. Tests then flip a switch or feed a failure into the fetch callback, and compare the
 * switches with the subscriptions the server holds.
 */
package app.navmenu.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import app.analytics.tracker.AnalyticsTracker;
import app.di2.AppComponent;
import app.logon.softtoken.LegacySoftTokenLogon;
import app.notification.impl.NotificationChecker;
import app.push.impl.SubscriptionSourceImpl;
import app.push.subscription.PushSubscriptionProvider;
import app.push.subscription.SubscriptionStore;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import server.BankServer;
import server.BankState;
import server.Session;

/** Push notification settings: the switches follow the server's subscriptions, and turning one on subscribes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class NotificationSettingsJobTest {

    private BankServer server;
    private AppComponent component;

    @Before
    public void logOn() throws Exception {
        // The server's address goes into server.baseUrl, which the app's queries are sent to; it
        // is cleared again after each test.
        server = BankServer.start(0);
        System.setProperty("server.baseUrl", server.baseUrl());
        component = (AppComponent) BNZApplication.instance.appComponent;
        // The navigation store is put into its finished-loading state, as the logon screens leave
        // it before a logon.
        component.getNavigationStore().finishLoading();
        LegacySoftTokenLogon logon = new LegacySoftTokenLogon(RuntimeEnvironment.getApplication());
        logon.accessId = BankState.ACCESS_ID;
        logon.password = BankState.PASSWORD;
        boolean[] done = {false};
        // Either callback ends the wait, so a refused logon does not hang the test.
        logon.execute(() -> done[0] = true, () -> done[0] = true);
        Session.idleUntil(() -> done[0]);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("server.baseUrl");
    }

    @Test
    public void switchesFollowTheServerAndTurningOneOnSubscribes() throws Exception {
        NotificationSettingsPresenter presenter = loadedPresenter();
        // No subscription is seeded here, so the switch starts off but already has a listener.
        assertFalse(presenter.readyForAuthSwitch.checked.get());
        assertNotNull(presenter.readyForAuthSwitch.listener);

        // The switch's checked state is set by hand and the listener fired separately, as a tap on
        // the switch would do both.
        presenter.readyForAuthSwitch.checked.set(true);
        presenter.readyForAuthSwitch.listener.onCheckedChanged(true);
        // The subscribe is in flight until requestPending clears.
        Session.idleUntil(() -> !presenter.requestPending);
        assertEquals(1, server.state.subscriptions.size());
        assertEquals("READY_FOR_AUTH", ((Map<?, ?>) server.state.subscriptions.get(0).get("subscriptionType")).get("id"));
        // The presenter keeps the id the server assigned to the new subscription.
        assertEquals(server.state.subscriptions.get(0).get("id"), presenter.pendingReadyForAuthSubscription.id);
    }

    /** A money-in subscribe the server refuses puts the money-in switch back off when the customer holds only another kind. */
    @Test
    public void aRefusedMoneyInSubscribeLeavesTheSwitchOff() {
        // Seeds a READY_FOR_AUTH subscription only, so the customer holds a subscription but not
        // the money-in kind.
        Map<String, Object> readyForAuth = new java.util.LinkedHashMap<>();
        readyForAuth.put("id", "S1");
        readyForAuth.put("deliveryPoints", java.util.List.of("PUSH"));
        readyForAuth.put("subscriptionType", Map.of("id", "READY_FOR_AUTH", "description", "READY_FOR_AUTH"));
        readyForAuth.put("criteria", new java.util.LinkedHashMap<>());
        server.state.subscriptions.add(readyForAuth);
        NotificationSettingsPresenter presenter = loadedPresenter();
        assertFalse(presenter.moneyInSwitch.checked.get());

        presenter.moneyInSwitch.checked.set(true);
        // Feeds a refused update for MONEY_IN straight into the fetch callback, as the provider
        // would report it.
        presenter.subscriptionFetchCallback.onUpdateFailed(500, "Service unavailable", "MONEY_IN");
        assertFalse(presenter.moneyInSwitch.checked.get());
    }

    /** The settings' presenter over the app's own subscription provider, once the server's subscriptions are loaded. */
    private NotificationSettingsPresenter loadedPresenter() {
        Context context = RuntimeEnvironment.getApplication();
        PushSubscriptionProvider provider = new PushSubscriptionProvider(component.getTokenStore(), component.apiServiceProvider.get(),
                component.getBuildHelper(), context, component.getPaymentStore(), component.getNavigationStore(), new SubscriptionStore(),
                new AnalyticsTracker(context));
        NotificationSettingsPresenter presenter = new NotificationSettingsPresenter(context, component.encryptionProvider.get(), provider,
                component.getTokenStore(), component.getPaymentStore(), component.getBuildHelper(), component.getSessionStore(),
                new SubscriptionSourceImpl(component.encryptionProvider.get()), component.deviceInfoApiProvider.get(), new NotificationChecker(context));
        // Both callbacks are attached before the fetch, so the reply finds the presenter.
        provider.setTarget(presenter.subscriptionFetchCallback);
        provider.setCallback(presenter.subscriptionUpdateListener);
        // Both arguments are null.
        provider.updateSubscriptionDetails(null, null);
        // Waits until the presenter has the server's subscriptions before any switch is read.
        Session.idleUntil(() -> presenter.subscriptionsLoaded);
        return presenter;
    }
}
