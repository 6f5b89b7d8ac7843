/*
 * Drives the make-a-payment form against a local bank server after a real logon. Each test builds
 * the form's presenter from the app component's providers, with a proxy view that logs what the
 * form asks of the screen. A PaymentPresenter subclass captures the request handed to it before
 * passing it on. Tests fill the form's cell models, submit, and check the request, the server's
 * new payment and the session's recent items. The last tests go through the real screens instead,
 * opening them from the navigation drawer.
 */
package app.makepayment.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.reflect.Proxy;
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

import accounts.model.AccountSession;
import app.payment.PaymentPresenter;
import app.dalnoto.BillPayeesRequestProvider;
import app.dalnoto.DalnoToCreator;
import app.di2.AppComponent;
import app.payment.picker.contract.AccountPickerContract;
import app.payments.makepayment.BusinessMakePaymentProvider;
import app.payments.list.PaymentListJobTest;
import app.payments.model3.PaymentRequest;
import app.session.summary.SessionSummary;
import app.payments.provider.PaymentFrequenciesProvider;
import app.scheduler.impl.HandlerScheduler;
import app.ui.BitmapLoader;
import nz.co.belretro.droidbanking.styleguide.cellpicker.ui.SGCellPickerWrapperActivity;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.AccountPickerModel;
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.PayeePickerModel;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetails;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import server.BankState;
import server.Screens;
import server.Session;
import ui.clipboard.ClipboardDataProviderImpl;

/**
 * Making a payment through the form's presenter against the replacement server: the payees come from the server, the
 * request carries the payee, amount and statement details, and the server makes the payment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class MakePaymentJobTest {

    /**
     * Opened before each test and stopped after it, so every test starts from a fresh server
     * state.
     */
    private Session session;
    private final AppComponent component = Session.component();
    /**
     * Keeps strong references to the proxies and presenters for the whole test, so nothing the
     * test built can be collected while replies are still due.
     */
    private final List<Object> keep = new ArrayList<>();

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    /**
     * One-element arrays let the anonymous submitter write the captured request and account from
     * inside its override.
     */
    private final PaymentRequest[] sent = new PaymentRequest[1];
    private final String[] from = new String[1];
    /**
     * Request codes passed to startActivityForResult, used to wait until a picker has been asked
     * for.
     */
    private final List<Integer> opened = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    /**
     * Dialogs the form shows, so a test can read their arguments and press their buttons itself.
     */
    private final List<BNZMaterialAlertDialogFragment> dialogs = new ArrayList<>();

    /** The form's presenter as the screen sets it up, with a submitter that records the request it is handed. */
    private MakePaymentPresenter presenter() {
        Context context = RuntimeEnvironment.getApplication();
        // The override records the account and request, then calls super, so the payment still
        // reaches the server.
        PaymentPresenter submitter = new PaymentPresenter(context, component.getNavigationStore(), component.apiServiceProvider.get(), component.getTokenStore()) {
            @Override
            public void showAuthRequest(String account, PaymentRequest request, boolean authorise, boolean both, boolean receipt) {
                from[0] = account;
                sent[0] = request;
                super.showAuthRequest(account, request, authorise, both, receipt);
            }
        };
        // The account picker is a proxy that answers every call with null, and the runnable does
        // nothing.
        MakePaymentPresenter presenter = new MakePaymentPresenter(context, component.getTokenStore(), component.getNavigationStore(),
                new BusinessMakePaymentProvider(context, component.sessionStateProvider.get(), component.eventBusProvider.get(), component.getTokenStore()),
                new BillPayeesRequestProvider(context, component.apiServiceProvider.get(), component.getTokenStore()), submitter,
                component.eventHandlerProvider.get(), component.getAnalyticsConfig(),
                new PaymentFrequenciesProvider(context, component.getNavigationStore(), component.apiServiceProvider.get()),
                (AccountPickerContract) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AccountPickerContract.class}, (p, m, a) -> null),
                () -> { }, new HandlerScheduler(), new ClipboardDataProviderImpl(context, component.getTokenStore()),
                new DalnoToCreator(component.apiServiceProvider.get(), component.getNavigationStore(), component.getAnalyticsConfig()),
                new BitmapLoader(component.imageLoaderProvider.get(), component.getAnalyticsConfig(), Math::round, context));
        // Logs every view method by name and returns null for all of them. It also keeps the
        // second argument of startActivityForResult, the request code, and each dialog passed to
        // showDialog.
        MakePaymentPresenter.MakePaymentView view = (MakePaymentPresenter.MakePaymentView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MakePaymentPresenter.MakePaymentView.class}, (p, m, a) -> {
                    if (m.getName().equals("startActivityForResult")) opened.add((Integer) a[1]);
                    calls.add(m.getName());
                    if (m.getName().equals("showDialog")) dialogs.add((BNZMaterialAlertDialogFragment) a[0]);
                    return null;
                });
        keep.add(view);
        keep.add(presenter);
        // The view is attached before the form cells and the reset, so anything the presenter
        // shows from then on reaches the log.
        presenter.setTarget(view);
        // the form cells the screen gives the presenter
        presenter.descriptionModel = new SGCellFormModel();
        presenter.referenceModel = new SGCellFormModel();
        presenter.amountModel = new SGCellFormModel();
        presenter.dateModel = new SGCellFormModel();
        presenter.frequencyModel = new SGCellFormModel();
        presenter.codeModel = new SGCellFormModel();
        // The form is reset only once every cell model is in place.
        presenter.resetForm();
        presenter.currentFromAccount = new AccountPickerModel();
        // The from-account picker's subtitle holds account 0's number, and this subtitle is what
        // the submitter receives as the paying account.
        presenter.currentFromAccount.subtitle = AccountSession.current.getAccountById(0).accountNumber;
        return presenter;
    }

    @Test
    public void aBillPaymentCarriesThePayeeAndItsStatementDetails() {
        // The seeded payee is changed before the presenter loads payees, so the "fromParticulars"
        // value travels from the server into the request.
        Map<String, Object> seeded = session.server.state.payees.get(0);
        seeded.put("fromParticulars", "Harbour");
        MakePaymentPresenter presenter = presenter();
        presenter.loadPayees();
        // Bill payees arrive from the server asynchronously, so the test waits until the one with
        // reference "0" is listed.
        Session.idleUntil(() -> presenter.payeeModels.stream().anyMatch(m -> "0".equals(m.reference)));
        PayeePickerModel payee = presenter.payeeModels.stream().filter(m -> "0".equals(m.reference)).findFirst().get();
        presenter.setPayee(payee);
        presenter.amountModel.input.set("42.50");
        // pay: the confirmation names the amount, the account and the payee; confirming submits the payment
        new MultiButtonCallback(presenter).onClick();
        // The confirmation is only shown, not submitted; its arguments hold the text checked
        // below.
        android.os.Bundle confirm = dialogs.get(0).getArguments();
        // The text joins amount, account product name, payee name and identifier, the last two
        // separated by a dash.
        assertEquals("Pay $42.50 from " + AccountSession.current.getAccountById(0).productName + " to "
                + seeded.get("payeeName") + " \u2014 " + seeded.get("identifier"), confirm.getString("MADFT"));
        assertTrue(confirm.getString("MADFM").startsWith(RuntimeEnvironment.getApplication().getString(nz.co.belretro.droidbusinessbanking.R.string.Payments_Footnote12)));
        // Pressing the positive button is what submits.
        dialogs.get(0).callback.onPositiveSelected();

        assertNotNull("nothing was submitted", sent[0]);
        // The account handed over is the picker's subtitle, not an account index.
        assertEquals(presenter.currentFromAccount.subtitle, from[0]);
        // For a bill payment the payee id is sent as a string, and the payee's particulars, code
        // and reference go to the other side's statement details.
        assertEquals(String.valueOf(seeded.get("payeeId")), sent[0].toPayee.billPayment.dalnoto);
        assertEquals("42.50", sent[0].amount);
        assertEquals(seeded.get("toParticulars"), sent[0].toStatementDetails.particulars);
        assertEquals(seeded.get("toCode"), sent[0].toStatementDetails.code);
        assertEquals(seeded.get("toReference"), sent[0].toStatementDetails.reference);
        assertEquals("Harbour", sent[0].fromStatementDetails.particulars);

        // the bank makes the payment, which joins the payments authorised this session
        Session.idleUntil(() -> calls.contains("showPaymentSaved"));
        // The newest payment on the server is the last one in its list.
        BankState.Payment made = session.server.state.payments.get(session.server.state.payments.size() - 1);
        assertEquals(seeded.get("payeeName"), made.payee);
        assertEquals(new java.math.BigDecimal("42.50"), made.amount);
        // The newest recent item is first, titled "payee - identifier" with the amount as
        // subtitle, e.g. "42.50".
        SessionSummary.Record record = component.sessionStateProvider.get().getRecentItems().get(0);
        assertEquals(seeded.get("payeeName") + " - " + seeded.get("identifier"), record.title);
        assertEquals("42.50", record.subtitle);
    }

    @Test
    public void aOneOffPaymentCarriesTheAccountNumberInParts() {
        MakePaymentPresenter presenter = presenter();
        presenter.loadPayees();
        // The one-off payee entry, reference "-999", is listed without waiting for the server,
        // unlike the bill payees.
        presenter.setPayee(presenter.payeeModels.stream().filter(m -> "-999".equals(m.reference)).findFirst().get());
        presenter.descriptionModel.input.set("Bay Builders");
        // The account number goes into the reference cell and the payee's reference into the code
        // cell.
        presenter.referenceModel.input.set("12-3456-0123456-00");
        presenter.codeModel.input.set("Harbour Ltd");
        presenter.amountModel.input.set("19.95");
        presenter.statementListener.onTheirReferenceChanged("Inv 1042");
        // The approval result submits straight away with no confirmation dialog, and sent is read
        // without idling.
        presenter.paymentCreateListener.onApprovalResult(false, false);

        PaymentRequest.PaymentDestination.OneOffPayment oneOff = sent[0].toPayee.oneOff;
        // "12-3456-0123456-00" is split on its dashes into bank 12, branch 3456, account 0123456
        // and suffix 00.
        assertEquals("12", oneOff.account.bankCode);
        assertEquals("3456", oneOff.account.branchCode);
        assertEquals("0123456", oneOff.account.accountNumber);
        assertEquals("00", oneOff.account.suffix);
        assertEquals("Bay Builders", oneOff.payeeName);
        assertEquals("Harbour Ltd", oneOff.reference);
        assertEquals("Inv 1042", sent[0].toStatementDetails.reference);
        // A one-off payment carries no bill-payment payee.
        assertEquals(null, sent[0].toPayee.billPayment);
    }

    @Test
    public void theFrequencyPickerOffersTheServersFrequencies() {
        MakePaymentPresenter presenter = presenter();
        // The listener ignores the clicked view, so null is enough.
        new FrequencyClickListener(presenter).onClick(null);
        // The frequencies come from the server, so the test waits until the view is asked to start
        // an activity with request code 127.
        Session.idleUntil(() -> opened.contains(127));

        List<String> titles = new ArrayList<>();
        for (Object cell : app.databinding2.CellListHolder.instance.items) {
            titles.add(((nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel) cell).title.get());
        }
        // The first cell is left out; the rest must match the server's frequencies in order.
        assertEquals(List.of("Weekly", "Fortnightly", "Monthly", "Quarterly"), titles.subList(1, titles.size()));
    }

    /** Submit shows only for a complete form: a positive amount, and for a one-off payee a name and a checked account number. */
    @Test
    public void submitShowsOnlyForACompleteForm() {
        MakePaymentPresenter presenter = presenter();
        presenter.loadPayees();
        presenter.setPayee(presenter.payeeModels.stream().filter(m -> "-999".equals(m.reference)).findFirst().get());
        // The from account is made a selectable account-type picker item, so only the payee fields
        // and amount decide submit.
        presenter.currentFromAccount.setPickerType(nz.co.belretro.droidbusinessbanking.common.features.itempicker.logic.providers.AbstractPickerItemListProvider.ItemType.Account);
        presenter.currentFromAccount.selectable = true;
        presenter.descriptionModel.input.set("Bay Builders");
        presenter.referenceModel.input.set("12-3456-0123456-00");
        presenter.codeModel.input.set("Harbour Ltd");
        List<Boolean> shown = new ArrayList<>();
        // All three amounts leave submit hidden: "0.00" and "-5" are not positive, and with
        // "19.95" the account number has not yet been checked.
        for (String amount : new String[]{"0.00", "-5", "19.95"}) {
            presenter.amountModel.input.set(amount);
            presenter.updateSubmitEnabled();
            shown.add(presenter.formState.submitButton.isPrimaryVisible.get());
        }
        // Marking the account number valid shows submit without calling updateSubmitEnabled, so
        // the listener re-evaluates the button itself.
        presenter.referenceListener.setAccountValid(true);
        shown.add(presenter.formState.submitButton.isPrimaryVisible.get());
        // Clearing the payee name hides submit again, which gives [false, false, false, true,
        // false].
        presenter.descriptionModel.input.set("");
        presenter.updateSubmitEnabled();
        shown.add(presenter.formState.submitButton.isPrimaryVisible.get());
        assertEquals(List.of(false, false, false, true, false), shown);
    }

    /** A tax payment (its screen is not in the tree) goes to the accounts endpoint as JSON through the same payment presenter. */
    @Test
    public void aTaxPaymentIsMadeThroughThePaymentPresenter() {
        PaymentPresenter taxes = new PaymentPresenter(RuntimeEnvironment.getApplication(), component.getNavigationStore(),
                component.apiServiceProvider.get(), component.getTokenStore());
        app.bank.business.mobile.common.features.payments.authorisation.presenter.contract.AuthRequestView.AuthRequestViewListener answer =
                (app.bank.business.mobile.common.features.payments.authorisation.presenter.contract.AuthRequestView.AuthRequestViewListener)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{app.bank.business.mobile.common.features.payments.authorisation.presenter.contract.AuthRequestView.AuthRequestViewListener.class},
                        (p, m, a) -> calls.add(m.getName()));
        keep.add(answer);
        // The listener is attached before the request, so the server's answer has somewhere to go.
        taxes.setTarget(answer);
        PaymentRequest request = new PaymentRequest();
        request.amount = "120.00";
        request.date = java.time.LocalDate.now().toString();
        request.toPayee.taxPayment = request.toPayee.new TaxPaymentDetails();
        request.toPayee.taxPayment.ird = "123-456-789";
        request.toPayee.taxPayment.taxType.taxTypeCode = "GST";
        // With all three flags false, showAuthRequest sends the request straight to the server.
        taxes.showAuthRequest(AccountSession.current.getAccountById(0).accountNumber, request, false, false, false);
        // Waits only for the first callback; it must be onAuthRequestResult and nothing else.
        Session.idleUntil(() -> !calls.isEmpty());

        assertEquals(List.of("onAuthRequestResult"), calls);
        BankState.Payment made = session.server.state.payments.get(session.server.state.payments.size() - 1);
        // The server records tax payments under its fixed payee name, with the IRD number as
        // particulars.
        assertEquals("Inland Revenue", made.payee);
        assertEquals("123-456-789", made.particulars);
    }
    @Test
    @Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp")
    public void thePayeeSearchOnTheFormSaysWhenNoPayeeMatches() {
        BusinessFenleToActivity hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup().get();
        ((DrawerLayout) hub.findViewById(R.id.FenleToActivity_DrawerLayout)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        PaymentListJobTest.row(Screens.shown(hub.findViewById(R.id.FenleToActivity_NavDrawer), "Make a payment")).performClick();
        // Idles for a while after the click, so the form screen is shown before it is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // the To side of the form's header opens the payee picker
        ((View) Screens.shown(hub.getWindow().getDecorView(), "Someone new").getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is started by intent, so it is built from the intent the hub asked to start.
        Intent pick = shadowOf(hub).getNextStartedActivity();
        SGCellPickerWrapperActivity picker = Robolectric.buildActivity(SGCellPickerWrapperActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Screens.shown(picker.getWindow().getDecorView(), "City Power"));

        // the picker's search bar above the list
        Screens.find(picker.getWindow().getDecorView(), EditText.class).setText("zzz");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Screens.shown(picker.getWindow().getDecorView(), picker.getString(R.string.Search_NoResults)));
    }

    @Test
    @Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theStatementDetailsNameTheirSectionsAndCopyButtons() throws Exception {
        BusinessFenleToActivity hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup().get();
        ((DrawerLayout) hub.findViewById(R.id.FenleToActivity_DrawerLayout)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        PaymentListJobTest.row(Screens.shown(hub.findViewById(R.id.FenleToActivity_NavDrawer), "Make a payment")).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Screens.shown(hub.getWindow().getDecorView(), "Statement details").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The first text field found in the panel is the one on the customer's own side.
        View panel = Screens.find(hub.getWindow().getDecorView(), StatementDetails.class);
        Screens.find(panel, EditText.class).setText("Harbour");
        // Scrolls the whole panel into view before the copy button is clicked.
        panel.requestRectangleOnScreen(new Rect(0, 0, panel.getWidth(), panel.getHeight()), true);
        Screens.shown(panel, "Copy to their statement").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.shot(hub, "make-payment-statement");
        assertNotNull(Screens.shown(panel, "On your statement"));
        assertNotNull(Screens.shown(panel, "On their statement"));
        // each filled row keeps its name, and the panel keeps the form's margin
        assertNotNull(Screens.shown(panel.findViewById(R.id.theirParticularsLabel), "Particulars"));
        // Compares x positions on screen; the section heading must start level with the form's
        // fields.
        int[] form = new int[2], section = new int[2];
        Screens.shown(hub.getWindow().getDecorView(), "Your name").getLocationOnScreen(form);
        Screens.shown(panel, "On your statement").getLocationOnScreen(section);
        assertEquals(form[0], section[0]);
        // Copying fills the other side's particulars field with the same text.
        assertEquals("Harbour", Screens.find(panel.findViewById(R.id.theirParticularsTextContainer), EditText.class).getText().toString());
    }
}
