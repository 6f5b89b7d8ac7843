/*
 * Drives the whole flow against the fake bank that Session.logOn starts. The accounts hub is built
 * once for the tips card. Between the two screens, the server state gains an active soft-token
 * device and a second logon runs through LegacySoftTokenLogon. The hub is then built again for the
 * PIN reminder and the survey card. Cards are found through the accounts presenter's item list,
 * and taps go through the card's real view, so touch handling is exercised as on a device.
 * Finally, the survey activity is built from the exact intent the hub started, to check the page
 * it loads.
 */
package survey.web.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import app.accounts.balances.AccountBalancesFragment;
import app.logon.softtoken.LegacySoftTokenLogon;
import nz.co.belretro.droidbanking.styleguide.cells.dismissiblenotification.SGCellDismissibleNotificationModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import nz.co.belretro.droidbusinessbanking.features.survey.ui.SurveyWebWrapperActivity;
import server.BankState;
import server.Session;

/**
 * The cards on the accounts: the first session's tips card, then for a customer who logs on with an active soft token
 * and has no PIN the PIN reminder; each card's X dismisses it, and the PIN reminder's X offers the survey invitation the
 * logon carries; taken, it opens the survey page and deletes the invitation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h1500dp")
public class SurveyJobTest {

    /**
     * Everything runs inside try/finally so that the fake session always stops, even when an
     * assertion fails partway through.
     */
    @Test
    public void eachCardsXDismissesItAndTheSurveyCardOpensTheSurveyPageAndTheInvitationIsDeleted() throws Exception {
        Session session = Session.logOn();
        try {
            ActivityController<BusinessFenleToActivity> screen = Robolectric.buildActivity(BusinessFenleToActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            AccountBalancesFragment accounts = accounts(screen.get());
            // the first session's tips card; its X takes it away
            assertEquals(R.drawable.ic_dissmiss_tips, card(accounts).iconResId.get());
            tap(cardView(accounts), cardView(accounts).findViewById(R.id.dismiss));
            // After the dismissal the top item is no longer a notification card, and the tips
            // provider stops offering tips.
            assertEquals(false, accounts.presenter.observableState.items.get(0) instanceof SGCellDismissibleNotificationModel);
            assertEquals(false, accounts.presenter.tipsProvider.isNextEnabled());
            // Dismissing the tips card starts no other screen.
            assertEquals(null, shadowOf(screen.get()).getNextStartedActivityForResult());

            // the customer's soft token is now active, and their next logon's reply says so
            Map<String, Object> device = session.server.state.addDevice(Map.of("hardwareName", "This phone"));
            // An activation date of today is what marks the added device as an active soft token
            // for the next logon.
            device.put("activationDate", LocalDate.now().toString());
            // The first hub is torn down fully. One second of simulated time then lets its delayed
            // main-looper work finish before the second logon.
            screen.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Session.component().getNavigationStore().finishLoading();
            // The logon uses the fake bank's own credentials and runs through Session.run, so its
            // reply is built from the changed server state.
            LegacySoftTokenLogon logon = new LegacySoftTokenLogon(RuntimeEnvironment.getApplication());
            logon.accessId = BankState.ACCESS_ID;
            logon.password = BankState.PASSWORD;
            Session.run(logon);
            // the accounts then show the PIN reminder; its X takes it away and offers the survey in its place
            screen = Robolectric.buildActivity(BusinessFenleToActivity.class).setup();
            BusinessFenleToActivity hub = screen.get();
            shadowOf(Looper.getMainLooper()).idle();
            accounts = accounts(hub);
            assertEquals(R.drawable.ic_set_up_pin, card(accounts).iconResId.get());
            tap(cardView(accounts), cardView(accounts).findViewById(R.id.dismiss));
            // Idling lets the PIN card's removal and the survey card's arrival reach the
            // presenter's list before the top card is read.
            shadowOf(Looper.getMainLooper()).idle();
            SGCellDismissibleNotificationModel survey = card(accounts);
            assertEquals("Tell us how we're doing", survey.title.get());
            assertEquals(null, shadowOf(hub).getNextStartedActivityForResult());

            // a tap on the card takes the survey
            tap(cardView(accounts), cardView(accounts).findViewById(R.id.DismissibleNotification_Title));
            // The started intent is consumed here and later reused to build the survey activity.
            Intent opened = shadowOf(hub).getNextStartedActivity();
            assertEquals(SurveyWebWrapperActivity.class.getName(), opened.getComponent().getClassName());
            // Deleting the invitation reaches the fake server asynchronously, so the test idles
            // until the server's surveyId is cleared.
            Session.idleUntil(() -> session.server.state.surveyId == null);
            assertEquals(false, accounts.presenter.observableState.items.contains(survey));

            SurveyWebWrapperActivity page = Robolectric.buildActivity(SurveyWebWrapperActivity.class, opened).setup().get();
            SurveyWebFragment web = (SurveyWebFragment) page.getSupportFragmentManager().findFragmentById(R.id.BasicFragmentActivity_FragmentContainer);
            assertEquals("https://survey.example.com/business?bnz_id=P100200300&channel=Mobile", shadowOf(web.webView).getLastLoadedUrl());
            // The page load has been requested, but the progress bar still covers it.
            assertEquals(View.VISIBLE, web.progressBar.getVisibility());
            // the page shows once loaded, after the first load's delay
            shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, null);
            // Five seconds of simulated time is enough to pass the delay the first load waits
            // after onPageFinished before showing the page.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            assertEquals(View.VISIBLE, web.webView.getVisibility());
            assertEquals(View.GONE, web.progressBar.getVisibility());
        } finally {
            session.stop();
        }
    }

    /**
     * The cast throws if the hub's content container holds any other fragment, so a wrong screen
     * fails here.
     */
    static AccountBalancesFragment accounts(BusinessFenleToActivity hub) {
        return (AccountBalancesFragment) hub.getSupportFragmentManager().findFragmentById(R.id.FenleToActivity_ContentContainer);
    }

    /** The card on top of the accounts. */
    static SGCellDismissibleNotificationModel card(AccountBalancesFragment accounts) {
        // The cast throws a ClassCastException when the top item is not a notification card, which
        // makes this also a check that a card is on top.
        return (SGCellDismissibleNotificationModel) accounts.presenter.observableState.items.get(0);
    }

    /** The view the accounts list draws for the card on top. */
    static ViewGroup cardView(AccountBalancesFragment accounts) {
        // findViewByPosition gives null for a row that is not laid out. The tall h1500dp qualifier
        // keeps the top row on screen.
        return (ViewGroup) accounts.binding.recyclerView.getLayoutManager().findViewByPosition(0);
    }

    /** A finger's tap on the middle of the target, delivered through the card as the screen would. */
    static void tap(ViewGroup card, View target) {
        int[] from = new int[2];
        int[] at = new int[2];
        card.getLocationInWindow(from);
        target.getLocationInWindow(at);
        // The coordinates are relative to the card: the target's window position minus the card's,
        // plus half the target's size. For example, a card at (0, 200) and a 40 by 40 target at
        // (350, 230) give x = 370 and y = 50.
        float x = at[0] - from[0] + target.getWidth() / 2f;
        float y = at[1] - from[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, form a click rather than a drag or a long
        // press. Idling afterwards runs whatever the click posted.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
