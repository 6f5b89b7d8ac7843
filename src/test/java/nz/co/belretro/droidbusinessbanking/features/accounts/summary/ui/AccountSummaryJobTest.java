/*
 * Tests the account summary screen under Robolectric against the session's server. Each test logs
 * on first and stops the session afterwards. It opens the summary for the account with id 0 and
 * waits until the transaction cells have loaded before asserting anything. The tests then read the
 * screen's view logic and views, tap rows and menu items, and check the intents the activity
 * started; Robolectric's shadow hands those back one at a time, in the order they were started.
 * One test reaches the summary the way the hub does, by building it from the intent the hub
 * started.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.summary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import accounts.model.AccountSession;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import app.accounts.summary.AccountSummaryViewModel;
import app.accounts.summary.page.AccountSummaryBottomSheet;
import app.accounts.summary.page.SheetOptionListener;
import app.accounts.summary.sheet.SheetItem;
import app.accounts.transactions.item.TransactionItem;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.features.accounts.editaccount.ui.EditAccountActivity;
import nz.co.belretro.droidbusinessbanking.features.accounts.transactions.details.ui.TransactionDetailsHostActivity;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import nz.co.belretro.droidbusinessbanking.features.makeapayment.ui.MakeAPaymentWrapperActivity;
import server.Screens;
import server.Session;

/** An account's summary, opened as the accounts list opens it: its name, balance, transactions and details from the
 * server; its more sheet shares the number, edits the account and opens a payment from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountSummaryJobTest {

    /**
     * The logged-on session for the current test; its server state supplies the balance that the
     * summary's amount text must match.
     */
    private Session session;

    @Before
    public void logOn() throws Exception {
        // Runs before every test, so AccountSession.current, which openOperating and the tests
        // read, comes from this test's own logon.
        session = Session.logOn();
    }

    @After
    public void stop() {
        // JUnit runs this even when the test fails, so the next test's logon never meets a session
        // left running.
        session.stop();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void theSummaryShowsTheAccountAndItsMoreSheetSharesTheNumber() throws Exception {
        // Read before the screen opens; the payment intent at the end must carry this account's
        // number.
        Account operating = AccountSession.current.getAccountById(0);
        BusinessAccountSummaryActivity activity = openOperating();
        List<TransactionItem> transactions = activity.getRefreshFragment().getViewLogic().cells;
        // Three cells: a date header at index 0, then the two transactions at indexes 1 and 2.
        assertEquals(3, transactions.size());
        assertEquals("Operating", activity.getToolbarTitle().getText().toString());
        AccountSummaryViewModel.SummaryObservables amounts = activity.accountSummaryAmountsAndExtraDetailsViewLogic.summaryObservables;
        assertEquals("Operating", amounts.accountTitle.get());
        assertEquals("02-0100-0123456-00", amounts.subtitleText.get());
        // The expected amount has grouping separators and two decimals, so a balance of 12345.6
        // must show as "12,345.60" in the default locale.
        assertEquals(String.format("%,.2f", session.server.state.account(0).balance), amounts.amountText.get());
        // a date header, then the server's two transactions, newest first
        assertEquals(List.of("TACC-1001-0", "TACC-1001-1"), List.of(transactions.get(1).transactionId, transactions.get(2).transactionId));
        // the details tab lists the account's details from the server
        Session.idleUntil(() -> activity.getPageFragment().getViewLogic().cells.size() > 0);
        // below the account's header a user sees the toolbar's Search and More, both tabs and the transactions
        shadowOf(Looper.getMainLooper()).idle();
        // The decor view covers the whole window, toolbar included, so Screens.shown can find the
        // menu titles as well as the list rows.
        View window = activity.getWindow().getDecorView();
        for (String shown : new String[]{"Search", "More", "Transactions", "Details", "Bay Builders", "City Power"}) {
            assertNotNull(shown, Screens.shown(window, shown));
        }
        // the header keeps the screen's margin, and a tap on the account number (its share art) shares it
        Screens.shot(activity, "account-summary");
        // getLocationOnScreen writes x into index 0 and y into index 1; only x is compared, so a
        // transaction row and the header title must start at the same left edge.
        int[] cell = new int[2], header = new int[2];
        Screens.shown(window, "Bay Builders").getLocationOnScreen(cell);
        Screens.shown(window, "Operating").getLocationOnScreen(header);
        assertEquals(cell[0], header[0]);
        ((View) Screens.shown(window, "02-0100-0123456-00").getParent()).performClick();
        // The started activity wraps the actual share in its EXTRA_INTENT extra, the way a chooser
        // intent does, so the text is read from that inner intent.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My account number is 02-0100-0123456-00", shared.getStringExtra(Intent.EXTRA_TEXT));

        // The More item opens the bottom sheet; idling the looper lets the fragment transaction
        // finish before bottomSheetFragment is read.
        shadowOf(activity).clickMenuItem(R.id.AccountSummaryMenu_More);
        shadowOf(Looper.getMainLooper()).idle();
        AccountSummaryBottomSheet sheet = activity.bottomSheetFragment;
        List<String> rows = new ArrayList<>();
        for (SheetItem row : sheet.viewLogic.items) rows.add(row.type.name());
        // The row order fixes the indexes tapped below: 0 shares, 1 edits, 2 pays, and TRANSFER is
        // never tapped.
        assertEquals(List.of("SHARE_ACCOUNT_NUMBER", "EDIT_ACCOUNT", "MAKE_A_PAYMENT", "TRANSFER"), rows);
        // Each tap starts one activity, and getNextStartedActivity consumes it, so each read sees
        // only the tap just before it.
        new SheetOptionListener(sheet).onItemClick(0);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My account number is 02-0100-0123456-00", share.getStringExtra(Intent.EXTRA_TEXT));
        new SheetOptionListener(sheet).onItemClick(1);
        // Edit is started for a result, so it is read with getNextStartedActivityForResult, which
        // also exposes the request code checked next.
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditAccountActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(100, edit.requestCode);
        new SheetOptionListener(sheet).onItemClick(2);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakeAPaymentWrapperActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen gets the account number inside the "BundleWrapperBundle" bundle,
        // under the key "MAPBWSAH".
        assertEquals(operating.accountNumber, pay.getBundleExtra("BundleWrapperBundle").getString("MAPBWSAH"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aSearchWithNoMatchSaysSoAndListsNoRows() throws Exception {
        BusinessAccountSummaryActivity activity = openOperating();
        shadowOf(activity).clickMenuItem(R.id.AccountSummaryMenu_Search);
        // idleFor advances the paused main looper's clock and runs anything posted within that
        // span, so the search view is open before its EditText is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText query = Screens.find(activity.getToolbarSearchView(), EditText.class);
        query.setText("Bay");
        // Two seconds of looper time let any delayed filtering of the typed query run before the
        // pager is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(Screens.shown(activity.getViewPager(), "Bay Builders"));
        // a search with no match says so, and the last search's rows go
        query.setText("zzqq");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screens.shot(activity, "summary-search-none");
        // Both checks search only the view pager: the empty-list message must appear, and the
        // earlier "Bay Builders" match must be gone.
        assertNotNull(Screens.shown(activity.getViewPager(), activity.getString(R.string.TransactionList_NoTransactions)));
        assertNull(Screens.shown(activity.getViewPager(), "Bay Builders"));
    }

    /** From the accounts screen: the Operating account's row, then its City Power row, whose details show the time of
     * day the server gives the transaction (a time of exactly midnight shows blank). */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aTappedTransactionShowsTheTimeItWasMade() throws Exception {
        ActivityController<BusinessFenleToActivity> hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup();
        // Runs the hub's posted work so its account rows are on screen before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        tap(hub.get().getWindow().getDecorView(), "Operating");
        // The hub starts the summary for a result, so its intent comes from the for-result queue;
        // the summary is then built from exactly the extras the hub sent.
        Intent opened = shadowOf(hub.get()).getNextStartedActivityForResult().intent;
        // Pausing and stopping the hub mirrors what happens when the summary covers it.
        hub.pause().stop();
        BusinessAccountSummaryActivity summary = Robolectric.buildActivity(BusinessAccountSummaryActivity.class, opened).setup().get();
        Session.idleUntil(() -> summary.getRefreshFragment().getViewLogic().cells != null
                && !summary.getRefreshFragment().getViewLogic().cells.isEmpty());
        // taps within half a second of the last one are dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(summary.getWindow().getDecorView(), "City Power");
        // The transaction row also starts its screen for a result; the details activity is built
        // from that intent so it gets the row's own extras.
        Intent details = shadowOf(summary).getNextStartedActivityForResult().intent;
        TransactionDetailsHostActivity activity = Robolectric.buildActivity(TransactionDetailsHostActivity.class, details).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.shot(activity, "transaction-time");
        assertNotNull(Screens.shown(activity.getWindow().getDecorView(), "9:42 AM"));
    }

    private static void tap(View screen, String text) {
        // Walks up from the view showing the text to the nearest ancestor that has a click
        // listener, since the text usually sits inside the clickable row.
        View row = Screens.shown(screen, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }

    /** The Operating account's summary as a tap on its row opens it, once its transactions have loaded. */
    private static BusinessAccountSummaryActivity openOperating() {
        // "ASBWAI" is the extra that carries the account number to the summary.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessAccountSummaryActivity.class)
                .putExtra("ASBWAI", AccountSession.current.getAccountById(0).accountNumber);
        BusinessAccountSummaryActivity activity = Robolectric.buildActivity(BusinessAccountSummaryActivity.class, intent).setup().get();
        // The wait covers both a null cell list, before the first load, and an empty one.
        Session.idleUntil(() -> activity.getRefreshFragment().getViewLogic().cells != null
                && !activity.getRefreshFragment().getViewLogic().cells.isEmpty());
        return activity;
    }
}
