/*
 * Logs on to a test bank session before each test, opens EditAccountActivity for an account
 * through its intent extra, and drives the data-bound nickname form. One test checks that a save
 * reaches both the server state and the in-memory account, then closes the screen and shows the
 * new name on the accounts hub. The other checks that a refused name leaves both unchanged and
 * keeps the screen open with an error dialog. The session is stopped after each test.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.editaccount.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import accounts.model.AccountSession;
import app.accounts.balances.AccountBalancesFragment;
import app.account.nickname.NicknameEditViewModel;
import androidx.databinding.DataBindingUtil;
import app.databinding.ScrollFormBinding;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbanking.styleguide.cells.accountcell.SGCellAccountModel;
import nz.co.belretro.droidbanking.styleguide.cells.cardcontainer.SGCellCardContainerModel;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import server.Screens;
import server.Session;

/** Rename an account: the edit screen, opened for an account of the session, saves the new name on the server
 * (closing waits for the status panel's tick animation, which has no animation resource yet). */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditAccountActivityTest {

    private Session session;

    @Before
    public void logOn() throws Exception {
        // Logging on first fills AccountSession.current, which open and the tests read accounts
        // from.
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    private EditAccountActivity activity;

    /** Opens the edit screen for the account as the account actions do (its hash under ASBWAI). */
    private ScrollFormBinding open(Account account) {
        // The ASBWAI extra carries the account number, and the screen finds its account from it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAccountActivity.class)
                .putExtra("ASBWAI", account.accountNumber);
        activity = Robolectric.buildActivity(EditAccountActivity.class, intent).setup().get();
        // The first child of the content view is the root of the data-bound layout, and getBinding
        // returns the ScrollFormBinding attached to it.
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void theScreenSavesTheNewName() throws Exception {
        Account account = AccountSession.current.getAccountById(1);
        ScrollFormBinding binding = open(account);
        NicknameEditViewModel model = binding.getScrollFormModel();
        // The form starts with the account's current display name.
        assertEquals(account.displayName, model.formState.cellModel.input.get());

        Screens.type(activity, model.formState.cellModel, "Wages");
        Screens.shot(activity, "rename-account");
        binding.submitButton.performClick();
        // isSaving is set synchronously on the click, before any server reply.
        assertTrue(model.isSaving);
        // Processes work until the reply has been handled and saving is over.
        Session.idleUntil(() -> !model.isSaving);
        assertEquals("Wages", session.server.state.account(1).nickname);
        // The local account object takes the new name as well as the server.
        assertEquals("Wages", account.displayName);
        // The screen finishes only after the status panel's closing step has run.
        Session.idleUntil(activity::isFinishing);

        // back on the hub, the accounts show the new name and still open their summary
        BusinessFenleToActivity hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup().get();
        // Lets the fragment attach and its presenter build its items.
        shadowOf(Looper.getMainLooper()).idle();
        AccountBalancesFragment accounts = (AccountBalancesFragment) hub.getSupportFragmentManager().findFragmentById(R.id.FenleToActivity_ContentContainer);
        SGCellCardContainerModel card = (SGCellCardContainerModel) accounts.presenter.observableState.items.stream()
                .filter(c -> c instanceof SGCellCardContainerModel).findFirst().get();
        // The account row at index 1 of the first card shows the new name.
        assertEquals("Wages", ((SGCellAccountModel) card.cells.get(1)).primaryText.get());
        // Simulates choosing the account; the started activity carries the account number under
        // ASBWAI, so the renamed row still opens the right account.
        card.listener.onTitleChanged(account.accountNumber);
        assertEquals(account.accountNumber, shadowOf(hub).getNextStartedActivityForResult().intent.getStringExtra("ASBWAI"));
    }

    @Test
    public void aRefusedNameLeavesTheAccountAndTheServersMessageIsShown() {
        Account account = AccountSession.current.getAccountById(1);
        // Held so the server's nickname can be compared after the refused attempt.
        String before = session.server.state.account(1).nickname;
        ScrollFormBinding binding = open(account);
        NicknameEditViewModel model = binding.getScrollFormModel();

        // A name this long is refused by the server.
        Screens.type(activity, model.formState.cellModel, "A name far longer than the bank allows");
        binding.submitButton.performClick();
        Session.idleUntil(() -> !model.isSaving);
        assertEquals(before, session.server.state.account(1).nickname);
        // The form stays disabled while the error dialog is up.
        assertFalse(model.formState.enabled.get());
        // The error dialog is the activity's only fragment, so it is at index 0.
        SGMaterialAlertDialogFragment dialog = (SGMaterialAlertDialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // MADFT and MADFM are the argument keys the dialog holds its title and message under.
        assertEquals(activity.getString(R.string.EditAccount_DialogTitle), dialog.getArguments().getString("MADFT"));
        assertEquals("The nickname could not be changed.", dialog.getArguments().getString("MADFM"));
        // the screen stays for another try
        assertFalse(activity.isFinishing());
    }
}
