/*
 * Covers an account's transaction list tabs and its details screens on a logged-on Session, with a
 * bare FragmentActivity hosting the lists. tab() builds a list through TransactionPagerAdapter,
 * commits it and waits for its rows. page() starts TransactionDetailsHostActivity with an intent
 * and returns the pager page whose presenter selected a given transaction. Several tests first
 * replace the account's transactions in the app state provider, so tab() and page() must come
 * after that to see them. The last test binds cell views straight to presenter models, or to
 * models it builds, to check what each view shows.
 */
package app.transactions.list.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.robolectric.shadows.ShadowActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import accounts.model.AccountSession;
import app.accounts.transactions.item.TransactionItem;
import app.core.DateUtil;
import app.payments.currency.CurrencyRegistry;
import app.databinding.MultiButtonBinding;
import app.databinding.PaymentDetailsBinding5;
import app.transactions.details.TransactionDetailsFragment;
import app.transactions.details.TransactionDetailsFragment2;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.centeredcell.SGCellCenteredModel;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectionheader.SGCellSectionHeader;
import nz.co.belretro.droidbanking.styleguide.cells.sectionheader.SGCellSectionHeaderModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreakModel;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;
import nz.co.belretro.droidbusinessbanking.features.accounts.transactions.details.ui.TransactionDetailsHostActivity;
import app.payments.events.KeyValueEvent;
import app.settings.screens.MyDetailsFragment;
import nz.co.belretro.droidbusinessbanking.common.features.contactus.models.ContactUsCellModelWebLink;
import nz.co.belretro.droidbanking.styleguide.cells.accountcell.SGCellAccount;
import nz.co.belretro.droidbanking.styleguide.cells.accountcell.SGCellAccountModel;
import nz.co.belretro.droidbanking.styleguide.cells.centeredcell.SGCellCentered;
import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimple;
import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimpleModel;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexi;
import nz.co.belretro.droidbusinessbanking.features.accounts.transactions.details.cells.CellTransactionDetail;
import nz.co.belretro.droidbusinessbanking.features.accounts.transactions.details.cells.CellTransactionDetailModel;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import org.joda.time.LocalDate;
import server.Session;
import transaction.detail.screen.PendingLearnMoreListener;
import transaction.detail.screen.TransactionDetailIntentWrapper;

/**
 * An account's transactions as the summary screen's tabs list them (all, money out, money in) and
 * narrowed by the search box, against the replacement server's history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class TransactionListFragmentTest {

    private Session session;
    private FragmentActivity activity;
    /**
     * Account id 0 of the current session; its number keys the tabs, the stored transactions, the
     * search event and the details intent.
     */
    private Account account;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
        // The host's support fragment manager both serves the pager adapter and receives the lists
        // added under android.R.id.content.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        account = AccountSession.current.getAccountById(0);
    }

    @After
    public void stop() {
        session.stop();
    }

    /** A tab's list, built by the summary screen's pager adapter. */
    private TransactionListFragment tab(int position) {
        // Titles and codes are paired by index, so position 0 is the "ALL" tab, 1 "DEBITS" and 2
        // "CREDITS".
        TransactionPagerAdapter tabs = new TransactionPagerAdapter(activity.getSupportFragmentManager(), account.accountNumber,
                new String[] {"ALL", "DEBITS", "CREDITS"}, new int[] {0, 1, 2});
        TransactionListFragment list = (TransactionListFragment) tabs.getItem(position);
        // commitNow creates the fragment's view before the wait; the wait ends only once the list
        // has rows, so a tab that loads nothing never gets past it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        Session.idleUntil(() -> !list.transactions.isEmpty());
        return list;
    }

    @Test
    public void theTabsListTheAccountsTransactionsAndTheSearchNarrowsThem() {
        TransactionListFragment all = tab(0);
        // one day: its header, then the two transactions
        assertEquals(3, all.transactions.size());
        // The day header row carries no transaction id; only transaction rows do.
        assertEquals(null, all.transactions.get(0).transactionId);

        TransactionListFragment out = tab(1);
        // Money out holds the header plus the one debit.
        assertEquals(2, out.transactions.size());

        // Searching sends the account number and the query text as a KeyValueEvent; the lower-case
        // query still matches "City Power", so the all tab shrinks to its header plus that row.
        Session.component().eventHandlerProvider.get().onEventCompleted(new KeyValueEvent(account.accountNumber, "city power"));
        Session.idleUntil(() -> all.transactions.size() == 2);
        // The row left in the all tab is the same transaction the money-out tab lists.
        assertEquals(out.transactions.get(1).transactionId, all.transactions.get(1).transactionId);
    }

    @Test
    public void rowsGoUnderAHeaderPerDayAndUndatedOnesAreLeftOut() {
        Date today = AccountSession.current.date;
        Date lastYear = new LocalDate(today).minusYears(1).toDate();
        List<Transaction> held = new ArrayList<>();
        // Four transactions: two today, one with no date and one a year back; the ids T0 to T3
        // follow insertion order.
        for (Date day : new Date[] {today, today, null, lastYear}) {
            Transaction t = new Transaction();
            t.date = day;
            t.transactionId = "T" + held.size();
            t.amount = new Money(new BigDecimal("-1.00"), Currency.baseCurrency);
            held.add(t);
        }
        // Replaces what the tab loads for this account, so tab() lists these four instead of the
        // server's history.
        Session.component().appStateProvider.get().setTransactions(account.accountNumber, held);

        List<TransactionItem> rows = tab(0).transactions;
        List<String> ids = new ArrayList<>();
        rows.forEach(row -> ids.add(row.transactionId));
        // Header, T0, T1, line break, header, T3: T2 has no date, so it gets no row at all, and
        // each new day opens with a break and then its own header.
        assertEquals(Arrays.asList(null, "T0", "T1", null, null, "T3"), ids);
        assertTrue(rows.get(3).cell instanceof SGCellSectionLineBreakModel);
        // the year shows only for a day outside the current one
        assertEquals(DateUtil.currentYearDate.format(today), ((SGCellSectionHeaderModel) rows.get(0).cell).leadingText.get());
        // A day outside the current year uses fullDate; today's header uses currentYearDate, whose
        // format leaves the year out.
        assertEquals(DateUtil.fullDate.format(lastYear), ((SGCellSectionHeaderModel) rows.get(4).cell).leadingText.get());
    }

    @Test
    public void aPendingForeignAmountShowsItsCurrencyAndTheMerchantsPendingNote() {
        Transaction t = new Transaction();
        t.date = AccountSession.current.date;
        t.transactionId = "P1";
        t.setStatus(Transaction.Status.Pending);
        // USD is not the base currency, so the amount is expected to carry its code.
        t.amount = new Money(new BigDecimal("-12.50"), CurrencyRegistry.getInstance().getOrCreateCurrency("USD"));
        Session.component().appStateProvider.get().setTransactions(account.accountNumber, List.of(t));
        Intent intent = new Intent(activity, TransactionDetailsHostActivity.class);
        // The details host reads the account number under this key from the wrapper's bundle.
        new TransactionDetailIntentWrapper(intent).bundle.putString("TDBAH", account.accountNumber);

        TransactionDetailsFragment page = page(intent, "P1");
        String amount = ((SGCellCenteredModel) page.presenter.viewState.cellModels.get(0)).getSubtitle().get();
        // Only the two ends are checked: the code first and the signed amount last, whatever sits
        // between them.
        assertTrue(amount, amount.startsWith("USD") && amount.endsWith("-12.50"));
        assertEquals(View.VISIBLE, page.presenter.viewState.pendingInformationVisibility.get());
        // no message type counts as the merchant's: its note links to more information
        assertTrue(page.presenter.viewState.pendingInformationModel.action instanceof PendingLearnMoreListener);
    }

    /** The details screen opened with the intent, and its page for the transaction. */
    private TransactionDetailsFragment page(Intent intent, String transactionId) {
        TransactionDetailsHostActivity details = Robolectric.buildActivity(TransactionDetailsHostActivity.class, intent).setup().get();
        // Idling the main looper lets the host's pager create its page fragments before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment host = details.getSupportFragmentManager().findFragmentById(R.id.BasicFragmentActivity_FragmentContainer);
        // the pager keeps the neighbouring pages too
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            // Every child is cast to TransactionDetailsFragment, and the page found is the one
            // whose presenter selected the id.
            if (((TransactionDetailsFragment) f).presenter.selectedTransaction.transactionId.equals(transactionId)) {
                return (TransactionDetailsFragment) f;
            }
        }
        // Null when no page holds the transaction.
        return null;
    }

    @Test
    public void aTappedRowOpensItsDetailsAtThatTransaction() {
        TransactionListFragment all = tab(0);
        // taps within half a second of the last one are dropped; the emulated clock starts near zero
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Child 0 is the day header, so child 2 is the second transaction row, the same one
        // transactions.get(2) holds.
        all.recyclerView.getChildAt(2).performClick();
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        // Only the low 16 bits carry the request code; the bits above can hold a fragment index
        // when a fragment starts the activity.
        assertEquals(300, open.requestCode & 0xffff);

        TransactionDetailsFragment page = page(open.intent, all.transactions.get(2).transactionId);
        TransactionDetailsFragment2 host = (TransactionDetailsFragment2) page.getParentFragment();
        List<Transaction> shown = host.presenter.transactionList;
        // The host presenter holds the account's whole list, and position 1 is the tapped row.
        assertEquals(2, shown.size());
        assertEquals(1, host.presenter.selectedPosition);
        assertEquals("City Power", shown.get(1).payee);
        List<SGCellModel> cells = page.presenter.viewState.cellModels;
        // In the base currency the amount shows with no currency code, unlike the USD case above.
        assertEquals("-245.90", ((SGCellCenteredModel) cells.get(0)).getSubtitle().get());
        // money out: from this account to the other party
        assertEquals(account.productName, ((SGCellFlexiModel) cells.get(3)).subtitleText.get());
        assertEquals("City Power", ((SGCellFlexiModel) cells.get(4)).subtitleText.get());
        // The last cell holds the transaction's own description.
        assertEquals("Power bill", ((SGCellFlexiModel) cells.get(cells.size() - 1)).subtitleText.get());
        // the account's own particulars, code and reference, under your details
        CellTransactionDetailModel yours = (CellTransactionDetailModel) cells.get(6);
        assertEquals(activity.getString(R.string.TransactionDetailsItem_Your_Details), yours.reference.get());
        // The cell model uses its memo, amount and date slots for the particulars, code and
        // reference.
        assertEquals(List.of("Invoice", "HJ", "8841"), List.of(yours.memo.get(), yours.amount.get(), yours.date.get()));
    }

    /**
     * Cells as the screens bind them: a list's day header shows the day in its colour; the details
     * header shows a credit's amount in green and the pending note its status line; a detail cell
     * shows only the rows its model asks for, in its text size; a flexi cell's subtitle takes the
     * colour its screen gives, and a link's image shows; an account cell's texts take their
     * colours; a simple cell shows its icon and its title's colour and style.
     */
    @Test
    public void cellsApplyEverySlotTheirScreensSet() throws Exception {
        Transaction t = new Transaction();
        t.date = AccountSession.current.date;
        t.transactionId = "D1";
        // A positive amount is a credit, which is why the header's amount is expected in green.
        t.amount = new Money(new BigDecimal("3.00"), Currency.baseCurrency);
        t.setStatus(Transaction.Status.Pending);
        Session.component().appStateProvider.get().setTransactions(account.accountNumber, List.of(t));
        TransactionListFragment list = tab(0);
        // Idling lets the RecyclerView bind its children, so child 0 below is the day header view.
        shadowOf(Looper.getMainLooper()).idle();
        SGCellSectionHeader day = (SGCellSectionHeader) list.recyclerView.getChildAt(0);
        assertEquals(DateUtil.currentYearDate.format(t.date), day.binding.leadingText.getText().toString());
        assertEquals(activity.getColor(R.color.SG_Blue_Alpha30), day.binding.leadingText.getCurrentTextColor());
        Intent intent = new Intent(activity, TransactionDetailsHostActivity.class);
        new TransactionDetailIntentWrapper(intent).bundle.putString("TDBAH", account.accountNumber);
        TransactionDetailsFragment page = page(intent, "D1");
        // the pending note's status line as the payment screens show theirs: the label, then the state
        MultiButtonBinding note = ((PaymentDetailsBinding5) DataBindingUtil.getBinding(page.requireView())).statusPanel.binding;
        // Flushes the binding so the texts are set before they are read, rather than on the next
        // frame.
        note.executePendingBindings();
        assertEquals("Status", note.subtitle.getText().toString());
        assertEquals("Pending transaction", note.footer.getText().toString());
        List<SGCellModel> cells = page.presenter.viewState.cellModels;
        // A standalone view bound to the presenter's first model; executePendingBindings2 applies
        // the model right away.
        SGCellCentered header = new SGCellCentered(activity, null);
        header.bind(cells.get(0));
        header.executePendingBindings2();
        assertEquals(activity.getColor(R.color.SG_Green), header.viewBinding.subtitleText.getCurrentTextColor());
        CellTransactionDetail date = new CellTransactionDetail(activity, null);
        date.bind(cells.get(1));
        date.executePendingBindings2();
        // The date cell shows only its fourth detail row; the fifth and eighth stay gone.
        assertEquals(View.VISIBLE, date.binding.detailText4.getVisibility());
        assertEquals(View.GONE, date.binding.detailText5.getVisibility());
        assertEquals(View.GONE, date.binding.detailText8.getVisibility());
        CellTransactionDetail yours = new CellTransactionDetail(activity, null);
        yours.bind(cells.get(6));
        yours.executePendingBindings2();
        assertEquals(View.VISIBLE, yours.binding.detailText8.getVisibility());
        // The text size is compared in pixels with one pixel of tolerance.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.SG_TextSize_Small), yours.binding.detailText8.getTextSize(), 1f);

        MyDetailsFragment myDetails = new MyDetailsFragment();
        // My details is added to the same host only to get a flexi cell coloured the way that
        // screen colours it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, myDetails).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        SGCellFlexi row = (SGCellFlexi) myDetails.binding.recyclerView.getChildAt(0);
        assertEquals(activity.getColor(R.color.SG_Blue), row.binding.captionText.getCurrentTextColor());
        // a contact link's left image
        row.bind(new ContactUsCellModelWebLink("Web", R.drawable.ic_pending, "https://example.org", "Web"));
        row.executePendingBindings2();
        assertEquals(View.VISIBLE, row.binding.iconImage.getVisibility());
        assertEquals(R.drawable.ic_pending, shadowOf(row.binding.iconImage.getDrawable()).getCreatedFromResId());
        // an account the list cannot open is dimmed
        SGCellAccount dimmed = new SGCellAccount(activity, null);
        SGCellAccountModel accountModel = new SGCellAccountModel(account.accountNumber);
        // The colour is given as a resource id, and the view resolves it; the assertion compares
        // the resolved colour.
        accountModel.amountTextColor.set(R.color.SG_Blue_Alpha30);
        dimmed.bind(accountModel);
        dimmed.executePendingBindings2();
        assertEquals(activity.getColor(R.color.SG_Blue_Alpha30), dimmed.binding.amountText.getCurrentTextColor());
        // a row of the payees' action sheet, coloured as the hub's status rows
        SGCellSimple action = new SGCellSimple(activity);
        SGCellSimpleModel actionModel = new SGCellSimpleModel();
        actionModel.details.imageResource.set(R.drawable.ic_pending);
        // Style 1 is what the font check below expects to give the bold typeface.
        actionModel.titleStyle.set(1);
        actionModel.titleColor.set(R.color.SG_Orange);
        actionModel.title.set("Pay");
        action.bind(actionModel);
        action.executePendingBindings2();
        assertEquals(View.VISIBLE, action.binding.icon.getVisibility());
        assertEquals(R.drawable.ic_pending, shadowOf(action.binding.icon.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getColor(R.color.SG_Orange), action.binding.titleText.getCurrentTextColor());
        assertEquals(ResourcesCompat.getFont(activity, R.font.serranopro_bold), action.binding.titleText.getTypeface());
    }
}
