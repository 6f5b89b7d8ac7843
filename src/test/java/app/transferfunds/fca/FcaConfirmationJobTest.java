/*
 * Drives FCAConfirmationDialogFragment's TransferFormViewModel without showing the dialog. A
 * recording TransferView is attached as the model's target, a request and a quote are set, and
 * handleResult on the data host fetches a rate from the logged-on session. The test waits for
 * bralaNia, then calls FcaCountdownCallback's start and finish directly with a countdown view that
 * is never attached, checking the state flags each one sets. Every message, warning or progress
 * call on the view is logged in shown, so the end can check that no warning was raised.
 */
package app.transferfunds.fca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.proxy.WeakProxies;
import app.transfer.form.TransferFormViewModel;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.features.international.logic.CountDownProgressTextView;
import nz.co.belretro.droidbusinessbanking.features.transferfunds.ui.FCAConfirmationDialogFragment;
import server.Session;
import transfer.model.TransactionRequest;
import transfer.model.TransferRequest;

/** The FCA confirmation: a quoted rate from the replacement server is shown while the countdown runs and expires with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class FcaConfirmationJobTest {

    private Session session;
    /**
     * Each view callback adds a tag here; only the "warning" prefix is checked in the end.
     */
    private final List<String> shown = new ArrayList<>();
    private final TransferFormViewModel.TransferView view = new TransferFormViewModel.TransferView() {
        @Override public void showMessage(String message) { shown.add("message " + message); }
        @Override public void clearError() { }
        @Override public void hideProgress() { shown.add("hideProgress"); }
        @Override public void setIndicator(int scale) { shown.add("indicator"); }
        @Override public void showWarning(String message) { shown.add("warning " + message); }
        @Override public void setRateColor(int resColor) { }
        @Override public void showFieldError(int field, String message) { shown.add("fieldError"); }
        @Override public void showLoading(String message) { }
    };

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void quotedRateIsLiveDuringTheCountdownThenExpires() {
        FCAConfirmationDialogFragment dialog = new FCAConfirmationDialogFragment();
        TransferFormViewModel model = dialog.presenter;
        // The view lives in a field of the test, so it stays reachable for as long as the model
        // calls it.
        model.target = WeakProxies.create(view, model.targetClass);
        model.request = new TransactionRequest();
        model.request.fromAccount = "HACC-1001";
        model.request.toAccount = "HACC-1002";
        model.request.amountDetails.amount = "100.00";
        TransferRequest quote = new TransferRequest();
        quote.customerBuyCurrency = "USD";
        quote.customerSellCurrency = "NZD";
        quote.amountDetails.amount = "100.00";
        quote.amountDetails.currency = "USD";
        // Handling the quote starts the rate fetch asynchronously; bralaNia stays null until it
        // returns.
        model.dataHost.handleResult(quote);
        Session.idleUntil(() -> model.bralaNia != null);
        // The rate arrives with four decimals.
        assertEquals(new BigDecimal("0.5871"), model.bralaNia.getAmount());
        assertTrue(model.state.isAllowed.get());

        // the countdown starts with the rate locked: the live rate and both amounts are shown
        model.rateLocked = true;
        CountDownProgressTextView countdown = new CountDownProgressTextView(RuntimeEnvironment.getApplication(), null);
        // A fresh callback for each event is enough, since both reach the same presenter through
        // the dialog.
        new FcaCountdownCallback(dialog).onCountDownStarted(countdown);
        assertTrue(model.state.isBralaNia.get());
        assertEquals("Your live rate 0.58710", model.state.summary.get());
        // The amount shown is the quote's 100.00.
        assertEquals("100.00", model.state.toAmount.get());

        // when it runs out the rate is unlocked and expired: the rate hides and a new quote is offered
        new FcaCountdownCallback(dialog).onCountDownFinished(countdown);
        assertFalse(model.state.isBralaNia.get());
        assertTrue(model.state.isEnabled.get());
        // Expiry offers a new quote instead of warning the user.
        assertFalse(shown.stream().anyMatch(s -> s.startsWith("warning")));
    }
}
