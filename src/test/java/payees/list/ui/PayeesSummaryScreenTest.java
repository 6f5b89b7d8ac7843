/*
 * Tests the payees list inside a Host activity that shows the fragment the payees nav action
 * creates, with one payee added on the server before the screen loads. The fragment's presenter
 * holds the rows in its data source, and the names helper keeps only the payee rows from it, so
 * headers and other cells are not counted. The test lists and filters the payees, checks that a
 * row tap and the add menu item start the edit and create screens for result, then deletes a payee
 * through its long-press sheet and confirmation dialog and checks both the list and the server.
 */
package payees.list.ui;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.payment.actionsheet.ActionBottomSheetFragment;
import app.payment.actionsheet.BaseBottomSheetFragment;
import app.payments.model2.BillPaymentResource;
import dalnoto.picker.DalnoToPickerPresenter;
import fenleto.navmenu.actions.PayeesNavAction;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.PayeePickerModel;
import nz.co.belretro.droidbusinessbanking.features.makeapayment.ui.MakeAPaymentWrapperActivity;
import nz.co.belretro.droidbusinessbanking.features.payees.create.ui.BusinessCreatePayeeWrapperActivity;
import nz.co.belretro.droidbusinessbanking.features.payees.edit.ui.BusinessEditPayeeActivity;
import server.Session;
import ui.cell.holder.CellViewHolder;

/** The payees list the hub's payees item opens: the stored payees are listed and searched, open their edit screen or the create screen, and one is deleted through its action sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class PayeesSummaryScreenTest {

    /** An action bar host screen showing the fragment the payees nav action creates, as the hub does. */
    public static class Host extends MakeAPaymentWrapperActivity {
        @Override
        public Fragment createContentFragment() {
            // Each host creates a new fragment from the nav action, the same way the hub gets it.
            return new PayeesNavAction().createFragment();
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

    /**
     * Returns the shown names of the payee rows in list order and skips every other kind of row.
     */
    private static List<String> names(List<SGCellModel> rows) {
        List<String> names = new ArrayList<>();
        for (SGCellModel row : rows) if (row instanceof PayeePickerModel) names.add(((PayeePickerModel) row).primaryText.get().toString());
        return names;
    }

    @Test
    public void thePayeesAreListedAndOneIsDeletedFromItsSheet() {
        // The server already holds one payee, so after this one two are expected.
        session.server.state.addPayee("Metro Water", "01-0300-0111222-00", 1003, "", "", "");
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        // The theme is set before setup so it applies when the activity's views are created.
        controller.get().setTheme(R.style.CollapsibleToolbarTheme);
        Host host = controller.setup().get();
        // The nav action's fragment is the only one added, so it is first.
        PayeesSummaryFragment fragment = (PayeesSummaryFragment) host.getSupportFragmentManager().getFragments().get(0);
        DalnoToPickerPresenter presenter = fragment.presenter;
        // Waits until both payees have loaded from the server.
        Session.idleUntil(() -> names(presenter.dataBinding.flexiDataSource).size() == 2);
        assertEquals(List.of("City Power", "Metro Water"), names(presenter.dataBinding.flexiDataSource));
        // the search cell narrows the list as the query is typed
        presenter.dataBinding.searchModel.query.set("metro");
        assertEquals(List.of("Metro Water"), names(presenter.dataBinding.flexiDataSource));
        // Clearing the query restores the full list, so the row positions below refer to the
        // unfiltered order.
        presenter.dataBinding.searchModel.query.set("");

        SGRecyclerView.CellAdapter rows = (SGRecyclerView.CellAdapter) fragment.binding.recyclerView.getAdapter();
        // a tap opens the payee's edit screen, the add item the create screen
        rows.primaryListener.onItemClick(0);
        Intent edit = Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(BusinessEditPayeeActivity.class.getName(), edit.getComponent().getClassName());
        // The payee travels in the wrapper bundle, and its accountNumber field is compared with
        // the name shown in that row.
        assertEquals("City Power", ((BillPaymentResource) edit.getBundleExtra("BundleWrapperBundle").getSerializable("PBWEP")).accountNumber);
        // A RoboMenuItem with the add item's id stands in for a tap on the toolbar action.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_payee));
        assertEquals(BusinessCreatePayeeWrapperActivity.class.getName(),
                Shadows.shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
        ((CellViewHolder.ItemLongClickListener) rows.primaryListener).onItemLongClick(1);
        // Idling lets the fragment transaction showing the action sheet complete before the sheet
        // is looked up.
        ShadowLooper.idleMainLooper();
        ActionBottomSheetFragment sheet = (ActionBottomSheetFragment) host.getSupportFragmentManager().findFragmentByTag(BaseBottomSheetFragment.CLASS_NAME);
        // pay, edit, delete
        ((SGRecyclerView.CellAdapter) sheet.viewBinding.recyclerView.getAdapter()).primaryListener.onItemClick(2);
        ShadowLooper.idleMainLooper();
        // The confirmation dialog is found by its fragment tag after the looper has run.
        DialogFragment confirm = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("MaterialDialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the delete reply to refresh the list.
        Session.idleUntil(() -> names(presenter.dataBinding.flexiDataSource).size() == 1);

        assertEquals(List.of("City Power"), names(presenter.dataBinding.flexiDataSource));
        // The server's store shrank as well, so the delete was sent rather than only hidden in the
        // list.
        assertEquals(1, session.server.state.payees.size());
    }
}
