/*
 * Talks to an in-process bank server over OkHttp, logging on and creating a payee through form
 * posts whose plist replies are parsed into JsonObject, then feeds the create reply to
 * DalnoToServiceImpl's parser. The second test swaps ApiService for a proxy that captures the
 * callback of the latest request, so that the test can play update and delete replies by hand and
 * read what the service reports to its listeners.
 */
package app.dalnoto.impl;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dalnoto.service.DalnoToService;
import app.network.api.contract.ApiService;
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
    /**
     * The cookie jar carries the session cookie from the logon post into the create post.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(new JavaNetCookieJar(new java.net.CookieManager())).build();

    public BillPayeesJobTest() throws Exception {
        // Port 0 lets the server take any free port; baseUrl supplies it to each request, and the
        // server is stopped after each test.
        server = BankServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The fields alternate name then value, so an odd count reads past the array's end. Every
     * reply body is parsed as a plist.
     */
    private JsonObject post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build()).build();
        return new PlistParser().parse(client.newCall(request).execute().body().string());
    }

    @Test
    public void addedPayeeIsParsedIntoTheAppsPayeeList() throws Exception {
        // The csrf secret from the logon reply must be sent as csrfTokenSupplied with the create
        // post.
        String csrf = post("/app/xml/flow/businessLoginFlow", "accessId", BankState.ACCESS_ID, "password", BankState.PASSWORD)
                .getObject("Login2FARequest").getString("csrfTokenSecret");
        // The name is sent with surrounding spaces, and the parsed payee below is expected to read
        // "Harbour Timber" without them.
        JsonObject response = post("/app/xml/v2/dalnoto/create", "csrfTokenSupplied", csrf, "payeeName", " Harbour Timber ",
                "accountNumber", "12-3456-7890123-00", "toCode", "INV-42").getObject("BillPayeesResponse");

        DalnoToServiceImpl service = new DalnoToServiceImpl(RuntimeEnvironment.getApplication(), null);
        List<BillPaymentResource> payees = DalnoToServiceImpl.parseBillPayees(service, response);

        assertEquals(server.state.payees.size(), payees.size());
        BillPaymentResource added = payees.get(payees.size() - 1);
        // permissionLevel holds the payee's position in the list, so the last entry has size - 1,
        // while scheduledCount holds the server's payeeId.
        assertEquals(payees.size() - 1, added.permissionLevel);
        assertEquals(((Number) server.state.payees.get(payees.size() - 1).get("payeeId")).intValue(), added.scheduledCount);
        assertEquals("Harbour Timber", added.accountNumber);
        // The account number lands in reference and toCode lands in productName.
        assertEquals("12-3456-7890123-00", added.reference);
        assertEquals("INV-42", added.productName);
    }

    /** Update and delete read the same payee list differently: an empty list is an error only for update. */
    @Test
    public void updateAndDeleteReportResultsByTheirOwnRules() {
        // Holds the last argument of whichever ApiService method the service called most recently,
        // so each scripted reply below answers the latest request.
        ApiService.ApiFullCallback[] sent = new ApiService.ApiFullCallback[1];
        ApiService api = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class<?>[]{ApiService.class},
                (proxy, method, args) -> { sent[0] = (ApiService.ApiFullCallback) args[args.length - 1]; return null; });
        List<String> heard = new ArrayList<>();
        DalnoToService.DalnoToCallback listener = new DalnoToService.DalnoToCallback() {
            public void onFailure(int code, String message) { heard.add("failure " + code + " " + message); }
            public void onSuccess(List<BillPaymentResource> data) { heard.add("success " + data.size()); }
            public void onServerError(int code, String message) { heard.add("server " + code + " " + message); }
        };
        DalnoToServiceImpl service = new DalnoToServiceImpl(RuntimeEnvironment.getApplication(), api);
        service.setListener(listener);
        // The same listener is set in both slots, so heard records reports from either in the
        // order they arrive.
        service.setSecondaryListener(listener);
        String failed = RuntimeEnvironment.getApplication().getString(nz.co.belretro.droidbusinessbanking.R.string.bill_payees_request_failed);
        JsonObject empty = new JsonObject();
        empty.values.put("dalnoToList", new Vector<>());

        // Trace: update, then an empty list, gives "server 3" plus the failure text; a warning
        // with a blank message gives "failure 7" with that text instead. Delete, then an empty
        // list, gives "success 0"; a failure keeps its own "500 Down".
        service.updateBillPayees(new ArrayList<>());
        sent[0].onSuccess(empty, new JsonObject());
        sent[0].onWarning(7, " ");
        service.deleteDalnoTo(0);
        sent[0].onSuccess(empty, new JsonObject());
        sent[0].onFailure(500, "Down");

        assertEquals(List.of("server 3 " + failed, "failure 7 " + failed, "success 0", "server 500 Down"), heard);
    }
}
