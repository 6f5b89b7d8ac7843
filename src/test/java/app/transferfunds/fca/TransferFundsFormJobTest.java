package app.transferfunds.fca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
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
import app.transfer.form.MultiButtonListener;
import app.transfer.form.TransferFundsPresenter;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import server.BankState;
import server.Session;

/**
 * A transfer between the customer's own accounts on the transfer form, through the presenter the
 * transfer screen builds, its accounts preselected as the account screens pass them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class TransferFundsFormJobTest {

    private Session session;
    private TransferFundsPresenter form;
    private final List<String> calls = new ArrayList<>();
    private final List<Object> args = new ArrayList<>();
    private TransferFundsPresenter.TransferFundsView view;

    @Before
    public void open() throws Exception {
        session = Session.logOn();
        form = new TransferFundsFragment().viewModel;
        view = (TransferFundsPresenter.TransferFundsView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TransferFundsPresenter.TransferFundsView.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    args.add(a == null ? null : a[0]);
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
        form.paymentFrequency = form.accountStore.getSelectedItem();
        form.fromAccountFilter = from;
        form.toAccountFilter = to;
        form.loadFromAccounts();
        form.loadToAccounts();
        form.initializeForm();
    }

    private Object lastArg(String call) {
        return args.get(calls.lastIndexOf(call));
    }

    @Test
    public void transferIsConfirmedAndSentAndTheMoneyMoves() {
        BankState state = session.server.state;
        BigDecimal from = state.account(0).balance, to = state.account(1).balance;
        preselect("HACC-1001", "HACC-1002");
        form.formState.amountField.input.set("125.50");
        form.validateTransfer();
        assertTrue(form.formState.confirmButtons.isPrimaryVisible.get());
        assertEquals("Transfer", form.formState.confirmButtons.primaryText.get());

        // the confirmation names the amount and both accounts; confirming it sends the transfer
        new MultiButtonListener(form).onClick();
        BNZMaterialAlertDialogFragment dialog = (BNZMaterialAlertDialogFragment) lastArg("showDialog");
        assertTrue(dialog.getArguments().toString().contains("125.50"));
        dialog.callback.onPositiveSelected();
        Session.idleUntil(() -> calls.contains("showSuccess"));
        assertEquals(from.subtract(new BigDecimal("125.50")), state.account(0).balance);
        assertEquals(to.add(new BigDecimal("125.50")), state.account(1).balance);
        // the form starts again for the next transfer
        assertEquals(null, form.formState.amountField.input.get());
    }

    @Test
    public void theSameAccountTwiceOrABadAmountKeepsTheButtonsHidden() {
        preselect("HACC-1001", "HACC-1001");
        form.formState.amountField.input.set("10.00");
        form.validateTransfer();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.TransferFunds_TransferBetweenSameAccount), lastArg("showAmountError"));
        assertFalse(form.formState.confirmButtons.isPrimaryVisible.get());

        preselect("HACC-1001", "HACC-1002");
        for (String amount : new String[]{"0.00", "-5", "1.234", "abc"}) {
            form.formState.amountField.input.set(amount);
            form.validateTransfer();
            assertFalse(amount, form.formState.confirmButtons.isPrimaryVisible.get());
        }
        form.formState.amountField.input.set("1,234.50");
        form.validateTransfer();
        assertTrue(form.formState.confirmButtons.isPrimaryVisible.get());
    }
}
