/*
 * Logs on to a BankServer with an OkHttp client that keeps cookies, fetches an account's history,
 * parses it as a plist and stops the server. The stored reply is then fed through a proxy
 * ApiService into TransactionHistoryPresenter, which needs no network of its own. The proxy
 * records the URL and reply key it was asked for and answers with that key's object plus the whole
 * reply. A view callback collects the parsed transactions, and the test waits for them before
 * checking the second one field by field.
 */
package app.transactions.history;

import static org.junit.Assert.assertEquals;


import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import accounts.model.types.CifAccount;
import app.network.api.contract.ApiService;
import app.transactions.filter.api.TransactionFilterView;
import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;
import okhttp3.FormBody;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import plist.JsonObject;
import plist.PlistParser;
import server.BankServer;
import server.BankState;
import server.Session;

/** An account's history from the replacement server's plist transaction history, parsed into transactions by the presenter. */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryPresenterTest {

    @Test
    public void historyOfAnAccountLoadsAsTransactions() throws Exception {
        BankServer server = BankServer.start(0);
        JsonObject reply;
        try {
            // The cookie jar keeps the cookie set by the logon post, so the history request that
            // follows is made as the logged-on user.
            OkHttpClient client = new OkHttpClient.Builder().cookieJar(new JavaNetCookieJar(new java.net.CookieManager())).build();
            // The logon response is closed straight away; only the cookie it leaves behind is
            // needed.
            client.newCall(new Request.Builder().url(server.baseUrl() + "/app/xml/flow/businessLoginFlow").post(new FormBody.Builder()
                    .add("accessId", BankState.ACCESS_ID).add("password", BankState.PASSWORD).build()).build()).execute().close();
            reply = new PlistParser().parse(client.newCall(new Request.Builder()
                    .url(server.baseUrl() + "/app/xml/transactionhistory.htm?accountIndex=0").build()).execute().body().string());
        } finally {
            // Stopped in finally, so a failed call never leaves the server running; the reply has
            // been read in full by then, and the rest of the test works offline.
            server.stop();
        }
        // the gateway hands the presenter the reply's TransactionHistoryRequest, as it was asked to
        List<String> requested = new ArrayList<>();
        ApiService api = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class<?>[]{ApiService.class},
                (proxy, method, args) -> {
                    // Arguments are read by position: 1 is the URL, 2 the key of the reply object
                    // wanted, 3 the callback, which is answered synchronously inside the call.
                    requested.add(args[1] + " " + args[2]);
                    ((ApiService.ApiFullCallback) args[3]).onSuccess(reply.getObject((String) args[2]), reply);
                    return null;
                });
        List<Transaction> loaded = new ArrayList<>();
        TransactionFilterView.FilterCallback view = new TransactionFilterView.FilterCallback() {
            @Override public void onError(int what, String errorMessage) { }
            @Override public void onWarning(int what, String message) { }
            @Override public void onTransactionsLoaded(List<Transaction> transactions) { loaded.addAll(transactions); }
        };
        TransactionHistoryPresenter presenter = new TransactionHistoryPresenter(RuntimeEnvironment.getApplication(), api);
        presenter.setCallback(view);
        CifAccount account = new CifAccount();
        // Count 0 is what turns into accountIndex=0 in the URL asserted below.
        account.count = 0;

        presenter.setAccount(account);
        // The presenter may deliver the result through a posted task, so the looper is idled until
        // something arrives.
        Session.idleUntil(() -> !loaded.isEmpty());

        assertEquals(List.of("/app/xml/transactionhistory.htm?accountIndex=0 TransactionHistoryRequest"), requested);
        // The reply holds two transactions; index 1 is the bill whose payee, signed amount, note,
        // memo, cheque number and status are checked.
        assertEquals(2, loaded.size());
        Transaction bill = loaded.get(1);
        assertEquals("City Power", bill.payee);
        assertEquals(new BigDecimal("-245.90"), bill.amount.amount);
        assertEquals("Invoice", bill.getNote());
        assertEquals("HJ", bill.getMemo());
        assertEquals("8841", bill.getChequeNumber());
        assertEquals(Transaction.Status.Processed, bill.getStatus());
    }
}
