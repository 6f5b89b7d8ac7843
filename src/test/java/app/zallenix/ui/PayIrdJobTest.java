/*
 * Drives the tax-payment screen inside the hub activity under Robolectric, against a server
 * session that is logged on before each test and stopped after it. The first test fills the real
 * form through its pickers, statement panel and account choice. It then confirms Pay and checks
 * the payment the server stored, the session's recent items and the accounts screen's balance. The
 * second test calls open(), which swaps the presenter's view for a proxy. Everything the presenter
 * shows then lands in the shown and dialogs lists, where the test reads it without going through
 * the screen.
 */
package app.zallenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.databinding.StatementDetailsBinding;
import app.databinding.StatementDetailsBinding6;
import app.databinding2.CellListHolder;
import app.session.summary.SessionSummary;
import app.zallenix.taxtype.view.ZalleNixPresenter;
import fenleto.navmenu.actions.ReplaceFragmentWithEmptyBundleNavAction;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbanking.styleguide.cellpicker.ui.SGCellPickerWrapperActivity;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import nz.co.belretro.droidbusinessbanking.features.zallenix.logic.models.PeriodEndDateViewModel;
import nz.co.belretro.droidbusinessbanking.features.zallenix.logic.models.TaxTypeDTO;
import nz.co.belretro.droidbusinessbanking.features.zallenix.logic.models.TaxTypeViewModel;
import server.BankState;
import server.Screens;
import server.Session;

/** Pay IRD: the hub's nav action opens the form in the hub, a tax type with a period asks for its period end, and Pay makes the tax payment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayIrdJobTest {

    /**
     * Created by logOn before each test and stopped by stop after it. The payment assertions read
     * the server state it holds.
     */
    private Session session;
    /**
     * Set by open() or directly by the first test. The dialogs(hub) helper scans its fragment
     * manager.
     */
    private BusinessFenleToActivity hub;
    /**
     * Filled only through the proxy view. Each entry is the method name, a space, then the first
     * argument.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * Filled only through the proxy view, with the fragment passed to showDialog. It is a separate
     * thing from the static dialogs(hub) helper of the same name, which reads the fragment
     * manager.
     */
    private final List<BNZMaterialAlertDialogFragment> dialogs = new ArrayList<>();
    /**
     * The proxy that open() installs as the presenter's target.
     */
    private ZalleNixPresenter.ZalleNixView view;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    /** The screen as the hub's nav action shows it, and a view that records what the presenter shows. */
    private ZalleNixFragment open() {
        // setup() takes the activity through create, start and resume, so the hub's presenter and
        // content container exist.
        hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup().get();
        hub.presenter.applyNavAction(new ReplaceFragmentWithEmptyBundleNavAction(), new Bundle(), false);
        // The nav action's fragment transaction runs on the main looper. Without this idle,
        // findFragmentById would not yet see the screen.
        shadowOf(Looper.getMainLooper()).idle();
        ZalleNixFragment fragment = (ZalleNixFragment) hub.getSupportFragmentManager().findFragmentById(R.id.FenleToActivity_ContentContainer);
        // The proxy implements only the view interface, so the presenter's calls reach the lambda
        // and not the real fragment.
        view = (ZalleNixPresenter.ZalleNixView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ZalleNixPresenter.ZalleNixView.class},
                (p, m, a) -> {
                    // showDialog is kept as the fragment object so a test can fire its callback.
                    // Any other call becomes text, for example "showError The tax payment could
                    // not be made.".
                    if (m.getName().equals("showDialog")) dialogs.add((BNZMaterialAlertDialogFragment) a[0]);
                    else shown.add(m.getName() + " " + a[0]);
                    return null;
                });
        // From here on the presenter talks to the proxy, so nothing it shows reaches the
        // fragment's own views.
        fragment.viewModel.setTarget(view);
        return fragment;
    }

    /**
     * Builds a picker result with the chosen cell under "SGCPBWSI", inside a bundle stored under
     * "BundleWrapperBundle". The fragment's onActivityResult reads it from there.
     */
    private static Intent picked(android.os.Parcelable cell) {
        Intent data = new Intent();
        data.putExtra("BundleWrapperBundle", new android.os.Bundle());
        data.getBundleExtra("BundleWrapperBundle").putParcelable("SGCPBWSI", cell);
        return data;
    }

    /** The dialogs the hub shows, by message. */
    private static List<BNZMaterialAlertDialogFragment> dialogs(BusinessFenleToActivity hub) {
        // Keeps every alert dialog fragment in the hub's fragment manager, in the manager's order,
        // so get(0) is the first one shown.
        List<BNZMaterialAlertDialogFragment> found = new ArrayList<>();
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof BNZMaterialAlertDialogFragment) found.add((BNZMaterialAlertDialogFragment) f);
        }
        return found;
    }

    @Test
    public void aTaxPaymentWithAPeriodIsPaidToInlandRevenueFromTheHub() throws Exception {
        // Same opening as open(), but without the proxy, so the real fragment stays the
        // presenter's view and the screen itself is checked.
        hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup().get();
        hub.presenter.applyNavAction(new ReplaceFragmentWithEmptyBundleNavAction(), new Bundle(), false);
        shadowOf(Looper.getMainLooper()).idle();
        ZalleNixFragment fragment = (ZalleNixFragment) hub.getSupportFragmentManager().findFragmentById(R.id.FenleToActivity_ContentContainer);
        assertEquals("Pay Inland Revenue", hub.getTitleView().getText().toString());
        ZalleNixPresenter presenter = fragment.viewModel;
        StatementDetailsBinding binding = fragment.binding;
        // Pushes pending model values into the views, so the reads below see the bound state and
        // not the layout defaults.
        binding.executePendingBindings();
        assertEquals("Operating", presenter.models.accountNameField.input.get());
        // Pay starts disabled, because the form is not yet complete.
        assertFalse(presenter.models.actionButtons.isPrimaryEnabled.get());

        // typed into the form, and the tax type picked from those the server lists
        Screens.type(hub, presenter.models.irdNumberField, "123-456-789");
        // the date is today's and takes no typing; the pickers' fields open their pickers instead
        assertFalse(binding.paymentDateField.binding.inputField.isFocusable());
        assertFalse(binding.taxTypeField.binding.inputField.isFocusable());
        assertTrue(binding.amountField.binding.inputField.isFocusable());
        // The tax types arrive from the server off the main thread, so the loop is run until the
        // presenter holds them and the picker has cells to offer.
        Session.idleUntil(() -> !presenter.taxTypes.isEmpty());
        binding.taxTypeField.binding.inputField.performClick();
        // getNextStartedActivity removes the intent it returns. Each later check therefore sees
        // only the activity started by the click just before it.
        assertEquals(SGCellPickerWrapperActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        List<String> offered = new ArrayList<>();
        // The picker's cells are read from CellListHolder.instance.items, in the order the server
        // lists them.
        for (Object cell : CellListHolder.instance.items) offered.add(((TaxTypeViewModel) cell).title.get());
        assertEquals(List.of("Goods and services tax", "PAYE", "Income tax"), offered);
        // The picker's return is simulated by calling onActivityResult directly. 126 is the
        // request code used for the tax type, 127 for the period end and 125 for the account.
        fragment.onActivityResult(126, Activity.RESULT_OK, picked(CellListHolder.instance.items.get(0)));
        binding.executePendingBindings();
        // a tax type with a period shows the period end row, and Pay waits for it
        assertEquals(View.VISIBLE, binding.periodEndField.getVisibility());
        // With a period, Pay stays disabled until a period end is chosen.
        assertFalse(presenter.models.actionButtons.isPrimaryEnabled.get());
        // a tap on the field opens its picker
        binding.periodEndField.binding.inputField.performClick();
        assertEquals(SGCellPickerWrapperActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // the last three two-monthly period ends, the latest first
        assertEquals(3, CellListHolder.instance.items.size());
        PeriodEndDateViewModel latest = (PeriodEndDateViewModel) CellListHolder.instance.items.get(0);
        // withDayOfMonth(1).minusDays(1) is the last day of the previous month: any day in a month
        // gives the final day of the month before it. substring(0, 10) keeps the yyyy-MM-dd part
        // of the ISO string.
        assertEquals(java.time.LocalDate.now().withDayOfMonth(1).minusDays(1).toString(), app.core.DateUtil.formatIsoDate(latest.periodEndDate).substring(0, 10));
        fragment.onActivityResult(127, Activity.RESULT_OK, picked(latest));
        // The chosen cell's date is stored on the presenter itself.
        assertEquals(latest.periodEndDate, presenter.periodEndDate);
        // A period end alone is not enough, because the amount is still empty.
        assertFalse(presenter.models.actionButtons.isPrimaryEnabled.get());
        // the amount typed last enables Pay
        Screens.type(hub, presenter.models.amountField, "250.00");
        assertTrue(presenter.models.actionButtons.isPrimaryEnabled.get());
        // each filled field keeps its name over its value
        Screens.shot(hub, "pay-ird");
        // Screens.shown finds the view showing that label inside the field, so a non-null result
        // means the label is still shown.
        assertNotNull(Screens.shown(binding.paymentDateField, "Date"));
        assertNotNull(Screens.shown(binding.periodEndField, "Period end date"));

        // the statement panel shows only the customer's side, and what is typed there reaches the form
        StatementDetailsBinding6 panel = DataBindingUtil.getBinding(binding.statementDetails.getChildAt(0));
        panel.executePendingBindings();
        assertEquals(View.GONE, panel.theirDetailsRow.getVisibility());
        assertEquals(View.GONE, panel.clearDetailsButtonAction.getVisibility());
        assertEquals(View.GONE, panel.tableLayout.getVisibility());
        panel.showDetailsAction.performClick();
        panel.executePendingBindings();
        assertEquals(View.VISIBLE, panel.tableLayout.getVisibility());
        // setText fires the panel's two-way binding straight away, so the model holds the text
        // with no idle.
        panel.yourReferenceText.setText("GST Q3");
        assertEquals("GST Q3", presenter.models.statementDetails.yourReferenceInput.get());

        // paid from the second account the picker offers
        binding.accountNameField.binding.inputField.performClick();
        assertEquals(SGCellPickerWrapperActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // Index 1 is the second account cell. Below, it becomes "Tax Reserve" on the form and
        // ACC-1002 on the server.
        fragment.onActivityResult(125, Activity.RESULT_OK, picked(CellListHolder.instance.items.get(1)));
        assertEquals("Tax Reserve", presenter.models.accountNameField.input.get());

        binding.actionButtons.binding.primaryGoButton.performClick();
        // The confirmation dialog is a fragment, so the looper must run before it can be found.
        // Its message is under the argument key "MADFM".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pay $250.00 from Tax Reserve to Inland Revenue", dialogs(hub).get(0).getArguments().getString("MADFM"));
        ((androidx.appcompat.app.AlertDialog) dialogs(hub).get(0).getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // the confirmation closes and the result shows
        Session.idleUntil(() -> dialogs(hub).stream().anyMatch(d -> "Payment successful".equals(d.getArguments().getString("MADFM"))));
        // The last entry in the server's payments is the one this Pay made.
        BankState.Payment made = session.server.state.payments.get(session.server.state.payments.size() - 1);
        assertEquals("Inland Revenue", made.payee);
        // The IRD number typed into the form arrives as the payment's particulars.
        assertEquals("123-456-789", made.particulars);
        assertEquals("ACC-1002", made.from.id);
        // listed among the payments authorised this session
        List<SessionSummary.Record> recent = Session.component().sessionStateProvider.get().getRecentItems();
        assertEquals("INLAND REVENUE", recent.get(recent.size() - 1).title);
        // compareTo ignores scale, where equals would not: 250.00 and 250.0 compare as 0 but are
        // not equal.
        assertEquals(0, new java.math.BigDecimal("250.00").compareTo(made.amount));
        // Accounts in the nav menu: the accounts screen shows the server's balance
        ((androidx.drawerlayout.widget.DrawerLayout) hub.findViewById(R.id.FenleToActivity_DrawerLayout)).openDrawer(androidx.core.view.GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        app.payments.list.PaymentListJobTest.row(Screens.shown(hub.findViewById(R.id.FenleToActivity_NavDrawer), "Accounts")).performClick();
        // The 400 ms lets the delayed navigation to the accounts screen run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        Screens.shot(hub, "accounts-after-tax-payment");
        // "%,.2f" gives grouping and two decimals: a balance of 12345.6 is shown as "12,345.60".
        assertTrue(Screens.showsText(hub, String.format("%,.2f", made.from.balance)));
    }

    @Test
    public void aTaxTypeWithoutAPeriodHidesThePeriodEndAndARefusalIsShown() {
        // open() routes the presenter's output to the proxy, so the refusal is read from shown.
        ZalleNixFragment fragment = open();
        ZalleNixPresenter presenter = fragment.viewModel;
        TaxTypeDTO income = new TaxTypeDTO();
        income.taxTypeCode = "INC";
        income.taxTypeDescription = "Income tax";
        // Setting the tax type on the presenter skips the picker. A code with no period leaves the
        // period end hidden.
        presenter.setTaxType(income);
        fragment.binding.executePendingBindings();
        assertEquals(View.GONE, fragment.binding.periodEndField.getVisibility());
        Screens.type(hub, presenter.models.irdNumberField, "123-456-789");
        // the server refuses a payment of nothing; the screen says so and Pay is offered again
        Screens.type(hub, presenter.models.amountField, "0.00");
        presenter.confirmPayment();
        // The second call adds no dialog, so exactly one reaches the view.
        presenter.confirmPayment();
        assertEquals(1, dialogs.size());
        // The confirmation is accepted through the dialog's callback, with no dialog shown on
        // screen.
        dialogs.get(0).callback.onPositiveSelected();
        // The server answers off the main thread, so the loop runs until the proxy records the
        // presenter's answer.
        Session.idleUntil(() -> !shown.isEmpty());
        assertEquals(List.of("showError The tax payment could not be made."), shown);
        // After the refusal Pay is enabled again, so the payment can be retried.
        assertTrue(presenter.models.actionButtons.isPrimaryEnabled.get());
    }
}
