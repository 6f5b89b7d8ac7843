/*
 * Builds the transaction detail presenter from the session component's providers, as the screen
 * does. Its view is a dynamic proxy that records every call it receives. Each test points the
 * presenter at an account and a selected transaction id, waits until the view hears
 * setSelectedPosition, and then checks the chosen position and the title calls the view received.
 */
package transaction.detail.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import accounts.model.AccountSession;
import app.di2.AppComponent;
import app.proxy.WeakProxies;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;
import server.Session;

/** Transaction details: an account's history from the server, paged one transaction at a time with its position in the title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class TransactionDetailPresenterTest {

    private Session session;
    /**
     * Each entry is a view method name, followed by ":" and the first argument when that argument
     * is a String.
     */
    private final List<String> heard = new ArrayList<>();
    private Object view;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    /** Built as the detail screen builds it, its view recording the calls. */
    private TransactionDetailPresenter presenter() {
        AppComponent c = Session.component();
        TransactionDetailPresenter presenter = new TransactionDetailPresenter(c.contextProvider.get(), c.appStateProvider.get(),
                c.logoutProvider.get(), c.passwordStoreProvider.get(), c.getSharedPreferences(), c.featureToggleProvider.get(),
                c.getPaymentList(), c.accountSummaryProvider());
        // The handler returns null for every method. That suits void methods, but a view method
        // that returns a primitive would throw a NullPointerException when unboxing the result.
        view = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {TransactionDetailPresenter.TransactionDetailView.class},
                (proxy, method, args) -> {
                    heard.add(method.getName() + (args != null && args[0] instanceof String ? ":" + args[0] : ""));
                    return null;
                });
        presenter.target = WeakProxies.newProxy((TransactionDetailPresenter.TransactionDetailView) view, presenter.targetClass);
        // restoreState(null) is called before any loading, as the screen does.
        presenter.restoreState(null);
        return presenter;
    }

    @Test
    public void theHistoryIsShownAtTheChosenTransactionOrTheFirstWhenItIsGone() {
        TransactionDetailPresenter presenter = presenter();
        presenter.currentAccount = AccountSession.current.getAccountById(0);
        // This id matches no transaction, so the presenter falls back to position 0.
        presenter.selectedTransactionId = "no such transaction";
        presenter.transactionsRequestProvider.setAccount(presenter.currentAccount);
        // Loading is asynchronous, and setSelectedPosition is the view call that marks the history
        // as shown.
        Session.idleUntil(() -> heard.contains("setSelectedPosition"));

        List<Transaction> shown = presenter.transactionList;
        assertFalse(shown.isEmpty());
        assertEquals(0, presenter.selectedPosition);
        // With 20 transactions, for example, the title call is recorded as "setTitle:1 of 20".
        assertTrue(heard.toString(), heard.contains("setTitle:1 of " + shown.size()));

        // reopened at the last one, by its id
        heard.clear();
        presenter.selectedTransactionId = shown.get(shown.size() - 1).transactionId;
        presenter.loadTransactions();
        // Checked right after the call without idling. With 20 transactions, the position is 19
        // and the title is "20 of 20".
        assertEquals(shown.size() - 1, presenter.selectedPosition);
        assertTrue(heard.toString(), heard.contains("setTitle:" + shown.size() + " of " + shown.size()));
    }
}
