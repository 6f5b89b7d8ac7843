/*
 * Fetches real plist replies from the in-process bank server over OkHttp, then hands the text to
 * the app's query classes as if the network layer had received it. It then checks what the account
 * model and the details view logic make of those replies. In both tests the logon reply is applied
 * first, and only then is the account session it fills read. Collaborators the test doesn't
 * exercise are dynamic-proxy stubs from stub.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.details.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import app.account.share.AccountSharePresenter;
import app.account.summary.SummaryView;
import app.accounts.transactions.item.TransactionItem;
import app.events.AppEventBus;
import app.network.queries.AccountDetailsQuery;
import app.network.queries.LogonQuery;
import app.di2.AppComponent;
import app.state.AppState;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import app.transfer.permissions.contract.SummaryFormatter;
import d.a.a.a.g.c.totalmoney.feature.TotalMoneyFeature;
import nz.co.belretro.droidbusinessbanking.features.accounts.details.logic.ui.CustomDetailCellModel;
import okhttp3.FormBody;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import resource.dimen.DimenProvider;
import server.BankServer;
import server.BankState;

/** An account's details from the replacement server, read by the details query and shown as rows by the details view logic. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class AccountDetailsTest {

    /** Answers the calls named in the arguments (name, value, ...); every other call gives the type's default. */
    @SuppressWarnings("unchecked")
    static <T> T stub(Class<T> type, Object... answers) {
        // Only interfaces can be proxied this way; answers alternate between a method name and its
        // value, and a Function value is called with the call's arguments.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Steps over the pairs; the first pair whose name matches wins, so overloads of one
            // name share an answer.
            for (int i = 0; i < answers.length; i += 2) {
                if (answers[i].equals(method.getName())) return answers[i + 1] instanceof java.util.function.Function
                        ? ((java.util.function.Function<Object[], Object>) answers[i + 1]).apply(args) : answers[i + 1];
            }
            Class<?> r = method.getReturnType();
            // A primitive's default comes from a new one-element array, for example 0 for int and
            // false for boolean; objects and void get null.
            return r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
        });
    }

    private static String get(OkHttpClient client, BankServer server, String path) throws Exception {
        // Taking the caller's client keeps its cookie jar, so the logon session carries over to
        // this request.
        return client.newCall(new Request.Builder().url(server.baseUrl() + path).build()).execute().body().string();
    }

    @Test
    public void detailsOfAnAccountShowAsRows() throws Exception {
        BankServer server = BankServer.start(0);
        String logon, details;
        try {
            // The CookieManager-backed jar holds the session cookie from the logon post for the
            // requests that follow.
            OkHttpClient client = new OkHttpClient.Builder().cookieJar(new JavaNetCookieJar(new java.net.CookieManager())).build();
            logon = client.newCall(new Request.Builder().url(server.baseUrl() + "/app/xml/flow/businessLoginFlow").post(new FormBody.Builder()
                    .add("accessId", BankState.ACCESS_ID).add("password", BankState.PASSWORD).build()).build()).execute().body().string();
            details = get(client, server, "/app/xml/accountDetails.htm?accountIndex=0");
        } finally {
            // The server is stopped in finally once both replies are held as strings, since
            // everything after this works only on that text.
            server.stop();
        }
        AppState appState = ((AppComponent) BNZApplication.instance.appComponent).getNavigationStore();
        appState.finishLoading();
        LogonQuery logonQuery = new LogonQuery();
        // Setting the fields directly with code 200 makes onSuccess parse responseText as a good
        // reply without any network call.
        logonQuery.responseCode = 200;
        logonQuery.responseText = logon;
        logonQuery.onSuccess();
        AccountDetailsQuery query = new AccountDetailsQuery();
        // Index 0 matches the accountIndex asked of the server, so the details are applied to the
        // same account.
        query.accountIndex = 0;
        query.responseCode = 200;
        query.responseText = details;
        query.onSuccess();

        List<ArrayList<TransactionItem>> shown = new ArrayList<>();
        // Only showAccounts is answered, and each list it receives is recorded, so the size check
        // catches a missing or repeated call.
        SummaryView.SummaryListener listener = stub(SummaryView.SummaryListener.class, "showAccounts",
                (java.util.function.Function<Object[], Object>) args -> shown.add((ArrayList<TransactionItem>) args[0]));
        android.content.Context context = RuntimeEnvironment.getApplication();
        BusinessAccountDetailsViewLogic logic = new BusinessAccountDetailsViewLogic(stub(analytics.tracking.LogSink.class),
                new AccountSharePresenter(context, stub(app.network.api.contract.ApiService.class), appState, stub(analytics.tracking.LogSink.class), null),
                context, appState, new TotalMoneyFeature(), new AppEventBus(), stub(SummaryFormatter.class), stub(DimenProvider.class));
        logic.setListener(listener);
        // Calling showTitle is what makes the logic push the detail rows to the listener.
        logic.showTitle("HACC-1001");

        assertEquals(1, shown.size());
        List<String> values = new ArrayList<>();
        for (TransactionItem item : shown.get(0)) {
            // Only detail cells are collected; other item kinds in the list are skipped.
            if (item.cell instanceof CustomDetailCellModel) values.add(((CustomDetailCellModel) item.cell).value.get());
        }
        assertTrue(values.toString(), values.contains("02-0100-0123456-00"));
        assertTrue(values.toString(), values.contains("Operating"));
        // available balance, type and number; the zero overdraft, interest and uncleared rows are left out
        assertEquals(values.toString(), 3, values.size());
    }

    @Test
    public void renamedAccountTakesTheNicknameTheServerConfirms() throws Exception {
        BankServer server = BankServer.start(0);
        String logon, renamed;
        try {
            OkHttpClient client = new OkHttpClient.Builder().cookieJar(new JavaNetCookieJar(new java.net.CookieManager())).build();
            logon = client.newCall(new Request.Builder().url(server.baseUrl() + "/app/xml/flow/businessLoginFlow").post(new FormBody.Builder()
                    .add("accessId", BankState.ACCESS_ID).add("password", BankState.PASSWORD).build()).build()).execute().body().string();
            // The nickname post has to echo the CSRF secret from the logon reply, which is read
            // from its Login2FARequest dictionary.
            String csrf = new plist.PlistParser().parse(logon).getObject("Login2FARequest").getString("csrfTokenSecret");
            renamed = client.newCall(new Request.Builder().url(server.baseUrl() + "/app/xml/updateNickname.htm").post(new FormBody.Builder()
                    .add("csrfTokenSupplied", csrf).add("accountIndex", "1").add("newNickname", "GST").build()).build()).execute().body().string();
        } finally {
            server.stop();
        }
        ((AppComponent) BNZApplication.instance.appComponent).getNavigationStore().finishLoading();
        LogonQuery logonQuery = new LogonQuery();
        logonQuery.responseCode = 200;
        logonQuery.responseText = logon;
        logonQuery.onSuccess();
        List<Object> told = new ArrayList<>();
        // Records every object the session reports; it is registered as both key and value in the
        // listener map.
        accounts.model.AccountSession.AccountListener listener = told::add;
        accounts.model.AccountSession.current.accountListeners.put(listener, listener);
        // The account is fetched before the rename, so the assertions show that this same object
        // is updated in place.
        nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account account = accounts.model.AccountSession.current.getAccountById(1);
        app.network.queries.EditNicknameQuery query = new app.network.queries.EditNicknameQuery(RuntimeEnvironment.getApplication());
        query.accountIndex = 1;
        query.responseCode = 200;
        query.responseText = renamed;
        query.onSuccess();

        assertEquals("GST", account.displayName);
        // Exactly one notification, carrying the renamed account.
        assertEquals(List.of(account), told);
    }
}
