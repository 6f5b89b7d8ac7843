/*
 * Reads statement data from the local bank server through the two statement presenters. A proxy
 * API service performs real synchronous HTTP GETs with a cookie-keeping client, so signing in with
 * that client makes later loads authorised and every callback has run before a load call returns.
 * Results land in shared lists, items for loaded bundles and errors for warning and error codes,
 * which the assertions read directly after each load.
 */
package app.statements.presenter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.StreamSource;
import app.network.api.contract.ApiService;
import app.statements.model.AccountGroups;
import app.statements.model.AccountStatements;
import app.statements.screen.StatementsBundle;
import okhttp3.FormBody;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.BankServer;
import server.BankState;

/** The statements list: account groups and one account's statements read from the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class StatementsListTest {

    private BankServer server;
    /**
     * The cookie jar keeps the session cookie from signIn, so later requests count as signed in.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().cookieJar(new JavaNetCookieJar(new java.net.CookieManager())).build();
    private final List<Object> items = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    /**
     * Warnings and errors both go into errors, so an assertion there does not say which of the two
     * was reported.
     */
    private final StreamSource.StreamListener<Object> listener = new StreamSource.StreamListener<Object>() {
        @Override public void onItem(Object item) { items.add(item); }
        @Override public void onWarning(int what, String message) { errors.add(what); }
        @Override public void onError(int what, String message) { errors.add(what); }
    };

    /** Stands in for the network layer: loadAccounts GETs the path as JSON. */
    private final ApiService service = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class<?>[] {ApiService.class},
            (proxy, method, args) -> {
                // Every method on the service is treated alike: the second argument is the path
                // and the third the callback.
                ApiService.ApiResponseCallback callback = (ApiService.ApiResponseCallback) args[2];
                // The call is synchronous, so the presenter's callback has run before
                // loadStatement or loadStatementGroups returns.
                try (Response response = client.newCall(new Request.Builder().url(server.baseUrl() + args[1])
                        .addHeader("Accept", "application/json").build()).execute()) {
                    // Only 200 counts as success; any other code goes to onFailure with the HTTP
                    // status line's message.
                    if (response.code() == 200) callback.onSuccess(response.body().string());
                    else callback.onFailure(response.code(), response.message());
                }
                return null;
            });

    @Before
    public void startServer() throws Exception {
        server = BankServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void signIn() throws Exception {
        // Posts the login form as the app's flow would; the response is closed at once, and only
        // its cookie is needed.
        client.newCall(new Request.Builder().url(server.baseUrl() + "/app/xml/flow/businessLoginFlow").post(new FormBody.Builder()
                .add("_eventId_next", "NA").add("accessId", BankState.ACCESS_ID).add("password", BankState.PASSWORD).build()).build()).execute().close();
    }

    @Test
    public void groupsListEachAccountUnderTheBusiness() throws Exception {
        signIn();
        StatementGroupsPresenter groups = new StatementGroupsPresenter(service);
        groups.attachListener((StreamSource.StreamListener) listener);
        groups.loadStatementGroups();

        // The groups arrive as a serializable under this key in the first item's bundle.
        AccountGroups loaded = (AccountGroups) ((StatementsBundle) items.get(0)).bundle.getSerializable("SBWSRG");
        assertEquals(0, loaded.joint.size());
        assertEquals(BankState.CUSTOMER_NAME, loaded.nonPersonal.get(0).name);
        // The business's group holds one statement entry per account the server holds, with
        // ACC-1001 first.
        assertEquals(server.state.accounts.size(), loaded.nonPersonal.get(0).statements.size());
        assertEquals("ACC-1001", loaded.nonPersonal.get(0).statements.get(0).account.id);
    }

    @Test
    public void accountStatementsCarryTheirFilesAndAFailedLoadIsAnError() throws Exception {
        AccountStatementPresenter account = new AccountStatementPresenter(service);
        account.attachListener((StreamSource.StreamListener) listener);
        // Before sign-in the server answers 401, which reaches the listener as an error code and
        // adds no item.
        account.loadStatement("ACC-1001");
        assertEquals(Integer.valueOf(401), errors.get(0));
        assertEquals(0, items.size());

        signIn();
        account.loadStatement("ACC-1001");
        // After sign-in, the same presenter instance loads successfully, and its item is the first
        // and only one.
        AccountStatements statements = ((StatementsBundle) items.get(0)).getStatements();
        assertEquals("ACC-1001", statements.account.id);
        // Three statement files come back for this account, the first named after the account.
        assertEquals(3, statements.statements.size());
        assertEquals("ACC-1001-1.pdf", statements.statements.get(0).filename);
        // An account's bundle carries no groups under the groups key.
        assertNull(((StatementsBundle) items.get(0)).bundle.getSerializable("SBWSRG"));
    }
}
