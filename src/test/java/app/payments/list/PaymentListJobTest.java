/*
 * Exercises the upcoming payments list and the payment details logic against the replacement bank
 * server in two ways: by constructing view logic and presenters directly, and by opening real
 * activities under Robolectric. Each test first arranges data by changing server.state. It then
 * starts a load and waits with Session.idleUntil until cells, footer flags or recorded callbacks
 * appear. View interfaces are met with dynamic proxies that log every method name into heard. The
 * app holds its targets only weakly, so each proxy is also kept in recorders to stop it being
 * collected mid-test. The screen tests open the hub, pick the list from the nav drawer, click a
 * row, and build the activity that row started from the captured intent.
 */
package app.payments.list;

import static server.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import app.account.session.SessionState;
import app.di2.AppComponent;
import app.payment.details.view.PaymentDetailsViewLogic;
import app.payments.instructions.provider.UpdatePaymentInstructionProvider;
import app.payments.list.ui.details.AutoPaymentDetailsPresenter;
import app.payments.list.ui.details.PaymentDetailsPresenter;
import app.payments.mapper.PaymentMapper;
import app.payments.scheduled.view.PaymentDetailView;
import app.proxy.WeakProxies;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectionheader.SGCellSectionHeaderModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetails;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment.AlertDialogEvent;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import nz.co.belretro.droidbusinessbanking.features.paymentdetails.ui.PaymentDetailsActivity;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.details.international.ui.PaymentDetailsInternationalActivity;
import nz.co.belretro.droidbusinessbanking.features.payments.BasePaymentListViewLogic;
import server.BankServer;
import server.BankState;
import server.Screens;
import server.Session;

/**
 * The upcoming payments list (payments and automatic payments read from the replacement server into list cells) and an
 * automatic payment's details, changed and then cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentListJobTest {

    /**
     * The session, its server and the DI component are set in logOn. Tests reach server.state to
     * arrange data and the component to build view logic.
     */
    private Session session;
    private BankServer server;
    private AppComponent component;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
        server = session.server;
        component = Session.component();
    }

    @After
    public void stopServer() {
        session.stop();
    }

    /**
     * Every call builds a new PaymentListViewLogic with empty cells. The one SessionState goes to
     * both the mapper and the logic, so payments mapped during a load are held where findPayment
     * and the details screens look for them.
     */
    private PaymentListViewLogic logic() {
        Context context = RuntimeEnvironment.getApplication();
        SessionState session = component.encryptionProvider.get();
        return new PaymentListViewLogic(context, component.getTokenStore(), component.getSessionStore(),
                new PaymentMapper(context, session, component.apiServiceProvider.get(), component.getTokenStore()),
                session, component.delayedCallbackProvider.get(), component.getPaymentListView());
    }

    /**
     * Keeps only the subtitle of each payment cell, in list order, skipping headers and other
     * cells. Cells fill in asynchronously, so tests poll this until the expected count appears.
     */
    private static List<String> payees(BasePaymentListViewLogic logic) {
        List<String> names = new ArrayList<>();
        for (SGCellModel cell : logic.cells) {
            if (cell instanceof BasePaymentListViewLogic.SGPaymentListFlexiCellModel) {
                names.add(((BasePaymentListViewLogic.SGPaymentListFlexiCellModel) cell).subtitleText.get());
            }
        }
        return names;
    }

    @Test
    public void listShowsPaymentsAndAutomaticPayments() throws Exception {
        PaymentListViewLogic logic = logic();
        logic.loadPayments();
        // Three rows are expected from the server's starting data: one one-off bill and two
        // automatic payments.
        Session.idleUntil(() -> payees(logic).size() == 3);
        // by date, then by payee: the bill tomorrow, then both automatic payments a week out under one heading
        assertEquals(List.of("Metro Water", "Rent", "Van lease"), payees(logic));
        List<String> shown = new ArrayList<>();
        for (SGCellModel cell : logic.cells) {
            if (cell instanceof SGCellSectionHeaderModel) shown.add("header");
            if (cell instanceof BasePaymentListViewLogic.SGPaymentListFlexiCellModel) {
                shown.add(((BasePaymentListViewLogic.SGPaymentListFlexiCellModel) cell).badgeText.get());
            }
        }
        // Each date group opens with a header. Each payment cell's badge shows its amount with a
        // thousands separator, so 1250 appears as "1,250.00".
        assertEquals(List.of("header", "310.50", "header", "1,250.00", "420.00"), shown);
        // The footer stays hidden when both the payment load and the automatic-payment load
        // succeed.
        assertFalse(logic.showFooter.get());
    }

    @Test
    public void oneBadAutomaticPaymentDropsThemAllAndSaysSo() throws Exception {
        ((java.util.Map<?, ?>) server.state.instructions.get(1).get("thisParty")).remove("accountId");
        PaymentListViewLogic logic = logic();
        logic.loadPayments();
        // The wait is on the footer, because the footer is what shows that the failed load has
        // been handled.
        Session.idleUntil(() -> logic.showFooter.get());
        assertEquals(List.of("Metro Water"), payees(logic));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.PaymentList_AutomaticPaymentsFailedToLoad),
                logic.footerCell.title.get());
    }

    /**
     * Method names from every recorder in the test, in call order. Later waits and asserts read
     * it, and it is only emptied by an explicit clear.
     */
    private final List<String> heard = new ArrayList<>();

    /** The app holds its views weakly: the test keeps every recorder it hands out. */
    private final List<Object> recorders = new ArrayList<>();

    /**
     * The handler logs the method name and returns null for every call; the ternary yields null on
     * both branches. Whatever each recorder is cast to, it is kept in recorders for the test's
     * whole run.
     */
    private <T> T recorder(Class<T> type) {
        T recorder = type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> heard.add(method.getName()) ? null : null));
        recorders.add(recorder);
        return recorder;
    }

    @Test
    public void detailsShowThenTheAmountChangesThenThePaymentIsCancelled() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SessionState session = component.encryptionProvider.get();
        Map<String, Object> rent = server.state.instructions.get(0);
        String id = (String) rent.get("id");
        AutoPaymentDetailsPresenter presenter = new AutoPaymentDetailsPresenter(context, session, component.getTokenStore(),
                component.getPaymentListView(), component.eventBusProvider.get());
        // The recorder is wrapped by WeakProxies as the presenter's targetClass; the recorders
        // list is what keeps it reachable.
        presenter.target = WeakProxies.newProxy(recorder(PaymentDetailsPresenter.DetailsView.class), presenter.targetClass);
        presenter.paymentId = id;
        // the list is loaded first: the session keeps the details of the payments it lists
        PaymentListViewLogic list = logic();
        list.loadPayments();
        Session.idleUntil(() -> payees(list).size() == 3);

        // The presenter calls hideDialog once the details load is finished, so its appearance in
        // heard is the signal to assert.
        presenter.showMessage(id);
        Session.idleUntil(() -> heard.contains("hideDialog"));
        // heard is passed as the failure message, so a failing run prints the view calls that did
        // arrive.
        assertEquals(heard.toString(), "Rent", presenter.models.payeeModel.subtitle.get());
        assertEquals("Monthly", presenter.models.frequency.subtitle.get());
        assertEquals("1,250.00", presenter.models.amountModel.subtitle.get());
        // the payee's account is shown as bank-branch-number-suffix; the statement details are the payee's
        assertEquals("12-3140-0021341-00", presenter.models.payeeModel.hint.get());
        assertEquals("HJ Ltd", presenter.models.statementModel.theirParticularsInput.get());
        assertEquals("Rent", presenter.models.statementModel.theirReferenceInput.get());
        assertTrue(presenter.isDeleteButtonVisible.get());

        // The amount is changed on the payment object the session holds, the one the list load
        // mapped, and that object is what the update provider sends.
        BasePayment payment = session.findPayment(id);
        payment.amount = new Money(new BigDecimal("1300.00"));
        UpdatePaymentInstructionProvider update = new UpdatePaymentInstructionProvider(context, component.apiServiceProvider.get(), session);
        PaymentDetailView.PaymentActionCallback updated = recorder(PaymentDetailView.PaymentActionCallback.class);
        update.setTarget(updated);
        update.showPayment(payment);
        Session.idleUntil(() -> heard.contains("onSuccess"));
        // compareTo ignores scale, so the server's value passes whether it is held as 1300 or as
        // 1300.00.
        assertEquals(0, new BigDecimal("1300.00").compareTo((BigDecimal) rent.get("amount")));

        // confirming the delete dialog cancels the instruction and closes the screen with a result
        presenter.onEvent(new AlertDialogEvent(1001, AlertDialogEvent.Action.ButtonPositiveSelected));
        Session.idleUntil(() -> heard.contains("setResultAndFinish"));
        // Of the two instructions, only the other one remains at the server.
        assertEquals(1, server.state.instructions.size());

        // deleting it again: the server no longer knows it, and the screen says so instead of closing
        heard.clear();
        presenter.loadPayment(id);
        Session.idleUntil(() -> heard.contains("showErrorDialog") || heard.contains("showErrorMessage"));
        // The progress indicator is hidden and an error dialog shown, with no setResultAndFinish,
        // so the screen stays open.
        assertEquals(List.of("hideProgress", "showErrorDialog"), heard);
    }

    /** A bill payment the bank is retrying for want of funds: once the money is there, Retry on its details makes it. */
    @Test
    public void aPaymentTheBankIsRetryingIsRetriedFromItsDetails() {
        BankState state = server.state;
        // A bill of 20000 from the first account, due tomorrow, is refused at authorisation. It is
        // left in RETRYING status, and a 10000 deposit is then recorded before the retry.
        BankState.Payment owed = state.pay("BP", state.account(0), null, "Metro Water", new BigDecimal("20000.00"),
                java.time.LocalDate.now().plusDays(1).toString(), "HJ", "Water", "Q4", false);
        assertFalse(state.authorise(owed));
        assertEquals("RETRYING", owed.status);
        state.record(state.account(0), new BigDecimal("10000.00"), "Deposit", "Bay Builders", "", "", "");
        PaymentListViewLogic list = logic();
        list.loadPayments();
        // Four rows this time: the three from the starting data plus this bill.
        Session.idleUntil(() -> payees(list).size() == 4);
        PaymentDetailsViewLogic details = component.getPaymentDetailsViewLogic();
        details.target = WeakProxies.newProxy(recorder(PaymentDetailsViewLogic.PaymentDetailsView.class), details.targetClass);
        details.loadPayment(owed.id);
        Session.idleUntil(() -> heard.contains("renderPayment"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.PaymentDetails_ButtonTextRetry),
                details.viewModel.actionCell.multiButton.primaryText.get());

        BigDecimal before = state.account(0).balance;
        // Asking for Retry raises a confirmation, and the positive dialog event answers it. The
        // dialog id passed must be the one the logic checks.
        PaymentDetailsViewLogic.runPaymentAction(details, PaymentDetailsViewLogic.PaymentAction.Retry);
        details.onEvent(new AlertDialogEvent(1003, AlertDialogEvent.Action.ButtonPositiveSelected));
        Session.idleUntil(() -> heard.contains("setResult"));
        assertEquals("PROCESSED", owed.status);
        // The balance drops by exactly the bill's amount, so the retry charged it once.
        assertEquals(before.subtract(new BigDecimal("20000.00")), state.account(0).balance);
    }

    @Test
    public void paymentDetailsShowABillPaymentWhichCanBeDeleted() {
        PaymentListViewLogic list = logic();
        list.loadPayments();
        Session.idleUntil(() -> payees(list).size() == 3);
        // The first entry in server.state.payments is the one-off bill, since the other two rows
        // are instructions.
        String id = server.state.payments.get(0).id;
        PaymentDetailsViewLogic details = component.getPaymentDetailsViewLogic();
        details.target = WeakProxies.newProxy(recorder(PaymentDetailsViewLogic.PaymentDetailsView.class), details.targetClass);

        // as the list opens it: the payment the session holds, its details from the server
        details.loadPayment(id);
        Session.idleUntil(() -> heard.contains("renderPayment"));
        assertEquals("Metro Water", details.viewModel.payeeModel.subtitleText.get());
        assertEquals("Operating", details.viewModel.fromAccountModel.subtitleText.get());
        assertTrue(details.viewModel.contentShown.get());

        // delete, confirmed: the server drops it and the screen closes with a result
        PaymentDetailsViewLogic.runPaymentAction(details, PaymentDetailsViewLogic.PaymentAction.Delete);
        details.onEvent(new AlertDialogEvent(1001, AlertDialogEvent.Action.ButtonPositiveSelected));
        Session.idleUntil(() -> heard.contains("setResult"));
        // The bill was the only one-off payment, so deleting it leaves the server's payment list
        // empty.
        assertTrue(server.state.payments.isEmpty());
    }
    /** The hub opened on the payment list, as its nav menu opens it. */
    private static BusinessFenleToActivity paymentListScreen() {
        // The drawer is opened without animation, and the looper is run on 400 ms so the menu is
        // laid out before its "Upcoming payments" entry is searched for. The click goes to the
        // enclosing row, the view that holds the row's click handling, not to the text inside it.
        BusinessFenleToActivity hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup().get();
        ((DrawerLayout) hub.findViewById(R.id.FenleToActivity_DrawerLayout)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        row(Screens.shown(hub.findViewById(R.id.FenleToActivity_NavDrawer), "Upcoming payments")).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return hub;
    }

    /** From the hub's payment list, the details screen that the payee's row opens. */
    private static <T extends android.app.Activity> T details(String payee, Class<T> type) {
        // Waits until the payee's text is on screen, clicks its row, then builds the next started
        // activity from its intent. The type given must be the activity class that row actually
        // starts.
        BusinessFenleToActivity hub = paymentListScreen();
        View list = hub.findViewById(R.id.FenleToActivity_ContentContainer);
        Session.idleUntil(() -> Screens.shown(list, payee) != null);
        row(Screens.shown(list, payee)).performClick();
        return Robolectric.buildActivity(type, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    /**
     * A fixed size and density keep the screenshots and the scroll arithmetic below the same on
     * every run.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void theListScreenOpensABillPaymentWhoseStatementDetailsUnfoldAndWhoseButtonsScrollIntoView() throws Exception {
        BusinessFenleToActivity hub = paymentListScreen();
        View list = hub.findViewById(R.id.FenleToActivity_ContentContainer);
        Session.idleUntil(() -> Screens.shown(list, "Metro Water") != null);
        // a full list says nothing of an empty one
        assertNull(Screens.shown(list, RuntimeEnvironment.getApplication().getString(R.string.PaymentList_NoPayments)));

        row(Screens.shown(list, "Metro Water")).performClick();
        PaymentDetailsActivity details = Robolectric.buildActivity(PaymentDetailsActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // The whole window is searched, so views in the toolbar or dialogs count as well as the
        // content.
        View screen = details.getWindow().getDecorView();
        Session.idleUntil(() -> Screens.shown(screen, "Authorise") != null);
        Screens.shot(details, "payment-details");
        assertNotNull(Screens.shown(screen, "Date"));
        // the statement details fold away until the user opens them
        StatementDetails statement = find(screen, StatementDetails.class);
        // count skips views that are hidden or have no width or height, so a folded section
        // reports 0 fields.
        assertEquals(0, count(statement, EditText.class));
        Screens.shown(statement, "Statement details").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(count(statement, EditText.class) > 0);
        // Authorise and Delete scroll into the window
        for (String button : new String[]{"Authorise", "Delete"}) {
            View view = Screens.shown(screen, button);
            ScrollView scroll = find(screen, ScrollView.class);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            int[] top = new int[2];
            scroll.getLocationInWindow(top);
            // Scrolls by how far the button's bottom sits below the scroll view's bottom. For
            // example, a button ending at 2100 in a scroll view ending at 1800 scrolls 300 down,
            // while a button already inside gives a negative value and scrolls up.
            scroll.scrollBy(0, at[1] + view.getHeight() - (top[1] + scroll.getHeight()));
            view.getLocationInWindow(at);
            // The button must now lie wholly between the scroll view's top and bottom edges.
            assertTrue(button + " at " + at[1], at[1] >= top[1] && at[1] + view.getHeight() <= top[1] + scroll.getHeight());
        }
    }

    /** A payment the bank is retrying names who authorised it on its details. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aPaymentTheBankIsRetryingNamesItsAuthoriser() {
        BankState state = server.state;
        // Clearing the payments leaves this retrying bill as the only one-off payment, so its
        // payee names a single row.
        state.payments.clear();
        assertFalse(state.authorise(state.pay("BP", state.account(0), null, "Metro Water", new BigDecimal("20000.00"),
                java.time.LocalDate.now().plusDays(1).toString(), "HJ", "Water", "Q4", false)));
        PaymentDetailsActivity details = details("Metro Water", PaymentDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        Session.idleUntil(() -> Screens.shown(screen, "Retry") != null);
        android.widget.TextView waiting = Screens.shown(screen, "Waiting for authorisation from " + BankState.CUSTOMER_NAME), status = Screens.shown(screen, "Status");
        // the status lines keep the screen's margin, as the line under them does
        int[] at = new int[2], under = new int[2];
        status.getLocationOnScreen(at);
        waiting.getLocationOnScreen(under);
        // Compares where the text begins, location plus left padding, on both lines, so differing
        // paddings do not hide a misaligned margin.
        assertEquals(under[0] + waiting.getPaddingLeft(), at[0] + status.getPaddingLeft());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void anAutomaticPaymentsFilledFieldsKeepTheirNames() throws Exception {
        PaymentDetailsActivity automatic = details("Rent", PaymentDetailsActivity.class);
        Session.idleUntil(() -> Screens.shown(automatic.getWindow().getDecorView(), "Monthly") != null);
        Screens.shot(automatic, "payment-details-automatic");
        assertNotNull(Screens.shown(automatic.getWindow().getDecorView(), "Frequency"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void anEmptyListScreenSaysThereAreNoPayments() throws Exception {
        // Both payments and instructions are cleared, so neither load returns anything.
        server.state.payments.clear();
        server.state.instructions.clear();
        BusinessFenleToActivity hub = paymentListScreen();
        View list = hub.findViewById(R.id.FenleToActivity_ContentContainer);
        Session.idleUntil(() -> Screens.shown(list, RuntimeEnvironment.getApplication().getString(R.string.PaymentList_NoPayments)) != null);
        Screens.shot(hub, "payment-list-empty");
        // it says only that, inside the screen's margin
        assertNull(Screens.shown(list, RuntimeEnvironment.getApplication().getString(R.string.PaymentList_FooterText)));
        int[] at = new int[2];
        Screens.shown(list, RuntimeEnvironment.getApplication().getString(R.string.PaymentList_NoPayments)).getLocationInWindow(at);
        // An x above 0 shows the message is inset from the window's left edge.
        assertTrue(at[0] > 0);
    }

    /** A telegraphic transfer in the list opens on the international payment's details, with its payee and amount. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aTelegraphicTransferOpensOnItsInternationalDetails() throws Exception {
        BankState state = server.state;
        // An "INTL" payment with no date is added on top of the starting data.
        state.pay("INTL", state.account(0), null, "Pacific Timber Exports", new BigDecimal("2500.00"), null, "PO 5521", "TIMB", "Dec", false);
        PaymentDetailsInternationalActivity details = details("Pacific Timber Exports", PaymentDetailsInternationalActivity.class);
        View spinner = details.findViewById(R.id.PaymentDetailsInternationalFragment_ProgressSpinnerOverlay);
        // The overlay spinner is GONE once the international details have loaded, and the asserts
        // below wait for that.
        Session.idleUntil(() -> spinner.getVisibility() == View.GONE);
        Screens.shot(details, "upcoming-telegraphic-transfer-details");
        assertEquals("Pacific Timber Exports", ((TextView) details.findViewById(R.id.PaymentDetailsInternationalFragment_ToAccountPrimaryText)).getText().toString());
        // A contains check looks only for the formatted figure, not for whatever text surrounds
        // it.
        assertTrue(((TextView) details.findViewById(R.id.PaymentDetailsInternationalFragment_AmountText)).getText().toString().contains("2,500.00"));
    }

    /** The list row holding the view. */
    public static View row(View view) {
        // Climbs until the parent is a RecyclerView. The view must sit inside one, as the loop has
        // no other stop.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** How many visible views of the type show, with room, under the view. */
    static int count(View view, Class<?> type) {
        // A hidden or gone view ends the count for its whole subtree, even if its children are
        // marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        // A view counts only if it is of the type and has a width and height above zero; its
        // children are then counted in turn.
        int found = type.isInstance(view) && view.getWidth() > 0 && view.getHeight() > 0 ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found += count(((ViewGroup) view).getChildAt(i), type);
        }
        return found;
    }
}
