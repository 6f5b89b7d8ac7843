/*
 * Robolectric tests for the accounts fragment that the hub activity shows after logon. Setup pins
 * the base currency to NZD, logs on against the replacement server and launches the hub. The
 * 1500dp-high screen gives shownAccounts room to find every row laid out. Tests read the
 * presenter's observable cell list and drive the card listener's title and subtitle callbacks as a
 * tap and a long press. They check the started intents through Robolectric's activity shadow.
 * Permission changes are made on the session's live account objects, then the screen is paused and
 * resumed so the fragment rebuilds its cells.
 */
package app.accounts.balances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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

import accounts.model.AccountSession;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import app.payments.currency.CurrencyRegistry;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.accountcell.SGCellAccount;
import nz.co.belretro.droidbanking.styleguide.cells.accountcell.SGCellAccountModel;
import nz.co.belretro.droidbanking.styleguide.cells.cardcontainer.SGCellCardContainerModel;
import nz.co.belretro.droidbanking.styleguide.cells.dismissiblenotification.SGCellDismissibleNotificationModel;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectionheader.SGCellSectionHeaderModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.features.accounts.summary.ui.BusinessAccountSummaryActivity;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import nz.co.belretro.droidbusinessbanking.features.transferfunds.ui.TransferFundsWrapperActivity;
import server.Session;

/** The accounts screen the hub opens on after logon: the session's accounts in cards by group; a tap opens the summary, a long press the sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h1500dp")
public class AccountBalancesJobTest {

    private Session session;
    private ActivityController<BusinessFenleToActivity> screen;
    private BusinessFenleToActivity host;
    private AccountBalancesFragment fragment;

    /**
     * Holds the base currency found before the test. stop puts it back because
     * Currency.baseCurrency is static and shared between tests.
     */
    private Currency leftBase;

    @Before
    public void open() throws Exception {
        // the app's base currency (an earlier test may have left its own in place)
        leftBase = Currency.baseCurrency;
        Currency.baseCurrency = CurrencyRegistry.getInstance().getCurrency("NZD");
        // Logs on before the activity is built, so the hub opens with the session's accounts
        // already present.
        session = Session.logOn();
        // the hub opens on the accounts
        screen = Robolectric.buildActivity(BusinessFenleToActivity.class).setup();
        host = screen.get();
        // Idling the main looper runs the work posted during setup before the fragment is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast throws ClassCastException if anything other than the accounts fragment sits in
        // the content container.
        fragment = (AccountBalancesFragment) host.getSupportFragmentManager().findFragmentById(R.id.FenleToActivity_ContentContainer);
    }

    @After
    public void stop() {
        // The session is stopped first, then the saved currency is restored.
        session.stop();
        Currency.baseCurrency = leftBase;
    }

    @Test
    public void theAccountsShowInCardsByGroup() {
        assertEquals("Accounts", host.getTitleView().getText().toString());
        List<String> shown = new ArrayList<>();
        // Walks the top-level cells. A section header adds its title, and a card container adds
        // one line per account: primary, tertiary and secondary text, a slash, then the amount
        // text.
        for (SGCellModel cell : fragment.presenter.observableState.items) {
            if (cell instanceof SGCellSectionHeaderModel) shown.add(((SGCellSectionHeaderModel) cell).title.get());
            if (cell instanceof SGCellCardContainerModel) {
                for (SGCellModel item : ((SGCellCardContainerModel) cell).cells) {
                    SGCellAccountModel account = (SGCellAccountModel) item;
                    shown.add(account.primaryText.get() + " " + account.tertiaryText.get() + " " + account.secondaryText.get()
                            + " / " + account.amountText.get());
                }
            }
        }
        // Formats the live balance with grouping and two decimals, as 40000 becomes 40,000.00,
        // because the operating figure is read from the server rather than fixed.
        String operating = String.format("%,.2f", session.server.state.account(0).balance);
        assertEquals(List.of("Everyday",
                "Operating 02-0100-0123456-00 " + operating + " / " + operating + " available",
                "Tax Reserve 02-0100-0123456-01 40,000.00 / 40,000.00 available",
                "Term deposit",
                "Term Deposit 02-0100-0123456-90 25,000.00 / 25,000.00 available"), shown);
        assertEquals(false, fragment.presenter.observableState.visible.get());
        // the first logon's tips card on top, then headers, cards and the closing spacer
        SGCellDismissibleNotificationModel tips = (SGCellDismissibleNotificationModel) fragment.presenter.observableState.items.get(0);
        assertEquals(fragment.presenter.tipsProvider.getNextLabel(), tips.title.get());
        // Six adapter items: the tips card, two headers, two cards and the spacer. The three
        // accounts sit inside the cards rather than counting as items of their own.
        assertEquals(6, fragment.binding.recyclerView.getAdapter().getItemCount());
        // and each account's row shows on the screen
        List<String> rows = new ArrayList<>();
        // Only account rows that are shown and have a non-zero height count, so this checks the
        // laid-out views rather than the models.
        shownAccounts(fragment.binding.recyclerView, rows);
        assertEquals(List.of("Operating", "Tax Reserve", "Term Deposit"), rows);
    }

    /**
     * Depth-first walk over the view tree that collects the primary text of each shown
     * SGCellAccount with height. A view that is not a ViewGroup fails the loop condition at once
     * and ends that branch.
     */
    private static void shownAccounts(android.view.View view, List<String> rows) {
        if (view instanceof SGCellAccount && view.isShown() && view.getHeight() > 0) {
            rows.add(((SGCellAccount) view).binding.primaryText.getText().toString());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            shownAccounts(((android.view.ViewGroup) view).getChildAt(i), rows);
        }
    }

    @Test
    public void aTapOpensTheAccountsSummaryAndALongPressItsSheet() {
        Account operating = AccountSession.current.getAccountById(0);
        SGCellCardContainerModel card = (SGCellCardContainerModel) fragment.presenter.observableState.items.stream()
                .filter(cell -> cell instanceof SGCellCardContainerModel).findFirst().get();
        // The card listener's onTitleChanged, given the account number, stands for a tap on that
        // account's row.
        card.listener.onTitleChanged(operating.accountNumber);
        // getNextStartedActivityForResult removes the recorded start, so each started activity can
        // be read only once.
        Intent summary = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(BusinessAccountSummaryActivity.class.getName(), summary.getComponent().getClassName());
        // The summary gets the account number under extra key ASBWAI.
        assertEquals(operating.accountNumber, summary.getStringExtra("ASBWAI"));

        // onSubtitleChanged stands for the long press. The looper is idled so the sheet dialog is
        // added before its rows are read.
        card.listener.onSubtitleChanged(operating.accountNumber);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.dialog.isAdded());
        List<String> rows = new ArrayList<>();
        for (SGCellModel row : fragment.dialog.viewLogic.itemCells.cells) {
            rows.add(row instanceof SGCellFlexiModel ? ((SGCellFlexiModel) row).titleText.get() : "-");
        }
        // The "-" entry is the non-flexi row that follows the account's title row.
        assertEquals(List.of("Operating", "-", "Transfer funds", "Make a payment", "Share account number"), rows);
        // the transfer row opens the transfer form from this account, and the sheet closes
        new SheetListener(fragment.dialog).onItemClick(2);
        Intent transfer = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(TransferFundsWrapperActivity.class.getName(), transfer.getComponent().getClassName());
        // The source account number travels inside the BundleWrapperBundle extra under key
        // TFBWSAH.
        assertEquals(operating.accountNumber, transfer.getBundleExtra("BundleWrapperBundle").getString("TFBWSAH"));
        assertEquals(false, fragment.dialog.isDismissing);
    }

    @Test
    public void aLongPressOffersNoTransferFromAnAccountThatOnlyTakesTransfersIn() {
        Account operating = AccountSession.current.getAccountById(0);
        // Only the transfer-from permission is removed from the live account. The sheet is built
        // on the long press, so it sees the change without a pause and resume.
        operating.grantedPermissions.remove(Resource.AccountPermission.ACCOUNT_PERMISSION_FUNDSTRANSFER_FROM);
        card(0).listener.onSubtitleChanged(operating.accountNumber);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (SGCellModel row : fragment.dialog.viewLogic.itemCells.cells) {
            rows.add(row instanceof SGCellFlexiModel ? ((SGCellFlexiModel) row).titleText.get() : "-");
        }
        // The transfer row drops out and the remaining rows keep their order.
        assertEquals(List.of("Operating", "-", "Make a payment", "Share account number"), rows);
    }

    /**
     * Finds the account cell whose accountHash equals the account number by searching every card,
     * and returns null if none matches. Every card child is cast to SGCellAccountModel.
     */
    private SGCellAccountModel cell(Account account) {
        for (SGCellModel cell : fragment.presenter.observableState.items) {
            if (cell instanceof SGCellCardContainerModel) {
                for (SGCellModel item : ((SGCellCardContainerModel) cell).cells) {
                    if (((SGCellAccountModel) item).accountHash.equals(account.accountNumber)) return (SGCellAccountModel) item;
                }
            }
        }
        return null;
    }

    /**
     * Returns the card container at index, counted from zero, among the top-level cells. get
     * throws NoSuchElementException when there are fewer cards.
     */
    private SGCellCardContainerModel card(int index) {
        return (SGCellCardContainerModel) fragment.presenter.observableState.items.stream()
                .filter(cell -> cell instanceof SGCellCardContainerModel).skip(index).findFirst().get();
    }

    @Test
    public void anAccountThatOpensNothingIsDimmedAndTheListTakesOneTapUntilItComesBack() {
        Account operating = AccountSession.current.getAccountById(0);
        Account term = AccountSession.current.getAccountById(2);
        card(0).listener.onTitleChanged(operating.accountNumber);
        assertEquals(BusinessAccountSummaryActivity.class.getName(),
                shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // A second tap while the summary is still open starts nothing.
        card(0).listener.onTitleChanged(operating.accountNumber);
        assertEquals(null, shadowOf(host).getNextStartedActivityForResult());

        // no account info, history or nickname permission: nothing to open
        term.grantedPermissions.clear();
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The cell that opens nothing is marked selected, disabled and drawn in SG_Blue_Alpha30,
        // while the operating account stays enabled.
        assertTrue(cell(term).selected);
        assertEquals(false, cell(term).enabled);
        assertEquals(R.color.SG_Blue_Alpha30, cell(term).primaryTextColor.get());
        assertTrue(cell(operating).enabled);
        // Tapping the disabled term deposit starts nothing.
        card(1).listener.onTitleChanged(term.accountNumber);
        assertEquals(null, shadowOf(host).getNextStartedActivityForResult());
        // back on the screen, a tap on an account that opens its summary works again
        screen.pause().resume();
        card(0).listener.onTitleChanged(operating.accountNumber);
        assertEquals(operating.accountNumber, shadowOf(host).getNextStartedActivityForResult().intent.getStringExtra("ASBWAI"));
    }
}
