/*
 * Drives the transfer screen against the test bank server through the Session helper: each test
 * logs on before and stops the session after, then either opens TransferFundsWrapperActivity with
 * account and amount extras or reaches the form through the hub's menu. It presses a send button,
 * confirms the MaterialDialog and checks the server's BankState balances and payments. Shared
 * helpers open the screen, find its form fragment, confirm a send, hand a cell picker's result
 * back to a paused screen, and find views by type or text. The foreign currency test replaces the
 * logged-on session with its own server and logon.
 */
package app.transferfunds.fca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.core.DateUtil;
import app.ui.binding.MultiButtonBinding;
import nz.co.belretro.droidbanking.styleguide.cellpicker.ui.SGCellPickerWrapperActivity;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.accounts.summary.ui.BusinessAccountSummaryActivity;
import nz.co.belretro.droidbusinessbanking.features.accounts.transactions.details.ui.TransactionDetailsHostActivity;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import nz.co.belretro.droidbusinessbanking.features.transferfunds.ui.FCAConfirmationDialogFragment;
import nz.co.belretro.droidbusinessbanking.features.transferfunds.ui.TransferFundsWrapperActivity;
import server.BankServer;
import server.BankState;
import server.Screens;
import server.Session;
import styleguide.picker.ui.CellPickerFragment;

/** A transfer between the customer's own accounts made on the transfer screen, opened for two accounts as the account screens open it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class TransferFundsScreenTest {

    /**
     * Logged on before each test; the tests read session.server.state for the server's account
     * balances and payments.
     */
    private Session session;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    private TransferFundsWrapperActivity open(String amount) {
        // The target is HACC-1002, the account the tests check as account(1), while the source is
        // HACC-1001, checked as account(0).
        return open("HACC-1002", amount);
    }

    private TransferFundsWrapperActivity open(String to, String amount) {
        // TFBWSAH is always HACC-1001, TFBWTAH carries the caller's to and TFBWA the amount, which
        // may be null; setup() takes the activity through create, start and resume, so its form
        // fragment is attached before the caller looks it up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferFundsWrapperActivity.class)
                .putExtra("TFBWSAH", "HACC-1001").putExtra("TFBWTAH", to).putExtra("TFBWA", amount);
        return Robolectric.buildActivity(TransferFundsWrapperActivity.class, intent).setup().get();
    }

    private static TransferFundsFragment form(TransferFundsWrapperActivity activity) {
        // The wrapper holds the form in its content container; the cast fails if any other
        // fragment is there.
        return (TransferFundsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.CollapsibleToolbarActivity_ContentContainer);
    }

    private static void pressAndConfirm(FragmentActivity activity, Button button) {
        // The send button's click leads to a dialog tagged MaterialDialog, so the helper waits for
        // that fragment before pressing its positive button; pressing sooner would find no dialog.
        button.performClick();
        Session.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("MaterialDialog") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MaterialDialog")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens the screen for the amount, presses the button the test picks, confirms and waits for the screen to close. */
    private void transfer(String amount, java.util.function.Function<MultiButtonBinding, Button> button, String label) {
        TransferFundsWrapperActivity activity = open(amount);
        TransferFundsFragment form = form(activity);
        // Drains the main looper so the form has bound the intent's amount before the amount field
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(amount, form.viewModel.formState.amountField.input.get());
        // The function picks one of the multi-button binding's buttons, such as primaryGoButton
        // labelled Transfer or secondaryGoButtonB labelled Save; the label check makes sure the
        // intended one is pressed.
        Button pressed = button.apply(form.binding.multiButton.binding);
        assertTrue(pressed.isShown());
        assertEquals(label, pressed.getText().toString());

        pressAndConfirm(activity, pressed);
        // Waiting for the screen to finish and then checking RESULT_OK places the callers' balance
        // checks after the send has completed.
        Session.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void transferMovesTheMoneyAndSaveLeavesALargeOneForAnAuthoriser() {
        BankState state = session.server.state;
        // state is the server's live BankState, so balances read later show what the server did.
        // For example, if account(0) held 1,000.00 it must hold 874.50 after the 125.50 transfer
        // and still 874.50 after the save.
        BigDecimal from = state.account(0).balance, to = state.account(1).balance;
        // Transfer authorises as it sends: the money moves at once
        transfer("125.50", b -> b.primaryGoButton, "Transfer");
        assertEquals(from.subtract(new BigDecimal("125.50")), state.account(0).balance);
        assertEquals(to.add(new BigDecimal("125.50")), state.account(1).balance);

        // Save sends without authorising: NZD 6,000 waits in the authorisation list and nothing moves
        transfer("6000", b -> b.secondaryGoButtonB, "Save");
        assertEquals(from.subtract(new BigDecimal("125.50")), state.account(0).balance);
        // The saved 6000 shows up as a payment of type FT with status AUTH REQD; anyMatch accepts
        // any such entry.
        assertTrue(state.payments.stream().anyMatch(p -> p.type.equals("FT") && p.status.equals("AUTH REQD")));
    }

    @Test
    public void aTransferTheBankRefusesIsToldInADialogAndTheButtonsComeBackToTryAgain() {
        // more than the account holds: the bank answers with an error in the reply
        TransferFundsWrapperActivity activity = open("20000.00");
        shadowOf(Looper.getMainLooper()).idle();
        Button transfer = form(activity).binding.multiButton.binding.primaryGoButton;
        pressAndConfirm(activity, transfer);
        // Returns every text in the dialog tagged MaterialDialog, or an empty string while none is
        // shown, so the wait below can poll it.
        java.util.function.Supplier<String> alert = () -> {
            DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MaterialDialog");
            return shown == null || shown.getDialog() == null ? "" : Screens.texts(shown.getDialog().getWindow().getDecorView());
        };
        // The wait ends either when a new activity starts or when the refusal text shows. The next
        // two checks then require that nothing started and that the Transfer button is visible
        // again.
        Session.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null || alert.get().contains("The transfer could not be made."));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        assertTrue(transfer.isShown());
    }

    /** The header's account taps open the cell picker; the picked row comes back to the form. */
    private static void pick(ActivityController<? extends FragmentActivity> screen, Runnable tapHeader, int row) {
        FragmentActivity activity = screen.get();
        tapHeader.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The header tap starts the picker for a result; its intent is used to build the real
        // picker and to match the result handed back.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Pausing and stopping the caller mirrors the picker covering it, and restart().resume()
        // at the end brings it back once the result has been delivered.
        screen.pause().stop();
        SGCellPickerWrapperActivity picker = Robolectric.buildActivity(SGCellPickerWrapperActivity.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ((CellPickerFragment) picker.getSupportFragmentManager().findFragmentById(R.id.BasicFragmentActivity_FragmentContainer)).binding.recyclerView;
        // Without a measure and layout pass the list has no child views and
        // findViewHolderForAdapterPosition returns null; 480 by 800 pixels gives room for the rows
        // the tests pick, 0 and 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // receiveResult delivers the picker's result intent to the paused caller against the
        // original request, as onActivityResult would.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        screen.restart().resume();
    }

    /** The hub's nav drawer list. */
    private static RecyclerView menu(View view) {
        // Depth-first search that stops descending once it reaches a RecyclerView and returns the
        // first one found, or null when the tree holds none.
        for (int i = 0; !(view instanceof RecyclerView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = menu(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof RecyclerView ? (RecyclerView) view : null;
    }

    @Test
    @Config(qualifiers = "w411dp-h1500dp")
    public void fromTheHubsMenuTheFormTakesTheAccountsFromThePickersAndTransfers() throws Exception {
        ActivityController<BusinessFenleToActivity> hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup();
        // The fourth laid-out row of the drawer list opens the transfer form in the hub's content
        // container; getChildAt counts child views, not adapter positions.
        menu(hub.get().findViewById(R.id.FenleToActivity_NavDrawer)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        TransferFundsFragment form = (TransferFundsFragment) hub.get().getSupportFragmentManager().findFragmentById(R.id.FenleToActivity_ContentContainer);
        // Row 0 of the from picker gives HACC-1001 and row 1 of the to picker gives HACC-1002, as
        // the subtitle checks that follow show.
        pick(hub, form::onFromAccountClicked, 0);
        pick(hub, form::onToAccountClicked, 1);
        assertEquals("HACC-1001", form.viewModel.fromAccount.subtitle);
        assertEquals("HACC-1002", form.viewModel.toAccount.subtitle);
        Screens.type(hub.get(), form.viewModel.formState.amountField, "20");
        Button transfer = form.binding.multiButton.binding.primaryGoButton;
        assertTrue(transfer.isShown());

        // the transfer leaves the hub on the form, started again
        BigDecimal from = session.server.state.account(0).balance;
        // Formatting the clock before and after the send brackets the transaction's time, so
        // details showing either string pass even if the formatted time changes during the send.
        String before = DateUtil.TIME_FORMAT.format(new Date());
        pressAndConfirm(hub.get(), transfer);
        // The form clearing its amount marks the send as done here, because the hub stays open
        // instead of finishing.
        Session.idleUntil(() -> StringUtils.isEmpty(form.viewModel.formState.amountField.input.get()));
        String after = DateUtil.TIME_FORMAT.format(new Date());
        assertEquals(from.subtract(new BigDecimal("20")), session.server.state.account(0).balance);
        assertFalse(hub.get().isFinishing());
        // the form's From accounts show the new balance
        assertTrue(form.viewModel.fromAccounts.get(0).linkText.get().startsWith(String.format("%,.2f", from.subtract(new BigDecimal("20")))));

        // on the accounts screen, Operating's transfer row opens details with the time it was made, as the device's clock showed it
        ActivityController<BusinessFenleToActivity> accounts = Robolectric.buildActivity(BusinessFenleToActivity.class).setup();
        // A second hub opens on the accounts screen, and its list loads asynchronously, so the
        // test waits for the Operating row before tapping it.
        Session.idleUntil(() -> Screens.shown(accounts.get().getWindow().getDecorView(), "Operating") != null);
        tap(accounts.get(), "Operating");
        // The hub is paused and stopped as it would be once the summary screen, started for a
        // result, covers it.
        accounts.pause().stop();
        Activity summary = Robolectric.buildActivity(BusinessAccountSummaryActivity.class, shadowOf(accounts.get()).getNextStartedActivityForResult().intent).setup().get();
        Session.idleUntil(() -> Screens.shown(summary.getWindow().getDecorView(), "Tax Reserve") != null);
        // taps within half a second of the last one are dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(summary, "Tax Reserve");
        Activity details = Robolectric.buildActivity(TransactionDetailsHostActivity.class, shadowOf(summary).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.shot(details, "transfer-details-time");
        View shown = details.getWindow().getDecorView();
        assertTrue(Screens.shown(shown, before) != null || Screens.shown(shown, after) != null);
    }

    private static void tap(Activity screen, String text) {
        // Climbs from the view that shows the text to the nearest ancestor with a click listener,
        // because the text sits inside the clickable row.
        View row = Screens.shown(screen.getWindow().getDecorView(), text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }

    /** To the customer's foreign currency account: the transfer is quoted and confirmed, then the bank converts and moves the money. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aTransferToTheForeignCurrencyAccountIsQuotedConfirmedAndMade() throws Exception {
        // The default session is stopped so that this test's own server, with an added USD account
        // holding 2500.00, serves the app; the server.baseUrl property carries that server's
        // address.
        session.stop();
        BankServer server = BankServer.start(0);
        BankState.Account usd = server.state.addForeignCurrencyAccount("US Trading", "USD", "2500.00");
        System.setProperty("server.baseUrl", server.baseUrl());
        // the launcher's start of the app: among others it registers the currencies the app knows
        nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication.getInstance().initialize();
        // The navigation store is marked loaded, and a LegacySoftTokenLogon with BankState's
        // credentials logs on against the new server through Session.run.
        Session.component().getNavigationStore().finishLoading();
        app.logon.softtoken.LegacySoftTokenLogon logon = new app.logon.softtoken.LegacySoftTokenLogon(RuntimeEnvironment.getApplication());
        logon.accessId = BankState.ACCESS_ID;
        logon.password = BankState.PASSWORD;
        Session.run(logon);
        try {
            // The to account id takes the same H prefix as HACC-1001; no amount is passed, so it
            // is typed later.
            TransferFundsWrapperActivity activity = open("H" + usd.id, null);
            TransferFundsFragment form = form(activity);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(form.viewModel.isFcaTransfer());
            // both accounts may take part in a foreign currency transfer: no warning in the header
            assertFalse(activity.expanded.get());
            // the amount in US dollars, the currency the account receives, typed once the indicative rate is in
            Session.idleUntil(() -> form.viewModel.indicativeRate != null);
            form.binding.lastForm.binding.inputField.requestFocus();
            form.binding.lastForm.binding.inputField.setText("100.00");
            shadowOf(Looper.getMainLooper()).idle();
            BigDecimal from = server.state.account(0).balance;
            form.binding.multiButton.binding.primaryGoButton.performClick();
            // The wait accepts either an error dialog or the FCA confirmation; the lookup below
            // needs the confirmation, and its get() fails the test otherwise.
            Session.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("MaterialDialog") != null
                    || activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FCAConfirmationDialogFragment));
            FCAConfirmationDialogFragment confirm = (FCAConfirmationDialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof FCAConfirmationDialogFragment).findFirst().get();
            // the quote: US$100.00 at the bank's rate, confirmed
            Screens.shot(confirm.getDialog(), "fca-confirm");
            // Worked: 100.00 USD divided by the live rate 0.58710 is 170.3287..., shown as 170.33
            // NZD, the amount later taken from Operating.
            assertEquals("Your live rate 0.58710", confirm.presenter.state.summary.get());
            assertTrue(Screens.texts(confirm.getDialog().getWindow().getDecorView()).contains("Operating 170.33 NZD To US Trading 100.00 USD"));
            assertTrue(confirm.presenter.state.isAllowed.get());
            app.databinding.BralaNiaBinding dialog = androidx.databinding.DataBindingUtil.getBinding(
                    ((ViewGroup) confirm.getDialog().findViewById(android.R.id.content)).getChildAt(0));
            // Pressing the binding's thirdDialog view sends the quoted transfer.
            dialog.thirdDialog.performClick();
            // the app has the server's answer once the screen closes after its success animation
            Session.idleUntil(activity::isFinishing);
            // 2500.00 plus the 100.00 USD received gives 2600.00, which the accounts screen shows
            // as 2,600.00.
            assertEquals(new BigDecimal("2600.00"), usd.balance);
            // the quoted NZD amount is taken, and the accounts screen's balances are the server's
            assertEquals(from.subtract(new BigDecimal("170.33")), server.state.account(0).balance);
            BusinessFenleToActivity hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup().get();
            // the accounts come from the server on their own thread
            Session.idleUntil(() -> Screens.showsText(hub, "2,600.00"));
            Screens.shot(hub, "accounts-after-fca-transfer");
            assertTrue(Screens.showsText(hub, String.format("%,.2f", server.state.account(0).balance)));
        } finally {
            // The finally block stops this test's server and clears the property whether or not
            // the checks pass.
            server.stop();
            System.clearProperty("server.baseUrl");
        }
    }

    @Test
    public void theSameAccountTwiceIsToldInTheHeaderAndCannotBeSent() {
        // Both the from and the to account are HACC-1001.
        TransferFundsWrapperActivity activity = open("HACC-1001", "10.00");
        shadowOf(Looper.getMainLooper()).idle();
        // The header shows the same-account message and is expanded, and the send buttons'
        // container is gone, so nothing can be sent.
        assertEquals(activity.getString(R.string.TransferFunds_TransferBetweenSameAccount), activity.cellModel.title.get());
        assertTrue(activity.expanded.get());
        assertEquals(View.GONE, form(activity).binding.multiButton.binding.container.getVisibility());
    }
}
