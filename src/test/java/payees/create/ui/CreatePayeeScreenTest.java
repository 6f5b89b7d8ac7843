package payees.create.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Editable;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.payee.create.ui.CreatePayeeViewModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;
import nz.co.belretro.droidbusinessbanking.features.payees.create.ui.BusinessCreatePayeeWrapperActivity;
import server.Session;

/** Adding a payee from the create-payee screen: a verified payee is found by name, picked from the list and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class CreatePayeeScreenTest {

    private Session session;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    private BusinessCreatePayeeWrapperActivity activity;
    private CreatePayeeFragment fragment;

    /** Opens the screen, waits for the verified payees, types a name and picks a row of what it finds. */
    private CreatePayeeViewModel find(String name, int row) {
        activity = Robolectric.buildActivity(BusinessCreatePayeeWrapperActivity.class).setup().get();
        fragment = (CreatePayeeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.BasicFragmentActivity_FragmentContainer);
        CreatePayeeViewModel model = fragment.getViewModel();
        Session.idleUntil(() -> !model.verifiedPayeeCells.isEmpty());
        assertEquals("Harbour Joinery", model.models.bankCell.input.get());
        model.models.nameCell.input.set(name);
        // rows: someone new, a line break, the header, then the payees found
        ((SGRecyclerView.CellAdapter) fragment.binding.recyclerView.getAdapter()).primaryListener.onItemClick(row);
        return model;
    }

    @Test
    public void aVerifiedPayeePickedFromTheListIsSaved() {
        CreatePayeeViewModel model = find("metro", 3);
        Session.idleUntil(() -> model.selectedDalnoToCompany != null && "Metro Water".equals(model.models.nameCell.input.get()));
        // the company's three statement fields are required: typed in as the statement details panel hears them
        StatementDetailsModel details = model.models.statementDetails;
        details.theirParticularsWatcher.afterTextChanged(Editable.Factory.getInstance().newEditable("C-778"));
        details.theirCodeWatcher.afterTextChanged(Editable.Factory.getInstance().newEditable("INV 12"));
        assertFalse(model.models.actionButtons.isPrimaryVisible.get());
        details.theirReferenceWatcher.afterTextChanged(Editable.Factory.getInstance().newEditable("MAY"));
        int before = session.server.state.payees.size();
        assertTrue(model.models.actionButtons.isPrimaryVisible.get());
        model.models.actionButtons.clickHandler.onClick();
        Session.idleUntil(() -> session.server.state.payees.size() > before);

        Map<String, Object> stored = session.server.state.payees.get(before);
        assertEquals("Metro Water", stored.get("payeeName"));
        assertEquals(1003, stored.get("companyKey"));
        assertEquals("Harbour Joinery", stored.get("payerName"));
        assertEquals(List.of("C-778", "INV 12", "MAY"), List.of(stored.get("toParticulars"), stored.get("toCode"), stored.get("toReference")));
        Session.idleUntil(activity::isFinishing);
    }

    @Test
    public void someoneNewIsSavedWithTheAccountNumberTyped() {
        CreatePayeeViewModel model = find("Bay Builders and Sons Ltd", 0);
        // someone new: the name keeps its first 20 characters
        assertEquals("Bay Builders and Son", model.models.nameCell.input.get());
        assertFalse(model.models.actionButtons.isPrimaryVisible.get());
        model.models.accountNumberCell.input.set("01-0200-0456782-00");
        ShadowLooper.idleMainLooper();
        assertTrue(model.models.actionButtons.isPrimaryVisible.get());
        int before = session.server.state.payees.size();
        model.models.actionButtons.clickHandler.onClick();
        Session.idleUntil(() -> session.server.state.payees.size() > before);

        assertEquals(List.of("Bay Builders and Son", "01-0200-0456782-00"),
                List.of(session.server.state.payees.get(before).get("payeeName"), session.server.state.payees.get(before).get("formattedAccountNumber")));
        Session.idleUntil(activity::isFinishing);
    }
}
