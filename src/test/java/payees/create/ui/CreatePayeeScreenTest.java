/*
 * Exercises the create-payee screen against the test server for a session logged on before each
 * test and stopped after it. The find helper builds the wrapper activity, takes its fragment's
 * view model, waits for the verified payees to load, types a name and taps one row of the list, so
 * each test starts either from a picked result or from the someone-new row. The tests then fill
 * what that choice requires, check that the primary button shows only once the form is complete,
 * press it and compare the payee record the server stored with what was entered.
 */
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
import org.robolectric.annotation.GraphicsMode;

import app.payee.create.ui.CreatePayeeViewModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;
import nz.co.belretro.droidbusinessbanking.features.payees.create.ui.BusinessCreatePayeeWrapperActivity;
import server.Screens;
import server.Session;

/** Adding a payee from the create-payee screen: a verified payee is found by name, picked from the list and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    /**
     * Set by find and read by the tests after it, so they are only valid once find has run.
     */
    private BusinessCreatePayeeWrapperActivity activity;
    private CreatePayeeFragment fragment;

    /** Opens the screen, waits for the verified payees, types a name and picks a row of what it finds. */
    private CreatePayeeViewModel find(String name, int row) throws Exception {
        activity = Robolectric.buildActivity(BusinessCreatePayeeWrapperActivity.class).setup().get();
        // The fragment is looked up in the wrapper's container so its view model and binding can
        // be reached.
        fragment = (CreatePayeeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.BasicFragmentActivity_FragmentContainer);
        CreatePayeeViewModel model = fragment.getViewModel();
        // Waiting for the verified payees makes the typed name search a loaded list.
        Session.idleUntil(() -> !model.verifiedPayeeCells.isEmpty());
        // The bank cell comes prefilled with the value the saved payee later carries as payerName.
        assertEquals("Harbour Joinery", model.models.bankCell.input.get());
        Screens.type(activity, model.models.nameCell, name);
        // The row number goes into the screenshot name so each test's shot is kept apart.
        Screens.shot(activity, "create-payee-" + row);
        // rows: someone new, a line break, the header, then the payees found
        ((SGRecyclerView.CellAdapter) fragment.binding.recyclerView.getAdapter()).primaryListener.onItemClick(row);
        return model;
    }

    @Test
    public void aVerifiedPayeePickedFromTheListIsSaved() throws Exception {
        CreatePayeeViewModel model = find("metro", 3);
        // Both must hold: the company is selected and its name has replaced the typed query.
        Session.idleUntil(() -> model.selectedDalnoToCompany != null && "Metro Water".equals(model.models.nameCell.input.get()));
        // a company payee has no account number to type
        assertFalse(Screens.field(activity.getWindow().getDecorView(), model.models.accountNumberCell).isShown());
        Screens.shot(activity, "create-payee-company");
        // the company's three statement fields are required: typed in as the statement details panel hears them
        StatementDetailsModel details = model.models.statementDetails;
        // The watchers are fed directly, and the button stays hidden until all three fields are
        // filled.
        details.theirParticularsWatcher.afterTextChanged(Editable.Factory.getInstance().newEditable("C-778"));
        details.theirCodeWatcher.afterTextChanged(Editable.Factory.getInstance().newEditable("INV 12"));
        assertFalse(model.models.actionButtons.isPrimaryVisible.get());
        details.theirReferenceWatcher.afterTextChanged(Editable.Factory.getInstance().newEditable("MAY"));
        // Counted before saving, so the new record is the one at this index.
        int before = session.server.state.payees.size();
        assertTrue(model.models.actionButtons.isPrimaryVisible.get());
        model.models.actionButtons.clickHandler.onClick();
        Session.idleUntil(() -> session.server.state.payees.size() > before);

        Map<String, Object> stored = session.server.state.payees.get(before);
        assertEquals("Metro Water", stored.get("payeeName"));
        // The company key stored is the one of the payee picked from the list.
        assertEquals(1003, stored.get("companyKey"));
        assertEquals("Harbour Joinery", stored.get("payerName"));
        assertEquals(List.of("C-778", "INV 12", "MAY"), List.of(stored.get("toParticulars"), stored.get("toCode"), stored.get("toReference")));
        // The screen closes once the save succeeds.
        Session.idleUntil(activity::isFinishing);
    }

    @Test
    public void someoneNewIsSavedWithTheAccountNumberTyped() throws Exception {
        // Typing a name with no match and picking row 0 enters it as someone new.
        CreatePayeeViewModel model = find("Bay Builders and Sons Ltd", 0);
        // someone new: the name keeps its first 20 characters
        assertEquals("Bay Builders and Son", model.models.nameCell.input.get());
        assertFalse(model.models.actionButtons.isPrimaryVisible.get());
        // a number whose check digits fail shows the field's message and no save button
        Screens.type(activity, model.models.accountNumberCell, "01-0200-0456783-00");
        assertTrue(Screens.showsText(activity, activity.getString(R.string.AccountField_InvalidAccountNumber)));
        assertFalse(model.models.actionButtons.isPrimaryVisible.get());
        Screens.shot(activity, "create-payee-invalid-account");
        Screens.type(activity, model.models.accountNumberCell, "01-0200-0456782-00");
        assertFalse(Screens.showsText(activity, activity.getString(R.string.AccountField_InvalidAccountNumber)));
        assertTrue(model.models.actionButtons.isPrimaryVisible.get());
        int before = session.server.state.payees.size();
        model.models.actionButtons.clickHandler.onClick();
        Session.idleUntil(() -> session.server.state.payees.size() > before);

        // The stored account number keeps the dashed format typed.
        assertEquals(List.of("Bay Builders and Son", "01-0200-0456782-00"),
                List.of(session.server.state.payees.get(before).get("payeeName"), session.server.state.payees.get(before).get("formattedAccountNumber")));
        Session.idleUntil(activity::isFinishing);
    }
}
