package app.dalnoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.dalnoto.editor.DalnoToEditor;
import app.dalnoto.model.DalnoTo;
import app.di2.AppComponent;
import app.logon.softtoken.LegacySoftTokenLogon;
import app.payments.model2.BillPaymentResource;
import app.payments.model2.PaymentRecord;
import app.ui.picker.AccountRecord;
import app.zallenix.taxtype.selection.TaxTypeSelectionView;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import server.BankServer;
import server.BankState;

/** Listing payees, a payee company's details and adding a payee, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class PayeesJobTest {

    private BankServer server;
    private AppComponent component;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void logOn() throws Exception {
        server = BankServer.start(0);
        System.setProperty("server.baseUrl", server.baseUrl());
        component = (AppComponent) BNZApplication.instance.appComponent;
        component.getNavigationStore().finishLoading();
        LegacySoftTokenLogon logon = new LegacySoftTokenLogon(RuntimeEnvironment.getApplication());
        logon.accessId = BankState.ACCESS_ID;
        logon.password = BankState.PASSWORD;
        boolean[] done = {false};
        logon.execute(() -> done[0] = true, () -> done[0] = true);
        await(() -> done[0]);
        assertEquals(0, logon.errorCode);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("server.baseUrl");
    }

    private void await(java.util.function.BooleanSupplier answered) throws InterruptedException {
        for (int i = 0; i < 1000 && !answered.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", answered.getAsBoolean());
    }

    private BillPayeesRequestProvider provider() {
        return new BillPayeesRequestProvider(RuntimeEnvironment.getApplication(), component.apiServiceProvider.get(), component.getTokenStore());
    }

    @Test
    public void payeeListAndCompanyDetailsAreReadFromTheServer() throws Exception {
        List<BillPaymentResource> loaded = new ArrayList<>();
        TaxTypeSelectionView.TaxTypeSelectionListener listener = new TaxTypeSelectionView.TaxTypeSelectionListener() {
            public void onTaxTypesLoaded(List<BillPaymentResource> billPayees) { loaded.addAll(billPayees); heard.add("loaded"); }
            public void onFailure(int code, String message) { heard.add("failure " + code); }
            public void onErrorResponse(int code, String message) { heard.add("error " + code); }
        };
        BillPayeesRequestProvider provider = provider();
        provider.setPresenter(listener);
        provider.clearErrors();
        await(() -> !heard.isEmpty());

        assertEquals(List.of("loaded"), heard);
        Map<String, Object> seeded = server.state.payees.get(0);
        assertEquals(server.state.payees.size(), loaded.size());
        assertEquals(seeded.get("payeeName"), loaded.get(0).accountNumber);
        assertEquals(seeded.get("formattedAccountNumber"), loaded.get(0).reference);
        assertEquals(seeded.get("toCode"), loaded.get(0).productName);

        PaymentRecord[] company = new PaymentRecord[1];
        provider.listener = new TaxTypeSelectionView.TaxTypePickerListener() {
            public void onDatesLoaded(PaymentRecord record) { company[0] = record; }
            public void onFailure(int code, String message) { heard.add("company failure " + code); }
            public void onErrorResponse(int code, String message) { heard.add("company error " + code); }
        };
        provider.showProgress(1002);
        await(() -> company[0] != null || heard.size() > 1);
        assertEquals("Inland Revenue", company[0].recordName);
        assertEquals(1002, company[0].recordId);
        assertNotNull(company[0].formatValidator);

        provider.showProgress(4242);
        await(() -> heard.size() > 1);
        assertTrue(heard.get(1), heard.get(1).startsWith("company failure"));
    }

    @Test
    public void anAddedPayeeIsStoredWithItsStatementDetailsAndHandedBack() throws Exception {
        DalnoToCreator creator = new DalnoToCreator(component.apiServiceProvider.get(), component.getNavigationStore(), component.getAnalyticsConfig());
        BillPaymentResource[] added = new BillPaymentResource[1];
        DalnoToEditor.DalnoToEditCallback callback = new DalnoToEditor.DalnoToEditCallback() {
            public void onFailure(int code, String reason) { heard.add("failure " + code); }
            public void onError(String message) { heard.add("error " + message); }
            public void onAdded(BillPaymentResource payee) { added[0] = payee; }
        };
        creator.setCallback(callback);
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

        assertEquals(List.of(), heard);
        Map<String, Object> stored = server.state.payees.get(server.state.payees.size() - 1);
        assertEquals("Harbour Timber", stored.get("payeeName"));
        assertEquals("Stock", stored.get("toParticulars"));
        assertEquals("INV-42", stored.get("toCode"));
        assertEquals("Q3", stored.get("toReference"));
        assertEquals("Order", stored.get("fromParticulars"));
        assertEquals("Acme", stored.get("fromCode"));
        assertEquals("Ltd", stored.get("fromReference"));
        assertEquals("Harbour Timber", added[0].accountNumber);
        assertEquals(server.state.payees.size(), component.getNavigationStore().getCategories().size());
    }
}
