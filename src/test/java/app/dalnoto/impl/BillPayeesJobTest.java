package app.dalnoto.impl;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.payments.model2.BillPaymentResource;
import okhttp3.FormBody;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import plist.JsonObject;
import plist.PlistParser;
import server.BankServer;
import server.BankState;

/** Adding a bill payee on the replacement server, then reading the payee list back the app's way. */
@RunWith(RobolectricTestRunner.class)
public class BillPayeesJobTest {

    private final BankServer server;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(new JavaNetCookieJar(new java.net.CookieManager())).build();

    public BillPayeesJobTest() throws Exception {
        server = BankServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private JsonObject post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build()).build();
        return new PlistParser().parse(client.newCall(request).execute().body().string());
    }

    @Test
    public void addedPayeeIsParsedIntoTheAppsPayeeList() throws Exception {
        String csrf = post("/app/xml/flow/businessLoginFlow", "accessId", BankState.ACCESS_ID, "password", BankState.PASSWORD)
                .getObject("Login2FARequest").getString("csrfTokenSecret");
        JsonObject response = post("/app/xml/v2/dalnoto/create", "csrfTokenSupplied", csrf, "payeeName", " Harbour Timber ",
                "accountNumber", "12-3456-7890123-00", "toCode", "INV-42").getObject("BillPayeesResponse");

        DalnoToServiceImpl service = new DalnoToServiceImpl(RuntimeEnvironment.getApplication(), null);
        List<BillPaymentResource> payees = DalnoToServiceImpl.parseBillPayees(service, response);

        assertEquals(server.state.payees.size(), payees.size());
        BillPaymentResource added = payees.get(payees.size() - 1);
        assertEquals(payees.size() - 1, added.permissionLevel);
        assertEquals(((Number) server.state.payees.get(payees.size() - 1).get("payeeId")).intValue(), added.scheduledCount);
        assertEquals("Harbour Timber", added.accountNumber);
        assertEquals("12-3456-7890123-00", added.reference);
        assertEquals("INV-42", added.productName);
    }
}
