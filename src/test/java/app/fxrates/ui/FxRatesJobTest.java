/*
 * Logs on to the test server before each test and stops it after each one. page() adds an
 * FxRatesListFragment for a given FXRateMode, wires the fragment's rate provider to the
 * presenter's result delegate and asks for a refresh. It then waits for rows and lays out the
 * list, so that the rows can be read as "currency rate" strings. The test compares the buy page
 * and the sell page against the server's rates in the order the page ranks them.
 */
package app.fxrates.ui;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.fxrates.list.FxRatesListFragment;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.fxrates.logic.providers.FXRateMode;
import server.Session;

/** The FX rates pages, built as the rates host builds them, read /v1/fxrates behind the logon and list the rates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class FxRatesJobTest {

    private Session session;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    /** Adds a rates page and, as the host does when its tab is selected, routes the rates to it. */
    private static List<String> page(FragmentActivity activity, FXRateMode mode) {
        FxRatesListFragment page = new FxRatesListFragment();
        Bundle args = new Bundle();
        // The fragment takes its mode from its arguments under this key.
        args.putSerializable("FXRLBWRMK", mode);
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // This is done after commitNow and before onRefresh, so the results of that refresh reach
        // the page's delegate.
        page.presenter.rateProvider.setDelegate(page.presenter.resultDelegate);
        page.presenter.onRefresh(false);
        // Blocks until the response has filled the adapter, so the layout below has rows to
        // create.
        Session.idleUntil(() -> page.adapter.getItemCount() > 0);
        RecyclerView list = page.getView().findViewById(R.id.FXRatesListFragment_RecyclerView);
        list.measure(0, 0);
        // A RecyclerView creates child views only on layout; the 4000-pixel height leaves room for
        // every row.
        list.layout(0, 0, 1000, 4000);
        List<String> rows = new ArrayList<>();
        // The last laid-out child is not read as a rate row.
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.FXRateListItem_CurrencyTextView)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.FXRateListItem_RateTextView)).getText());
        }
        return rows;
    }

    @Test
    public void buyAndSellPagesListTheServerRatesRankedUsdAudThenEurAndGbp() {
        // Both pages are added to the same activity in android.R.id.content, and each page() call
        // reads only its own list.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // EUR and GBP share a rank and keep the server's order
        assertEquals(List.of("USD 0.6123", "AUD 0.9340", "GBP 0.4870", "EUR 0.5690"), page(activity, FXRateMode.Buy));
        assertEquals(List.of("USD 0.5871", "AUD 0.8952", "GBP 0.4611", "EUR 0.5402"), page(activity, FXRateMode.Sell));
    }
}
