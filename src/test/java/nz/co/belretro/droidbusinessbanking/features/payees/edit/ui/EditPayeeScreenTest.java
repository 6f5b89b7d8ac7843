/*
 * Robolectric tests that drive the edit-payee activity against the bank server a Session runs.
 * logOn and stop give every test its own session, so each starts from the seeded payee list. The
 * open helper loads payees through the bill-payees request provider into the navigation store. It
 * then builds the activity from the payee navigator's edit intent and returns the presenter. Tests
 * act on the presenter's form models or the activity's buttons. They then wait on server state or
 * on the activity finishing, because saves and deletes complete asynchronously.
 */
package nz.co.belretro.droidbusinessbanking.features.payees.edit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.dalnoto.BillPayeesRequestProvider;
import app.payees.edit.EditPayeePresenter;
import app.payments.model2.BillPaymentResource;
import app.zallenix.taxtype.selection.TaxTypeSelectionView;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import payees.list.navigation.PayeeNavigatorImpl;
import server.Screens;
import server.Session;

/** The edit-payee screen, opened for a stored payee as the payee list opens it: a changed payee is saved, an unchanged one deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPayeeScreenTest {

    /**
     * Made anew by logOn before each test and stopped after it; tests read session.server.state to
     * see what the server holds after a save or delete.
     */
    private Session session;
    /**
     * Set only by open, so it is null until open runs.
     */
    private BusinessEditPayeeActivity activity;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    /** Loads the payees into the session and opens the last one (City Power, the seeded payee). */
    private EditPayeePresenter open() {
        // A one-element array so the anonymous listener can set the flag that idleUntil polls; a
        // plain local boolean cannot be assigned from inside it.
        boolean[] loaded = {false};
        TaxTypeSelectionView.TaxTypeSelectionListener listener = new TaxTypeSelectionView.TaxTypeSelectionListener() {
            // Puts the loaded list in the navigation store, which is read back below and checked
            // again after a delete, and only then marks the load done.
            public void onTaxTypesLoaded(List<BillPaymentResource> payees) { Session.component().getNavigationStore().setCategories(payees); loaded[0] = true; }
            // Failures do nothing, so a failed load leaves the flag false and the wait below never
            // sees it set.
            public void onFailure(int code, String message) { }
            public void onErrorResponse(int code, String message) { }
        };
        BillPayeesRequestProvider provider = new BillPayeesRequestProvider(RuntimeEnvironment.getApplication(), Session.component().apiServiceProvider.get(),
                Session.component().getTokenStore());
        provider.setPresenter(listener);
        provider.clearErrors();
        // Runs pending work until the listener has filled the store; reading the store earlier
        // would not see the loaded payees.
        Session.idleUntil(() -> loaded[0]);
        List<BillPaymentResource> payees = Session.component().getNavigationStore().getCategories();
        // Takes the last payee; with the seeded data that is City Power, which every assert on
        // names and numbers below depends on.
        BillPaymentResource payee = payees.get(payees.size() - 1);
        // The screen gets its extras from the same navigator intent the payee list uses, with null
        // as the second argument; setup drives it through create, start and resume.
        activity = Robolectric.buildActivity(BusinessEditPayeeActivity.class,
                new PayeeNavigatorImpl(RuntimeEnvironment.getApplication()).createEditIntent(payee, null)).setup().get();
        // presenter4 holds the form models the screen filled from the payee, which is what the
        // tests read and type into.
        return activity.presenter4;
    }

    @Test
    public void aChangedPayeeIsSavedThroughSave() throws Exception {
        EditPayeePresenter presenter = open();
        assertEquals("City Power", presenter.models.payeeNameForm.input.get());
        assertEquals("01-0200-0456889-00", presenter.models.accountNumberForm.input.get());
        assertEquals("Harbour Joinery Ltd", presenter.models.payerNameForm.input.get());
        assertEquals("HJ", presenter.models.statementDetails.theirParticularsInput.get());
        // Waits for the company data before checking the mode, so the check sees the screen in its
        // loaded state.
        Session.idleUntil(() -> presenter.selectedDalnoToCompany != null);
        // unchanged, the button deletes
        assertEquals(EditPayeePresenter.ActionMode.DELETE, presenter.mode);

        // the user retypes the payer name, then taps Save
        Screens.type(activity, presenter.models.payerNameForm, "Harbour Ltd");
        // Saves a screenshot named edit-payee showing the typed change.
        Screens.shot(activity, "edit-payee");
        Button save = activity.binding.actionButtons.binding.primaryGoButton;
        assertEquals(View.VISIBLE, save.getVisibility());
        assertTrue(save.isEnabled());
        assertEquals("Save", save.getText().toString());
        save.performClick();
        // The save is checked on the server's own copy: the first stored payee's payerName becomes
        // the typed value.
        Session.idleUntil(() -> "Harbour Ltd".equals(session.server.state.payees.get(0).get("payerName")));
        // The screen closes itself only after the save has gone through.
        Session.idleUntil(activity::isFinishing);
    }

    @Test
    public void anUnchangedPayeeIsDeletedOnceConfirmed() {
        EditPayeePresenter presenter = open();
        // City Power, a company payee: the company's statement rules arrive from the server
        Session.idleUntil(() -> presenter.selectedDalnoToCompany != null);
        // Counted first so the asserts hold whatever number of payees the server seeds; one delete
        // takes it from N to N - 1.
        int before = session.server.state.payees.size();
        // Clicks through the model's handler rather than a view; with nothing changed the action
        // is delete, which asks before acting.
        presenter.models.actionButton.clickHandler.onClick();
        // Runs queued main-thread work so the confirmation dialog fragment is actually added
        // before it is looked up.
        ShadowLooper.idleMainLooper();
        // Relies on the confirmation being the only fragment, so it sits at index 0.
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting is asynchronous; the screen finishes only once the server has answered.
        Session.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(before - 1, session.server.state.payees.size());
        // The local navigation store loses the payee as well as the server.
        assertEquals(before - 1, Session.component().getNavigationStore().getCategories().size());
    }

    @Test
    public void leavingWithChangesAsksFirstAndDiscardKeepsThePayee() {
        EditPayeePresenter presenter = open();
        // Typing makes the payee differ from the stored one, which is what makes back ask instead
        // of leaving.
        Screens.type(activity, presenter.models.payerNameForm, "Harbour Ltd");
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        // The negative button discards: the screen closes and nothing is sent.
        DialogFragment ask = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // The server still has the original payer name, so discarding sent no save.
        assertEquals("Harbour Joinery Ltd", session.server.state.payees.get(0).get("payerName"));
    }
}
