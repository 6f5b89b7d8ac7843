/*
 * Tests the rules of TransferFundsPresenter as a new TransferFundsFragment builds it, without
 * attaching the fragment. A dynamic-proxy view logs each method name and its arguments in two
 * lists that grow together. preselect repeats what the screen does when opened for two accounts,
 * and must run before any rule is checked. lastArg reads the arguments of the latest call to a
 * named view method, which is how the date test reads the alert text.
 */
package app.transferfunds.fca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.proxy.WeakProxies;
import app.transfer.form.TransferFundsPresenter;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import server.Session;

/**
 * The transfer form's rules, through the presenter the transfer screen builds, its accounts
 * preselected as the account screens pass them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class TransferFundsFormJobTest {

    private Session session;
    private TransferFundsPresenter form;
    private final List<String> calls = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();
    private TransferFundsPresenter.TransferFundsView view;

    @Before
    public void open() throws Exception {
        session = Session.logOn();
        // Only the presenter of a fragment that is never attached is used.
        form = new TransferFundsFragment().viewModel;
        view = (TransferFundsPresenter.TransferFundsView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TransferFundsPresenter.TransferFundsView.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    // Both lists grow on every call, so an index into calls finds the matching
                    // arguments in args.
                    args.add(a);
                    return null;
                });
        form.target = WeakProxies.create(view, form.targetClass);
    }

    @After
    public void stop() {
        session.stop();
    }

    /** What the screen does when it opens for two accounts: the lists, the preselection and a fresh form. */
    private void preselect(String from, String to) {
        form.isStandalone = true;
        // The payment frequency starts as whatever the store has selected.
        form.paymentFrequency = form.accountStore.getSelectedItem();
        form.fromAccountFilter = from;
        form.toAccountFilter = to;
        form.loadFromAccounts();
        form.loadToAccounts();
        // Both account lists are loaded with their filters before initializeForm starts the form.
        form.initializeForm();
    }

    private Object lastArg(String call, int index) {
        // lastIndexOf picks the most recent call, so earlier alerts don't matter.
        return ((Object[]) args.get(calls.lastIndexOf(call)))[index];
    }

    @Test
    public void aBadAmountKeepsTheButtonsHidden() {
        preselect("HACC-1001", "HACC-1002");
        // Zero, a negative amount, three decimals and letters must each hide the primary button.
        for (String amount : new String[]{"0.00", "-5", "1.234", "abc"}) {
            form.formState.amountField.input.set(amount);
            form.validateTransfer();
            assertFalse(amount, form.formState.confirmButtons.isPrimaryVisible.get());
        }
        // A grouped amount with two decimals is accepted.
        form.formState.amountField.input.set("1,234.50");
        form.validateTransfer();
        assertTrue(form.formState.confirmButtons.isPrimaryVisible.get());
    }

    @Test
    public void aDateBeforeTodayOrAYearAheadIsRefusedAndTheDateStays() {
        preselect("HACC-1001", "HACC-1002");
        Date today = form.paymentDate;
        // Each pair is a day offset and the message expected: one day back is in the past, and 366
        // days ahead is too far ahead.
        for (Object[] refused : new Object[][]{{-1, R.string.TransferFunds_DateIsPastErrorMessage}, {366, R.string.TransferFunds_InvalidFutureDateErrorMessage}}) {
            form.setPaymentDate(new DateTime(today).plusDays((Integer) refused[0]).toDate());
            // Argument 1 of showAlert is the message text.
            assertEquals(RuntimeEnvironment.getApplication().getString((Integer) refused[1]), lastArg("showAlert", 1));
            // A refused date leaves paymentDate where it was, so the next case starts from today
            // again.
            assertEquals(today, form.paymentDate);
        }
        Date nextWeek = new DateTime(today).plusDays(7).toDate();
        form.setPaymentDate(nextWeek);
        // A date a week ahead is accepted and stored.
        assertEquals(nextWeek, form.paymentDate);
    }
}
