/*
 * Opens the payment list fragment inside a small Host activity and works the list, a row tap and
 * two details screens against the server session. Each test waits until the view logic has stopped
 * loading and holds the expected number of payment cells. It then lays the RecyclerView out by
 * hand so view holders exist for clicking. The started activity is built from the intent the tap
 * produced. The tests change a one-off payment's date and suspend payments on an automatic
 * payment, and each checks that the server's state has moved.
 */
package app.payments.list.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.payment.details.ApInstructionDetailsFragment;
import app.payment.details.BulkPaymentFragment;
import app.databinding2.CellListHolder;
import fenleto.navmenu.actions.PaymentListNavAction;
import nz.co.belretro.droidbanking.styleguide.cellpicker.logic.SGCellPickerModel;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.paymentdetails.ui.PaymentDetailsActivity;
import nz.co.belretro.droidbusinessbanking.features.payments.BasePaymentListViewLogic;
import nz.co.belretro.droidbusinessbanking.features.transferfunds.ui.TransferFundsWrapperActivity;
import server.BankState;
import server.Session;
import ui.bnz.datepicker.TaggedDatePickerFragment;

/** The payments list as the hub's menu opens it: payments and automatic payments are listed and a tap opens one's details. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class PaymentListScreenTest {

    /** An action bar host showing the fragment the payments nav action creates, as the hub does. */
    public static class Host extends TransferFundsWrapperActivity {
        /**
         * createContentFragment returns the fragment the payments nav action creates, so the list
         * is hosted in the action bar wrapper just as the hub shows it.
         */
        @NonNull
        @Override
        public Fragment createContentFragment() {
            return new PaymentListNavAction().createFragment();
        }
    }

    private Session session;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    /** The shown payments list and its rows, laid out. */
    private static SGRecyclerView rows(PaymentListFragment fragment, int payments) {
        // The wait needs both loading off and the exact count of payment cells, so a half-filled
        // list from a reload is not taken as done.
        BasePaymentListViewLogic logic = fragment.getLogic();
        Session.idleUntil(() -> !logic.loading.get() && logic.cellList.stream()
                .filter(cell -> cell instanceof BasePaymentListViewLogic.SGPaymentListFlexiCellModel).count() == payments);
        SGRecyclerView list = fragment.binding.recyclerView;
        // RecyclerView creates and binds view holders only during layout. The 1080 by 4000 box
        // gives every row room, so findViewHolderForAdapterPosition returns a holder for each one.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** A one-off payment waiting for an authoriser: its details let its date be changed, and the bank takes the new date. */
    @Test
    public void aWaitingOneOffPaymentsDateIsChangedFromItsDetails() {
        BankState state = session.server.state;
        // A one-off "DC" payment two days ahead joins the three starting rows, which is why four
        // payment cells are awaited.
        BankState.Payment oneOff = state.pay("DC", state.account(0), null, "Bay Builders", new BigDecimal("6000.00"),
                LocalDate.now().plusDays(2).toString(), "", "", "", false);
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        // The AppCompat theme is set on the activity before setup so that its creation uses it.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        Host host = controller.setup().get();
        PaymentListFragment fragment = (PaymentListFragment) host.getSupportFragmentManager().getFragments().get(0);
        SGRecyclerView list = rows(fragment, 4);
        int row = 0;
        // Steps to the payment cell whose subtitle holds this payment's id. The loop stops only
        // when it finds one, so the payment must be listed.
        while (!(fragment.getLogic().cellList.get(row) instanceof BasePaymentListViewLogic.SGPaymentListFlexiCellModel
                && oneOff.id.equals(((BasePaymentListViewLogic.SGPaymentListFlexiCellModel) fragment.getLogic().cellList.get(row)).subtitle))) row++;
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PaymentDetailsActivity details = Robolectric.buildActivity(PaymentDetailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // A "DC" payment opens the bulk payment fragment, looked up by the tag the details
        // activity gives its child fragment.
        BulkPaymentFragment shown = (BulkPaymentFragment) details.getSupportFragmentManager().findFragmentByTag("BBLIFA_CF");
        // The date cell's click listener is only used once its input is filled, which shows that
        // the details have loaded.
        Session.idleUntil(() -> shown.presenter.cells.date.input.get() != null);
        assertTrue(shown.presenter.cells.date.clickListener.get() != null);
        shown.presenter.cells.date.clickListener.get().onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        LocalDate later = LocalDate.now().plusDays(5);
        ((TaggedDatePickerFragment) details.getSupportFragmentManager().findFragmentByTag("PaymentDate"))
                .onDateSet(null, later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        // The server stores the date as ISO text, and the wait ends once it equals the picked
        // date.
        Session.idleUntil(() -> later.toString().equals(oneOff.date));
    }

    @Test
    public void paymentsAreListedAndATapOpensTheDetails() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        Host host = controller.setup().get();
        PaymentListFragment fragment = (PaymentListFragment) host.getSupportFragmentManager().getFragments().get(0);
        BasePaymentListViewLogic logic = fragment.getLogic();
        List<String> payees = new ArrayList<>();
        Session.idleUntil(() -> {
            payees.clear();
            for (SGCellModel cell : logic.cellList) {
                if (cell instanceof BasePaymentListViewLogic.SGPaymentListFlexiCellModel) {
                    payees.add(((BasePaymentListViewLogic.SGPaymentListFlexiCellModel) cell).subtitleText.get());
                }
            }
            return payees.size() == 3;
        });
        assertEquals(List.of("Metro Water", "Rent", "Van lease"), payees);

        // the list shows the cells; a tap on the first payment opens its details with its id
        SGRecyclerView list = fragment.binding.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Every cell, header or payment, is one adapter row, so cellList indexes and adapter
        // positions line up.
        assertEquals(logic.cellList.size(), list.getAdapter().getItemCount());
        int row = 0;
        while (!(logic.cellList.get(row) instanceof BasePaymentListViewLogic.SGPaymentListFlexiCellModel)) row++;
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(PaymentDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The payment cell's subtitle field holds the payment id, which the details intent carries
        // as "paymentId" inside "BundleWrapperBundle".
        assertEquals(((BasePaymentListViewLogic.SGPaymentListFlexiCellModel) logic.cellList.get(row)).subtitle,
                opened.getBundleExtra("BundleWrapperBundle").getString("paymentId"));

        // back on the list (it loads again), an automatic payment opens its instruction: amount and frequency, editable
        controller.pause().resume();
        // After the reload, waits until the adapter has caught up with the cells and all three
        // payment cells are back before any row is clicked.
        Session.idleUntil(() -> logic.cellList.size() == list.getAdapter().getItemCount() && !logic.loading.get()
                && logic.cellList.stream().filter(cell -> cell instanceof BasePaymentListViewLogic.SGPaymentListFlexiCellModel).count() == 3);
        // The search starts after the first payment row. With the list ordered by date then payee,
        // the next payment row found is the rent instruction.
        int rent = row + 1;
        while (!(logic.cellList.get(rent) instanceof BasePaymentListViewLogic.SGPaymentListFlexiCellModel)) rent++;
        // Laid out again because the reload may have rebound the rows since the first layout.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(rent).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent instruction = shadowOf(host).getNextStartedActivity();
        PaymentDetailsActivity details = Robolectric.buildActivity(PaymentDetailsActivity.class, instruction).setup().get();
        ApInstructionDetailsFragment shown = (ApInstructionDetailsFragment) details.getSupportFragmentManager().findFragmentByTag("BBLIFA_CF");
        Session.idleUntil(() -> shown.presenter.payment != null);
        // The instruction screen shows the raw amount without a thousands separator, unlike the
        // list badge's "1,250.00".
        assertEquals("1250.00", shown.presenter.cells.summaryCell.input.get());
        assertEquals("Monthly", shown.presenter.cells.frequencyCell.input.get());
        assertEquals(true, shown.presenter.cells.suspendEnabled.get());
        // nothing edited yet: no Save
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(details).getOptionsMenu().findItem(R.id.action_save).isVisible());

        // suspending the next two payments: the picker offers 0 to 9, and the pick locks the schedule until saved
        shown.presenter.cells.suspendCell.clickListener.get().onClick(null);
        // The picker offers ten entries, 0 to 9, and index 2 is the choice of two payments.
        assertEquals(10, CellListHolder.instance.items.size());
        Intent picked = new Intent();
        Bundle wrapped = new Bundle();
        // The picked model is packed into the result extras and fed straight to onActivityResult
        // with request code 9977 and RESULT_OK.
        wrapped.putParcelable("SGCPBWSI", (SGCellPickerModel<?>) CellListHolder.instance.items.get(2));
        picked.putExtra("BundleWrapperBundle", wrapped);
        shown.onActivityResult(9977, android.app.Activity.RESULT_OK, picked);
        assertEquals(2, shown.presenter.payment.itemCount);
        assertEquals(details.getString(R.string.PaymentDetailsAPInstruction_SuspendMultiplePayments, 2), shown.presenter.cells.suspendCell.input.get());
        // The frequency cell loses its default colour once a suspension is picked, matching the
        // schedule being locked until saved.
        assertEquals(false, shown.presenter.cells.frequencyCell.defaultColorEnabled.get());

        // the edit can be saved: Save shows, and confirmed it moves the next payment two months on at the bank
        shadowOf(Looper.getMainLooper()).idle();
        android.view.MenuItem save = shadowOf(details).getOptionsMenu().findItem(R.id.action_save);
        assertTrue(save.isVisible());
        java.util.Map<String, Object> rentAtTheBank = session.server.state.instructions.get(0);
        // The instruction's next date is captured before saving so the wait can detect when the
        // server changes it.
        String next = (String) rentAtTheBank.get("nextPaymentDate");
        save.getActionView().findViewById(R.id.Save_Container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment) details.getSupportFragmentManager()
                .findFragmentByTag("MaterialDialog")).getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Session.idleUntil(() -> !next.equals(rentAtTheBank.get("nextPaymentDate")));
        // Suspending two payments of a monthly instruction moves its next date on by exactly two
        // months.
        assertEquals(java.time.LocalDate.parse(next).plusMonths(2).toString(), rentAtTheBank.get("nextPaymentDate"));
    }
}
