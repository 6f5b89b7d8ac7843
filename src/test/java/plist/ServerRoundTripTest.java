/*
 * Drives the replacement bank server over loopback the way the app's queries do. Plist endpoints
 * get form posts whose answers PlistParser reads, and REST endpoints get requests whose JSON Gson
 * reads. One client with one cookie manager serves each test, so the session cookie that logon
 * sets goes with every later request. The csrf token that logon returns must be sent back by hand
 * as csrfTokenSupplied. Money checks read balances and history straight from server.state instead
 * of from responses.
 */
package plist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Vector;

import app.scheduled.model.response.PaymentInstructionsList;
import app.statements.model.AccountStatements;
import app.banking.server.query.AccessTokenDto;
import app.banking.server.query.CookieManagerSessionStore;
import app.transactions.dto.TransactionHistoryDto;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import nz.co.belretro.droidbusinessbanking.common.features.transactionhistory.model.DateTimeStampDeserializer;
import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.BankServer;
import server.BankState;

/** Requests as the plist queries send them, to the replacement server on loopback, read by PlistParser. */
@RunWith(RobolectricTestRunner.class)
public class ServerRoundTripTest {

    private BankServer server;
    /**
     * Shared by every request of a test through the client's cookie jar; the session test loads
     * its store from it after logon.
     */
    private final java.net.CookieManager cookieManager = new java.net.CookieManager();
    private final OkHttpClient client = new OkHttpClient.Builder().cookieJar(new JavaNetCookieJar(cookieManager)).build();

    @Before
    public void startServer() throws Exception {
        // A server is started before each test and stopped after it, so no server outlives the
        // test that reads its state.
        server = BankServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String logon() throws Exception {
        // Returns the csrfTokenSecret under Login2FARequest; requests that change state send it
        // back as csrfTokenSupplied.
        return post("/app/xml/flow/businessLoginFlow", "accessId", BankState.ACCESS_ID, "password", BankState.PASSWORD)
                .getObject("Login2FARequest").getString("csrfTokenSecret");
    }

    private <T> T getJson(String path, Class<T> type) throws Exception {
        // The Accept header asks for JSON. The status code is not checked, so whatever body comes
        // back goes to Gson.
        Request request = new Request.Builder().url(server.baseUrl() + path).addHeader("Accept", "application/json").build();
        return new Gson().fromJson(client.newCall(request).execute().body().string(), type);
    }

    private JsonObject post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come as name, value pairs: post(p, "a", "1", "b", "2") sends a=1 and b=2. An odd
        // count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url(server.baseUrl() + path)
                .addHeader("Accept", "application/plist,text/html,application/xml").post(form.build()).build();
        // The body is parsed whatever the status, so tests read refusals from the parsed errors
        // array.
        return new PlistParser().parse(client.newCall(request).execute().body().string());
    }

    @Test
    public void versionCheckIsAnswered() throws Exception {
        JsonObject info = post("/app/xml/generalInformation.htm", "deviceOS", "Android").getObject("GeneralInformationRequest");
        assertEquals("1.0.0", info.getObject("AppVersionInformation").getString("minimumVersion"));
        assertNotNull(info.getString("serverTime"));
    }

    @Test
    public void logonAcceptsTheSeededUserOnly() throws Exception {
        // A wrong password yields error id 600005 and no Login2FARequest, so no csrf token is
        // issued.
        JsonObject refused = post("/app/xml/flow/businessLoginFlow", "_eventId_next", "NA", "accessId", BankState.ACCESS_ID, "password", "wrong");
        assertEquals(600005, ((JsonObject) refused.getArray("errors").get(0)).getInt("id"));
        assertNull(refused.getObject("Login2FARequest"));

        JsonObject login = post("/app/xml/flow/businessLoginFlow", "_eventId_next", "NA", "accessId", BankState.ACCESS_ID, "password", BankState.PASSWORD);
        assertEquals(BankState.CUSTOMER_NAME, login.getString("customerName"));
        Vector<Object> groups = login.getObject("AccountGroupsContainerRequest").getArray("AccountGroupsContainer");
        assertEquals(3, ((JsonObject) groups.get(0)).getArray("accounts").size());
    }

    @Test
    public void transferNeedsTheIssuedCsrfTokenAndMovesMoney() throws Exception {
        String csrf = logon();
        // Balances are read before anything is sent, so each check compares against the seeded
        // values instead of fixed numbers.
        BigDecimal from = server.state.account(0).balance, to = server.state.account(1).balance;
        String[] transfer = {"fromAccountIndex", "0", "toAccountIndex", "1", "amountString", "100.00"};

        // Without csrfTokenSupplied the transfer is refused with errors, and the source balance
        // stays as it was.
        assertNotNull(post("/app/xml/v2/payment/transfer", transfer).getArray("errors"));
        assertEquals(from, server.state.account(0).balance);

        // The same six fields follow the token, so the token is the only difference from the
        // refused request.
        JsonObject done = post("/app/xml/v2/payment/transfer", "csrfTokenSupplied", csrf, transfer[0], transfer[1],
                transfer[2], transfer[3], transfer[4], transfer[5]).getObject("FundsTransferResponse");
        assertEquals("PROCESSED", done.getString("paymentStatus"));
        assertEquals(from.subtract(new BigDecimal("100.00")), server.state.account(0).balance);
        assertEquals(to.add(new BigDecimal("100.00")), server.state.account(1).balance);
        // The entry at index 0 of the source history records the transfer as the signed string
        // -100.00.
        assertEquals("-100.00", server.state.account(0).history.get(0).amount);
    }

    @Test
    public void paymentWaitsForAuthorisationThenMovesMoney() throws Exception {
        String csrf = logon();
        BigDecimal before = server.state.account(0).balance;
        // A 6000.00 bill payment sent with authPayment false is held: authNeeded is true and no
        // money leaves the account yet.
        JsonObject made = post("/app/xml/v2/payment/billpayment.htm", "csrfTokenSupplied", csrf, "fromAccountIndex", "0",
                "amountString", "6000.00", "toDalnoToIndex", "0", "authPayment", "false").getObject("BillPaymentResponse");
        assertTrue(made.getBoolean("authNeeded"));
        assertEquals(before, server.state.account(0).balance);

        // Fetched with a GET that carries only the session cookie, and read with PlistParser like
        // the posts.
        Request list = new Request.Builder().url(server.baseUrl() + "/app/xml/v2/authorisations/getAuthorisePaymentList.htm").build();
        Vector<Object> waiting = new PlistParser().parse(client.newCall(list).execute().body().string())
                .getObject("AuthorisePaymentListResponse").getArray("paymentList");
        // The held payment is taken as the list's last entry, with status AUTH REQD; its
        // paymentUniqueIdHash addresses it in the authorise path.
        JsonObject payment = (JsonObject) waiting.get(waiting.size() - 1);
        assertEquals("AUTH REQD", payment.getString("status"));
        String id = payment.getString("paymentUniqueIdHash");

        String path = "/app/xml/v2/authorisations/authorisePayment.htm?paymentId=" + id;
        // Posting with no fields, and so no csrf token, is refused. The same path with the token
        // then processes the payment, takes the 6000.00 and returns the account groups as well.
        assertNotNull(post(path).getArray("errors"));
        JsonObject done = post(path, "csrfTokenSupplied", csrf);
        assertEquals("PROCESSED", done.getObject("PaymentResponse").getString("paymentStatus"));
        assertEquals(before.subtract(new BigDecimal("6000.00")), server.state.account(0).balance);
        assertNotNull(done.getObject("AccountGroupsContainerRequest"));
        // Authorising an already processed payment a second time is refused.
        assertNotNull(post(path, "csrfTokenSupplied", csrf).getArray("errors"));
    }

    @Test
    public void createdPayeeIsListedAndDeletedOneIsGone() throws Exception {
        String csrf = logon();
        Vector<Object> payees = post("/app/xml/v2/dalnoto/create", "csrfTokenSupplied", csrf, "payeeName", "Harbour Plumbing",
                "accountNumber", "12-3456-0123456-00", "companyCode", "-1").getObject("BillPayeesResponse").getArray("dalnoToList");
        // A new payee is appended, so it is the last entry of the returned list.
        assertEquals("Harbour Plumbing", ((JsonObject) payees.get(payees.size() - 1)).getString("payeeName"));

        payees = post("/app/xml/v2/dalnoto/delete", "csrfTokenSupplied", csrf, "dalnoToIndex", "0")
                .getObject("BillPayeesResponse").getArray("dalnoToList");
        // After index 0 is deleted, only the new payee is left, renumbered to 0. So the list had
        // held one seeded payee beside it.
        assertEquals(1, payees.size());
        assertEquals(0, ((JsonObject) payees.get(0)).getInt("dalnoToIndex"));
        assertEquals("Harbour Plumbing", ((JsonObject) payees.get(0)).getString("payeeName"));
    }

    @Test
    public void restHistoryNeedsAnIssuedBearerToken() throws Exception {
        // Logon comes first so the session cookie can fetch a token later; a token the server
        // never issued gets 401.
        logon();
        String path = server.baseUrl() + "/v2/transactions?accountId=ACC-1001&offset=0&limit=1000";
        assertEquals(401, client.newCall(new Request.Builder().url(path).header("Authorization", "Bearer made-up").build()).execute().code());

        // /api/token is answered for the logged-on session, and its access token then opens the
        // same history path.
        String token = getJson("/api/token", AccessTokenDto.class).getAccessToken();
        String body = client.newCall(new Request.Builder().url(path).header("Authorization", "Bearer " + token).build()).execute().body().string();
        // Timestamps are read with the app's DateTimeStampDeserializer, so the getTimestamp check
        // also shows that the server's date format parses.
        TransactionHistoryDto history = new GsonBuilder()
                .registerTypeAdapter(LocalDateTime.class, DateTimeStampDeserializer.instance).create()
                .fromJson(body, TransactionHistoryDto.class);
        assertEquals(2, history.getTransactions().size());
        assertEquals("1800.00", history.getTransactions().get(0).getValue().getAmount());
        assertNotNull(history.getTransactions().get(0).getTimestamp());
    }

    /** A request with a fresh cookie manager filled from the store, as the query base sends each query. */
    private int ping(CookieManagerSessionStore store) throws Exception {
        // A new manager holds only what store.save puts in it, so the shared cookieManager's
        // cookies never reach this request.
        java.net.CookieManager manager = new java.net.CookieManager();
        store.save(manager.getCookieStore());
        OkHttpClient fresh = new OkHttpClient.Builder().cookieJar(new JavaNetCookieJar(manager)).build();
        // Returns the status code: 401 without a session cookie, 200 with one, as the session test
        // expects.
        return fresh.newCall(new Request.Builder().url(server.baseUrl() + "/app/xml/ping.htm").build()).execute().code();
    }

    @Test
    public void sessionCookieCarriesFromTheLogonToLaterRequests() throws Exception {
        CookieManagerSessionStore store = new CookieManagerSessionStore();
        // A new store holds no cookie yet, so the ping is refused.
        assertEquals(401, ping(store));
        logon();
        store.load(cookieManager.getCookieStore()); // as a query that stores cookies hands them back
        assertTrue(store.hasSessionCookie()); // true while a JSESSIONID is held
        assertEquals(200, ping(store));
        // Clearing the store drops the session cookie, so the next ping is refused again.
        store.clear();
        assertEquals(401, ping(store));
    }

    @Test
    public void jsonAnswersReadIntoTheAppsTypes() throws Exception {
        logon();
        // The statements list for ACC-1001 names each file; the first is fetched from the same
        // path plus its filename.
        AccountStatements statements = getJson("/api/documents/statements/ACC-1001", AccountStatements.class);
        assertEquals("Operating", statements.account.nickname);
        Request pdf = new Request.Builder().url(server.baseUrl() + "/api/documents/statements/ACC-1001/"
                + statements.statements.get(0).filename).build();
        // Any PDF body begins with the %PDF- header, and that is all this check asks.
        assertTrue(client.newCall(pdf).execute().body().string().startsWith("%PDF-"));

        PaymentInstructionsList instructions = getJson("/api/payment-instructions", PaymentInstructionsList.class);
        assertEquals(2, instructions.paymentInstructions.length);
        assertEquals("MONTHLY", instructions.paymentInstructions[0].paymentFrequency.frequencyCode);
        // An unknown instruction id answers 404.
        assertEquals(404, client.newCall(new Request.Builder().url(server.baseUrl() + "/api/payment-instructions/none").build())
                .execute().code());
    }
}
