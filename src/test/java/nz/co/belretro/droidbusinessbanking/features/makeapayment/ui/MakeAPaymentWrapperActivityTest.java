/*
 * Robolectric tests drive the make-a-payment screen against the test bank server that
 * Session.logOn starts before each test and stop shuts down afterwards. open or shown must run
 * first, because they set the activity, fragment and presenter fields that the other helpers read.
 * choose fakes a picker round trip: it clicks a header, takes the intent started for a result and
 * feeds a chosen Parcelable back. type fills form cells, and pay submits, confirms the dialog and
 * waits for the server's payment list to grow. Each test then checks the payment the server
 * recorded, not just what the screen shows.
 */
package nz.co.belretro.droidbusinessbanking.features.makeapayment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import accounts.model.AccountSession;
import app.makepayment.listeners.MakePaymentPresenter;
import app.makepayment.ui.MakePaymentFragment;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import server.BankState;
import server.Screens;
import server.Session;

/** Make a payment from the screen, opened from an account as its action sheet opens it: the payee picked in the header, the form filled, paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeAPaymentWrapperActivityTest {

    /**
     * A new session per test, stopped in stop, so payees and payments added by one test never
     * reach the next.
     */
    private Session session;
    /**
     * The type is a wildcard because it holds either the wrapper activity or, in the hub test, the
     * hub activity that shows the same fragment.
     */
    private ActivityController<? extends FragmentActivity> controller;
    private FragmentActivity activity;
    /**
     * shown reassigns this and presenter, so after a second open they refer to the newest screen
     * and not the first.
     */
    private MakePaymentFragment fragment;
    private MakePaymentPresenter presenter;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
    }

    /** Opens the screen with the extras its openers send and waits for the server's payees. */
    private void open(String key, String value) {
        Bundle extras = new Bundle();
        extras.putString(key, value);
        // The extras go inside an inner Bundle under "BundleWrapperBundle", the same wrapping that
        // choose uses for the picker's result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeAPaymentWrapperActivity.class).putExtra("BundleWrapperBundle", extras);
        controller = Robolectric.buildActivity(MakeAPaymentWrapperActivity.class, intent).setup();
        shown(R.id.CollapsibleToolbarActivity_ContentContainer);
    }

    private void shown(int container) {
        activity = controller.get();
        // A container holding any other fragment fails here with a ClassCastException; an empty
        // container makes the next line throw a NullPointerException.
        fragment = (MakePaymentFragment) activity.getSupportFragmentManager().findFragmentById(container);
        presenter = fragment.viewModel;
        // Returns only once the server's payees have loaded; choosePayee("0") and the tests' reads
        // of payees.get(0) rely on reference "0" being among them.
        Session.idleUntil(() -> presenter.payeeModels.stream().anyMatch(m -> "0".equals(m.reference)));
    }

    /** From an account's action sheet: that account pays. */
    private void openFromAccount() {
        Account account = AccountSession.current.getAccountById(0);
        // The account number travels under "MAPBWSAH", and the next line checks that it became the
        // presenter's From account.
        open("MAPBWSAH", account.accountNumber);
        assertEquals(account.accountNumber, presenter.currentFromAccount.subtitle);
    }

    @After
    public void stop() {
        session.stop();
    }

    /** A header opens its picker (the request code tells which); the item comes back chosen. */
    private void choose(View header, int requestCode, Parcelable item) {
        header.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The request code is masked to its low 16 bits because a request started from a fragment
        // carries extra bits above them; what remains is the fragment's own code, such as 125 for
        // From or 126 for To.
        assertEquals(requestCode, picker.requestCode & 0xffff);
        // the picker covers the screen until it hands its choice back
        controller.pause();
        Bundle chosen = new Bundle();
        chosen.putParcelable("SGCPBWSI", item);
        // receiveResult matches the picker's intent to its request and delivers the result, with
        // the item under "SGCPBWSI", to onActivityResult.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("BundleWrapperBundle", chosen));
        controller.resume();
    }

    /** The "to" header offers the payees; the one with this reference is chosen. */
    private void choosePayee(String reference) {
        // get() throws NoSuchElementException if no loaded payee has this reference, so the test
        // fails here rather than on a later assertion.
        choose(fragment.toContainer, 126, presenter.payeeModels.stream().filter(m -> reference.equals(m.reference)).findFirst().get());
    }

    /** Types into the cell's field, which must be on screen. */
    private void type(SGCellForm cell, String text) {
        Screens.type(activity, cell.binding.model, text);
    }

    /** Pays and waits for the server to make the payment. */
    private BankState.Payment pay() {
        // Checking the button first makes an invalid form fail at once, instead of waiting for a
        // payment that never comes.
        assertTrue(presenter.formState.submitButton.isPrimaryVisible.get());
        // Counting first lets the wait below detect the new payment whatever earlier payments
        // exist.
        int before = session.server.state.payments.size();
        presenter.formState.submitButton.clickHandler.onClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((BNZMaterialAlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MaterialDialog")).callback.onPositiveSelected();
        Session.idleUntil(() -> session.server.state.payments.size() > before);
        // the form is cleared for the next payment
        Session.idleUntil(() -> "".equals(presenter.amountModel.input.get()));
        // Because the count grew past before, the last payment in the list is the one this call
        // made.
        return session.server.state.payments.get(session.server.state.payments.size() - 1);
    }

    @Test
    public void aBillPaymentIsMadeFromTheScreen() throws Exception {
        openFromAccount();
        // the "from" header offers the accounts
        Account second = AccountSession.current.getAccountById(1);
        // Account id 1 is chosen here, which is why the payment's from.index is asserted to be 1
        // below.
        choose(fragment.fromContainer, 125, presenter.fromAccounts.stream().filter(m -> second.accountNumber.equals(m.subtitle)).findFirst().get());
        Map<String, Object> seeded = session.server.state.payees.get(0);
        choosePayee("0");
        assertEquals(seeded.get("payeeName"), String.valueOf(presenter.selectedPayee.primaryText.get()));
        type(fragment.binding.secondaryForm, "42.50");
        Screens.shot(activity, "make-payment");

        BankState.Payment made = pay();
        assertEquals(seeded.get("payeeName"), made.payee);
        assertEquals(new BigDecimal("42.50"), made.amount);
        assertEquals(1, made.from.index);
    }

    /** A one-off payment needs a checked account number before it can be paid; "add to payees" saves the payee after the payment. */
    @Test
    public void aOneOffPaymentIsMadeToACheckedAccountNumber() throws Exception {
        openFromAccount();
        // "-999" is the reference of the one-off entry, the same one the last test finds selected
        // when the screen is opened from an account.
        choosePayee("-999");
        type(fragment.binding.sixthForm, "Bay Builders");
        type(fragment.binding.fifthForm, "Harbour Joinery");
        type(fragment.binding.secondaryForm, "19.95");
        type(fragment.binding.primaryForm, "12-3456-0123456-00");
        assertFalse(presenter.formState.submitButton.isPrimaryVisible.get());
        // a number whose check digits fail shows the field's message
        assertTrue(Screens.showsText(activity, activity.getString(R.string.AccountField_InvalidAccountNumber)));
        Screens.shot(activity, "make-payment-invalid-account");
        type(fragment.binding.primaryForm, "12-3456-0123459-00");
        assertTrue(presenter.formState.submitButton.isPrimaryVisible.get());
        assertFalse(Screens.showsText(activity, activity.getString(R.string.AccountField_InvalidAccountNumber)));
        // the customer may authorise one-off payments: the button pays at once
        assertEquals(activity.getString(R.string.Pay), presenter.formState.submitButton.primaryText.get());
        // The toggle view from the binding is passed as the clicked view. Without this click the
        // server keeps one payee, and the wait for two payees below would never end.
        presenter.formState.recurringToggle.clickListener.get().onClick(fragment.binding.toggle);

        BankState.Payment made = pay();
        assertEquals("Bay Builders", made.payee);
        assertEquals(new BigDecimal("19.95"), made.amount);
        // PROCESSED means the payment was made at once rather than left waiting, which is what the
        // Pay label promised.
        assertEquals("PROCESSED", made.status);
        Session.idleUntil(() -> session.server.state.payees.size() == 2);
        assertEquals("Bay Builders", session.server.state.payees.get(1).get("payeeName"));
        assertEquals("12-3456-0123459-00", session.server.state.payees.get(1).get("formattedAccountNumber"));
    }

    /** The hub's "Make a payment" menu item shows the form in the hub, and it pays there too. */
    @Test
    @Config(qualifiers = "w411dp-h1500dp")
    public void theHubsMenuItemOpensTheFormAndItPays() {
        controller = Robolectric.buildActivity(BusinessFenleToActivity.class).setup();
        View menu = controller.get().findViewById(R.id.FenleToActivity_NavDrawer);
        // Descends through first children until it reaches the menu's RecyclerView; a non-group
        // first child before then would throw a ClassCastException.
        while (!(menu instanceof RecyclerView)) {
            menu = ((ViewGroup) menu).getChildAt(0);
        }
        // the third row, after the header and the accounts
        ((RecyclerView) menu).getChildAt(2).performClick();
        // Advances the main looper's clock 400 ms so that work the click posted with a delay also
        // runs before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        // The hub hosts the same fragment in its own content container, so the shared helpers work
        // unchanged.
        shown(R.id.FenleToActivity_ContentContainer);
        // no account is chosen yet: the form asks for one
        assertEquals(0, presenter.currentFromAccount.pickerType);
        choose(fragment.fromContainer, 125, presenter.fromAccounts.get(0));
        choosePayee("0");
        type(fragment.binding.secondaryForm, "12.00");

        BankState.Payment made = pay();
        assertEquals(new BigDecimal("12.00"), made.amount);
        // the new balance shows on the form's From account, and on the accounts the menu's first item shows
        String balance = String.format("%,.2f", made.from.balance);
        // The link text is also the failure message, so a mismatch shows the text actually
        // displayed.
        assertTrue(presenter.fromAccounts.get(0).linkText.get(), presenter.fromAccounts.get(0).linkText.get().startsWith(balance));
        ((RecyclerView) menu).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        app.accounts.balances.AccountBalancesFragment accounts = (app.accounts.balances.AccountBalancesFragment)
                controller.get().getSupportFragmentManager().findFragmentById(R.id.FenleToActivity_ContentContainer);
        // Takes the first card container among the accounts list's items; its first cell is
        // expected to be the paying account's cell.
        nz.co.belretro.droidbanking.styleguide.cells.cardcontainer.SGCellCardContainerModel card = accounts.presenter.observableState.items.stream()
                .filter(c -> c instanceof nz.co.belretro.droidbanking.styleguide.cells.cardcontainer.SGCellCardContainerModel)
                .map(c -> (nz.co.belretro.droidbanking.styleguide.cells.cardcontainer.SGCellCardContainerModel) c).findFirst().get();
        assertEquals(balance, ((nz.co.belretro.droidbanking.styleguide.cells.accountcell.SGCellAccountModel) card.cells.get(0)).secondaryText.get());
    }

    /** Opened from the payees list the screen has that payee chosen; opened from an account it starts on a one-off payment. */
    @Test
    public void aPayeeHandedInIsChosenElseAOneOffPayment() {
        openFromAccount();
        assertEquals("-999", presenter.selectedPayee.reference);
        type(fragment.binding.secondaryForm, "42.50");
        // With only an amount typed, the one-off form still lacks a payee and an account number,
        // so Pay stays hidden.
        assertFalse(presenter.formState.submitButton.isPrimaryVisible.get());

        // A second open builds a fresh activity with the payee reference under "MAPBWTPI",
        // replacing the fields from the first open.
        open("MAPBWTPI", "0");
        assertEquals("0", presenter.selectedPayee.reference);
        assertEquals(session.server.state.payees.get(0).get("payeeName"), String.valueOf(presenter.selectedPayee.primaryText.get()));
    }
}
