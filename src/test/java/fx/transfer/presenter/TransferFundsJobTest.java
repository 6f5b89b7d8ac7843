/*
 * Runs TransferFundsPresenter against a logged-on Session and checks its result against the
 * server's BankState. Each test builds a PaymentRequest and passes it to loadAccount. The listener
 * records every callback as one line in outcomes, and the assertions compare those lines with
 * balances, statement history and the payment list. Every test gets a fresh session and presenter,
 * and the session is stopped after each one.
 */
package fx.transfer.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import app.di2.AppComponent;
import app.payments.model3.PaymentRequest;
import app.payments.model3.TransactionSummary;
import app.ui.contract.StatementHandler;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import server.BankState;
import server.Session;

/** Behind the logon: a transfer between the customer's own accounts posted by the transfer presenter to the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class TransferFundsJobTest {

    private Session session;
    /**
     * Holds one line per listener callback, in arrival order. Tests index it by transfer: 0 for
     * the first, 1 for the second. transfer() waits for its size to grow.
     */
    private final List<String> outcomes = new ArrayList<>();
    /**
     * Filled only by onLoaded, so index 0 is the first successful load, not the first outcome.
     */
    private final List<TransactionSummary> summaries = new ArrayList<>();
    private TransferFundsPresenter presenter;
    /** The presenter holds it weakly; the app's transfer form keeps it in a field. */
    private StatementHandler.StatementListener listener;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
        AppComponent c = Session.component();
        presenter = new TransferFundsPresenter(RuntimeEnvironment.getApplication(), c.apiServiceProvider.get(), c.getNavigationStore());
        // Assigning the listener to the field keeps a strong reference for the whole test. Without
        // it, a weakly held listener could be collected mid-transfer and no outcome would arrive.
        presenter.setListener(listener = new StatementHandler.StatementListener() {
            @Override public void onLoaded(TransactionSummary summary, boolean authNeeded, boolean authorise, boolean retrying) {
                summaries.add(summary);
                // Only authNeeded is recorded, so the tests tell an immediate transfer from one
                // awaiting authorisation by this text alone.
                outcomes.add("loaded authNeeded=" + authNeeded);
            }
            // Warnings and failures keep only their code; the message is dropped.
            @Override public void onWarning(int code, String message) { outcomes.add("warning " + code); }
            @Override public void onFailure(int code, String message) { outcomes.add("failure " + code); }
        });
    }

    @After
    public void stop() {
        session.stop();
    }

    /**
     * Sends a funds transfer from HACC-1001 to HACC-1002 with reference "Tax", then blocks until
     * one more outcome is recorded. Amount and date are strings, so tests can send malformed ones.
     */
    private void transfer(String amount, String date) {
        PaymentRequest request = new PaymentRequest();
        request.amount = amount;
        request.date = date;
        // FundsTransferDetails is an inner class, so it is created through the enclosing toPayee
        // instance.
        request.toPayee.fundsTransfer = request.toPayee.new FundsTransferDetails();
        request.toPayee.fundsTransfer.account = "HACC-1002";
        request.toStatementDetails.reference = "Tax";
        // Taking the size first lets the wait key on this call's callback, even after earlier
        // transfers have filled the list.
        int before = outcomes.size();
        presenter.loadAccount("HACC-1001", request, false, false);
        Session.idleUntil(() -> outcomes.size() > before);
    }

    @Test
    public void transferMovesMoneyAndOneOverTheLimitWaitsForAuthorisation() {
        BankState state = session.server.state;
        // These are baseline balances, and the asserts assume account(0) and account(1) are the
        // two accounts transfer() uses. For example, from 1000.00 the source must read 900.00
        // after the first transfer and still 900.00 after the second.
        BigDecimal from = state.account(0).balance, to = state.account(1).balance;
        transfer("100.00", LocalDate.now().toString());
        assertEquals("loaded authNeeded=false", outcomes.get(0));
        assertEquals(from.subtract(new BigDecimal("100.00")), state.account(0).balance);
        assertEquals(to.add(new BigDecimal("100.00")), state.account(1).balance);
        assertEquals("100.00", summaries.get(0).amount);
        // the receiving account's statement shows the reference given
        assertEquals("Tax", state.account(1).history.get(0).reference);

        // NZD 5,000 or more needs an authoriser: nothing moves, the transfer waits in the authorisation list
        transfer("6000.00", LocalDate.now().toString());
        // The second callback reports authNeeded=true for 6000.00, above the 5,000 threshold.
        assertEquals("loaded authNeeded=true", outcomes.get(1));
        // The source balance is unchanged since the first transfer, so the held transfer moved
        // nothing.
        assertEquals(from.subtract(new BigDecimal("100.00")), state.account(0).balance);
        // The held transfer shows up as a payment of type "FT" with status "AUTH REQD".
        assertTrue(state.payments.stream().anyMatch(p -> p.type.equals("FT") && p.status.equals("AUTH REQD")));
    }

    @Test
    public void aDateNotInIsoFormOrAnUnknownAccountIsRejectedBeforeSending() {
        // A dd/MM/yyyy date is rejected with failure code -1; transfer() waits for that callback.
        transfer("100.00", "15/12/2026");
        PaymentRequest request = new PaymentRequest();
        request.date = LocalDate.now().toString();
        // This call is not wrapped in transfer(), so there is no wait. The unknown-account failure
        // must reach the listener before loadAccount returns for the next assert to see two
        // failures.
        presenter.loadAccount("HACC-9999", request, false, false);
        assertEquals(List.of("failure -1", "failure -1"), outcomes);
        // Neither rejection adds a payment: the server's list still holds a single entry.
        assertEquals(1, session.server.state.payments.size());
    }
}
