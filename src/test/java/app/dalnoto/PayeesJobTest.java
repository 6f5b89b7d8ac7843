/*
 * Exercises the payee screens and their request helpers against an in-process bank server that
 * Session.logOn starts before each test and that is stopped after it. Each test wires real app
 * classes from the AppComponent, starts a request, and idles until a callback has recorded
 * something. It then checks both the server's stored payee maps and the navigation store where the
 * app keeps its payee list. Callbacks append labels to the shared heard list, which is both the
 * wait condition and what the tests assert on.
 */
package app.dalnoto;

import static org.junit.Assert.assertEquals;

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

import app.dalnoto.editor.DalnoToEditor;
import app.dalnoto.impl.DalnoToServiceImpl;
import app.dalnoto.model.DalnoTo;
import app.di2.AppComponent;
import app.payees.edit.EditPayeePresenter;
import app.payments.model2.BillPaymentResource;
import app.ui.picker.AccountRecord;
import app.scheduler.impl.HandlerScheduler;
import app.ui.BitmapLoader;
import dalnoto.picker.DalnoToPickerPresenter;
import payees.list.navigation.PayeeNavigator;
import payees.list.navigation.PayeeNavigatorImpl;
import ui.cell.search.SearchFilter;
import app.zallenix.taxtype.selection.TaxTypeSelectionView;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment.AlertDialogEvent;
import ui.clipboard.ClipboardDataProviderImpl;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.features.payees.edit.ui.BusinessEditPayeeActivity;
import server.BankServer;
import server.Screens;
import server.Session;

/** Listing, adding, editing and deleting payees against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class PayeesJobTest {

    /**
     * Replaced before every test by logOn, so each test sees a freshly started server and its
     * payee state.
     */
    private Session session;
    private BankServer server;
    private final AppComponent component = Session.component();
    /**
     * Holds labels such as "failure 500" or a view method name. The waits end when it becomes
     * non-empty, so it must be cleared before a wait that should see only later calls.
     */
    private final List<String> heard = new ArrayList<>();
    /** The app holds its listeners weakly; the test keeps them. */
    private final List<Object> keep = new ArrayList<>();

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
        server = session.server;
    }

    @After
    public void stopServer() {
        session.stop();
    }

    /**
     * The conditions passed here end on either success or failure, so the assertions that follow
     * are what tell the two apart.
     */
    private void await(java.util.function.BooleanSupplier answered) {
        Session.idleUntil(answered);
    }

    /**
     * A new provider is made on each call, so a listener set on one provider is not seen by
     * another.
     */
    private BillPayeesRequestProvider provider() {
        return new BillPayeesRequestProvider(RuntimeEnvironment.getApplication(), component.apiServiceProvider.get(), component.getTokenStore());
    }

    @Test
    public void anAddedPayeeIsStoredWithItsStatementDetailsAndHandedBack() throws Exception {
        DalnoToCreator creator = new DalnoToCreator(component.apiServiceProvider.get(), component.getNavigationStore(), component.getAnalyticsConfig());
        // A one-element array lets the anonymous callback hand the payee out; the wait below ends
        // when either it is set or an error has been recorded.
        BillPaymentResource[] added = new BillPaymentResource[1];
        DalnoToEditor.DalnoToEditCallback callback = new DalnoToEditor.DalnoToEditCallback() {
            public void onFailure(int code, String reason) { heard.add("failure " + code); }
            public void onError(String message) { heard.add("error " + message); }
            public void onAdded(BillPaymentResource payee) { added[0] = payee; }
        };
        creator.setCallback(callback);
        keep.add(callback);
        DalnoTo payee = new DalnoTo();
        payee.payerName = "Harbour Timber";
        payee.identifier = "12-3456-7890123-00";
        payee.payeeName = "Bay Builders";
        payee.reference = "Timber";
        payee.companyKey = "CreatePayee";
        // their particulars, code, reference are code, name, number; yours are type, branch, suffix
        payee.details = new AccountRecord("INV-42", "Q3", "Stock", "Acme", "Ltd", "Order");
        creator.addDalnoTo(payee);
        await(() -> added[0] != null || !heard.isEmpty());

        // An empty list means neither onFailure nor onError ran before the payee was handed back.
        assertEquals(List.of(), heard);
        Map<String, Object> stored = server.state.payees.get(server.state.payees.size() - 1);
        // The payerName value is what the server stores as payeeName, and it comes back as the
        // resource's accountNumber.
        assertEquals("Harbour Timber", stored.get("payeeName"));
        // Following the AccountRecord order: the third value becomes toParticulars, the first
        // toCode and the second toReference, while the fourth to sixth fill fromCode,
        // fromReference and fromParticulars.
        assertEquals("Stock", stored.get("toParticulars"));
        assertEquals("INV-42", stored.get("toCode"));
        assertEquals("Q3", stored.get("toReference"));
        assertEquals("Order", stored.get("fromParticulars"));
        assertEquals("Acme", stored.get("fromCode"));
        assertEquals("Ltd", stored.get("fromReference"));
        assertEquals("Harbour Timber", added[0].accountNumber);
        // After a successful add, the navigation store holds as many payees as the server does.
        assertEquals(server.state.payees.size(), component.getNavigationStore().getCategories().size());
    }

    /** The edit screen's presenter over the first stored payee; its view records what it is told. */
    private EditPayeePresenter editPresenter(EditPayeePresenter.EditPayeeView view) throws Exception {
        BillPayeesRequestProvider provider = provider();
        TaxTypeSelectionView.TaxTypeSelectionListener loaded = new TaxTypeSelectionView.TaxTypeSelectionListener() {
            public void onTaxTypesLoaded(List<BillPaymentResource> billPayees) { component.getNavigationStore().setCategories(billPayees); heard.add("loaded"); }
            public void onFailure(int code, String message) { heard.add("failure " + code); }
            public void onErrorResponse(int code, String message) { heard.add("error " + code); }
        };
        // The listener copies the loaded payees into the navigation store, which is where
        // getCategoryAt(0) below reads the first payee from.
        provider.setPresenter(loaded);
        keep.add(loaded);
        keep.add(view);
        provider.clearErrors();
        // The first listener call after clearErrors ends the wait, whether it reports loaded,
        // failure or error.
        await(() -> !heard.isEmpty());
        // Cleared so that the recording view's calls start from an empty list and a test can
        // assert their exact sequence.
        heard.clear();
        EditPayeePresenter presenter = new EditPayeePresenter(RuntimeEnvironment.getApplication(), component.getTokenStore(),
                component.sessionStateProvider.get(), new HandlerScheduler(), null,
                new ClipboardDataProviderImpl(RuntimeEnvironment.getApplication(), component.getTokenStore()),
                new DalnoToServiceImpl(RuntimeEnvironment.getApplication(), component.apiServiceProvider.get()),
                component.eventHandlerProvider.get(), provider);
        presenter.setTarget(view);
        // Set directly from the store's first entry, which the load above filled.
        presenter.selectedPayee = component.getNavigationStore().getCategoryAt(0);
        keep.add(presenter);
        return presenter;
    }

    /**
     * Records every view method name except progress calls and showSavingMessage, so only outcome
     * calls such as finishWithSuccess reach heard. Every call returns null, so only void or
     * object-returning view methods can be called on it.
     */
    private EditPayeePresenter.EditPayeeView recordingView() {
        return (EditPayeePresenter.EditPayeeView) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{EditPayeePresenter.EditPayeeView.class}, (proxy, method, args) -> {
                    if (!method.getName().contains("Progress") && !method.getName().equals("showSavingMessage")) heard.add(method.getName());
                    return null;
                });
    }

    @Test
    public void anEditedPayeeIsSavedAndReadBack() throws Exception {
        // Run only to load the payee list into the navigation store so the edit intent below can
        // carry its first entry; the activity then builds its own presenter.
        editPresenter(recordingView());
        // the edit screen, opened for the first payee as the payee list opens it
        BusinessEditPayeeActivity activity = Robolectric.buildActivity(BusinessEditPayeeActivity.class, new PayeeNavigatorImpl(
                RuntimeEnvironment.getApplication()).createEditIntent(component.getNavigationStore().getCategoryAt(0), null)).setup().get();
        EditPayeePresenter presenter = activity.presenter4;
        Screens.type(activity, presenter.models.identifierForm, "P1");
        Screens.type(activity, presenter.models.payerNameForm, "Harbour Ltd");
        Screens.type(activity, presenter.models.payeeNameForm, "City Power Ltd");
        Screens.type(activity, presenter.models.accountNumberForm, "01-0200-0456889-00");
        // The statement details are set on the presenter directly, while the other fields are
        // typed into the activity's forms.
        presenter.statementDetails = new AccountRecord("HJ", "May", "Inv 77", "", "", "");
        presenter.savePayee();
        // A successful save finishes the activity, so isFinishing serves as the completion signal.
        Session.idleUntil(activity::isFinishing);

        // From AccountRecord("HJ", "May", "Inv 77", ...), the third value lands in toParticulars
        // and the second in toReference, the same mapping as for an added payee.
        assertEquals("Inv 77", server.state.payees.get(0).get("toParticulars"));
        assertEquals("May", server.state.payees.get(0).get("toReference"));
        assertEquals("Harbour Ltd", server.state.payees.get(0).get("payerName"));
        // The saved values also appear in the app's own copies: productCode on the presenter's
        // payee and bsb on the store's entry.
        assertEquals("Inv 77", presenter.selectedPayee.productCode);
        assertEquals("Harbour Ltd", component.getNavigationStore().getCategoryAt(0).bsb);
    }

    @Test
    public void aConfirmedDeleteRemovesThePayee() throws Exception {
        EditPayeePresenter.EditPayeeView view = recordingView();
        EditPayeePresenter presenter = editPresenter(view);
        int before = server.state.payees.size();
        // The cancel comes first. The later checks expect one fewer payee and finishWithSuccess as
        // the only view call, which shows the negative button neither deletes nor reports
        // anything.
        presenter.onEvent(new AlertDialogEvent(10122017, AlertDialogEvent.Action.ButtonNegativeSelected));
        presenter.onEvent(new AlertDialogEvent(10122017, AlertDialogEvent.Action.ButtonPositiveSelected));
        await(() -> !heard.isEmpty());

        assertEquals(List.of("finishWithSuccess"), heard);
        assertEquals(before - 1, server.state.payees.size());
        assertEquals(before - 1, component.getNavigationStore().getCategories().size());
    }

    @Test
    public void thePayeeListIsLoadedIntoRowsAndSearched() throws Exception {
        server.state.addPayee("Metro Water", "01-0300-0111222-00", 1003, "", "", "");
        // Only toListItems is answered: each resource becomes a row titled with its accountNumber,
        // with permissionLevel as balance and pendingCount as available. Other methods return
        // false for booleans and null otherwise.
        PayeeNavigator navigator = (PayeeNavigator) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PayeeNavigator.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("toListItems")) return method.getReturnType() == boolean.class ? false : null;
                    List<payees.list.model.PayeeListItem> items = new ArrayList<>();
                    for (BillPaymentResource payee : (List<BillPaymentResource>) args[0]) {
                        payees.list.model.PayeeListItem item = new payees.list.model.PayeeListItem();
                        item.title = payee.accountNumber;
                        item.balance = payee.permissionLevel;
                        item.available = payee.pendingCount;
                        items.add(item);
                    }
                    return items;
                });
        DalnoToPickerPresenter presenter = new DalnoToPickerPresenter(RuntimeEnvironment.getApplication(), component.getTokenStore(),
                provider(), component.getNavigationStore(), component.eventHandlerProvider.get(), navigator,
                new SearchFilter(RuntimeEnvironment.getApplication()), component.getAnalyticsConfig(),
                new BitmapLoader(component.imageLoaderProvider.get(), component.getAnalyticsConfig(), Math::round, RuntimeEnvironment.getApplication()),
                new DalnoToServiceImpl(RuntimeEnvironment.getApplication(), component.apiServiceProvider.get()));
        presenter.refreshPayees();
        await(() -> component.getNavigationStore().isRefreshing());

        // Row 1 carries the server's second payee, so the rows keep the server's order.
        assertEquals(server.state.payees.get(1).get("payeeName"), presenter.getPayeeAt(1).accountNumber);
        presenter.searchPayees("metro");
        // The lowercase query "metro" finds "Metro Water" and puts it in the first row, so the
        // search ignores case.
        assertEquals("Metro Water", presenter.getPayeeAt(0).accountNumber);
    }

    /** With no payees, a search cleared back to empty shows no rows instead of closing the app. */
    @Test
    public void aClearedSearchWithNoPayeesShowsNoRows() {
        DalnoToPickerPresenter presenter = new DalnoToPickerPresenter(RuntimeEnvironment.getApplication(), component.getTokenStore(),
                provider(), component.getNavigationStore(), component.eventHandlerProvider.get(), new PayeeNavigatorImpl(RuntimeEnvironment.getApplication()),
                new SearchFilter(RuntimeEnvironment.getApplication()), component.getAnalyticsConfig(),
                new BitmapLoader(component.imageLoaderProvider.get(), component.getAnalyticsConfig(), Math::round, RuntimeEnvironment.getApplication()),
                new DalnoToServiceImpl(RuntimeEnvironment.getApplication(), component.apiServiceProvider.get()));
        // An empty query over a store with no payees has to leave an empty data source.
        presenter.searchPayees("");
        assertEquals(0, presenter.dataBinding.flexiDataSource.size());
    }
}
