/*
 * Drives the create-payee screen against the session's server. It opens the wrapper activity,
 * reaches the fragment's view model and waits for the verified companies to arrive. It then
 * narrows them by typing into the name cell and clears and repeats the search. Last, it selects
 * one company so that its statement fields fill in. A session is logged on before each test and
 * stopped after it. verifiedKeys reduces a cell list to the keys of its verified-payee cells, so
 * lists can be compared as plain numbers.
 */
package app.payee.create.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.di2.AppComponent;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.payees.create.VerifiedPayeeModel;
import nz.co.belretro.droidbusinessbanking.features.payees.create.ui.BusinessCreatePayeeWrapperActivity;
import payees.create.ui.CreatePayeeFragment;
import server.Screens;
import server.Session;

/**
 * Creating a payee, choosing a verified payee: the companies come from the replacement server, typing narrows
 * them, and a chosen company's details are loaded into the form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class CreatePayeeJobTest {

    private Session session;
    /**
     * Taken from Session when the test instance is built, and used at the end to read the stored
     * pending tasks once a company is loaded.
     */
    private final AppComponent component = Session.component();

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    /**
     * Keeps only VerifiedPayeeModel cells, in list order, so headings or other kinds of cell never
     * reach the comparison; an empty list gives an empty result.
     */
    private static List<Integer> verifiedKeys(List<SGCellModel> cells) {
        List<Integer> keys = new ArrayList<>();
        for (SGCellModel cell : cells) if (cell instanceof VerifiedPayeeModel) keys.add(((VerifiedPayeeModel) cell).key);
        return keys;
    }

    @Test
    public void aVerifiedPayeeIsFoundByNameAndItsDetailsLoaded() {
        BusinessCreatePayeeWrapperActivity activity = Robolectric.buildActivity(BusinessCreatePayeeWrapperActivity.class).setup().get();
        CreatePayeeFragment fragment = (CreatePayeeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.BasicFragmentActivity_FragmentContainer);
        CreatePayeeViewModel model = fragment.getViewModel();
        // The companies arrive asynchronously, so without this wait the assertion below would see
        // an empty list.
        Session.idleUntil(() -> !model.verifiedPayeeCells.isEmpty());
        assertEquals(List.of(1001, 1002, 1003), verifiedKeys(model.verifiedPayeeCells));

        Screens.type(activity, model.models.nameCell, "metro");
        // After "metro" is typed only key 1003 remains among the form's cells.
        assertEquals(List.of(1003), verifiedKeys(model.models.cells));
        // the name's remove icon clears the search, and typing again finds the company
        assertTrue(fragment.binding.bottomCellForm.binding.leadingIcon.isShown());
        fragment.binding.bottomCellForm.binding.leadingIcon.performClick();
        // The click must leave the name input empty before the same search is typed again.
        assertEquals("", model.models.nameCell.input.get());
        Screens.type(activity, model.models.nameCell, "metro");

        // Asks for company 1003, the only match left; its details load asynchronously, hence the
        // wait on the selected company.
        model.payeesRequestProvider.showProgress(1003);
        Session.idleUntil(() -> model.selectedDalnoToCompany != null);
        assertEquals("Metro Water", model.selectedDalnoToCompany.recordName);
        // The three statement values come from the loaded company and are compared in particulars,
        // code, reference order.
        assertEquals(List.of("Customer number", "Invoice", "Period"), List.of(model.models.statementDetails.theirParticularsValue.get(),
                model.models.statementDetails.theirCodeValue.get(), model.models.statementDetails.theirReferenceValue.get()));
        // the stored company list takes the loaded company, with its statement field rules
        assertNotNull(component.sessionStateProvider.get().getPendingTasks().get(2).formatValidator);
    }
}
