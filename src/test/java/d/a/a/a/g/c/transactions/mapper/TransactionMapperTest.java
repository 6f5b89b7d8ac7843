/*
 * Maps account history from the test bank server into transactions the same way the app does. The
 * first test starts a server on a free port and logs on with a form post. A cookie jar carries the
 * session to the token request, and the token authorises the history request. The server is
 * stopped before the JSON is parsed with the app's timestamp deserializer and mapped. The second
 * test feeds hand-written JSON, so each type and status pairing can be checked without a server.
 */
package d.a.a.a.g.c.transactions.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.util.List;

import app.banking.server.query.AccessTokenDto;
import app.transactions.dto.TransactionHistoryDto;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;
import nz.co.belretro.droidbusinessbanking.common.features.transactionhistory.model.DateTimeStampDeserializer;
import okhttp3.FormBody;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.BankServer;
import server.BankState;

/** An account's history from the replacement server's /v2/transactions, read as the app reads it and mapped to transactions. */
@RunWith(RobolectricTestRunner.class)
public class TransactionMapperTest {

    @Test
    public void historyOfAnAccountMapsToTransactions() throws Exception {
        // Port 0 lets the server take any free port, and baseUrl reports it.
        BankServer server = BankServer.start(0);
        String body;
        try {
            // The cookie jar keeps the logon's session cookie, so the token request that follows
            // is made as the logged-on user.
            OkHttpClient client = new OkHttpClient.Builder().cookieJar(new JavaNetCookieJar(new java.net.CookieManager())).build();
            // Only the cookies from this response matter, so it is closed unread.
            client.newCall(new Request.Builder().url(server.baseUrl() + "/app/xml/flow/businessLoginFlow").post(new FormBody.Builder()
                    .add("accessId", BankState.ACCESS_ID).add("password", BankState.PASSWORD).build()).build()).execute().close();
            String token = new Gson().fromJson(client.newCall(new Request.Builder().url(server.baseUrl() + "/api/token").build())
                    .execute().body().string(), AccessTokenDto.class).getAccessToken();
            // A limit of 1000 asks for the whole history in one page.
            body = client.newCall(new Request.Builder().url(server.baseUrl() + "/v2/transactions?accountId=ACC-1001&offset=0&limit=1000")
                    .header("Authorization", "Bearer " + token).build()).execute().body().string();
        } finally {
            // The finally block stops the server even when a call throws. The body already read is
            // all the mapping needs.
            server.stop();
        }
        // The deserializer is registered for the Joda LocalDateTime type, so the timestamps in the
        // body can be parsed.
        TransactionHistoryDto dto = new GsonBuilder().registerTypeAdapter(LocalDateTime.class, DateTimeStampDeserializer.instance)
                .create().fromJson(body, TransactionHistoryDto.class);

        // The second argument comes back as each transaction's counterparty.
        List<Transaction> list = new TransactionMapper().fetchTransactions(dto, "HACC-1001");

        assertEquals(2, list.size());
        Transaction bill = list.get(1);
        assertEquals("Power bill", bill.getSubtitle());
        assertEquals("City Power", bill.payee);
        assertEquals(new BigDecimal("-245.90"), bill.amount.amount);
        assertEquals("NZD", bill.amount.currency.code);
        assertEquals("HACC-1001", bill.counterparty);
        assertEquals(Transaction.Status.Processed, bill.getStatus());
        // the account's own particulars, code and reference become the note, memo and cheque number
        assertEquals("Invoice", bill.getNote());
        assertEquals("HJ", bill.getMemo());
        assertEquals("8841", bill.getChequeNumber());
        // Each running balance is the one before the newer transaction's amount was applied. If
        // list[0] had 1000.00 with amount 50.00, the bill would show 950.00.
        assertEquals(list.get(0).runningBalance.amount.subtract(list.get(0).amount.amount), bill.runningBalance.amount);
    }

    /**
     * type and status are pasted in as raw JSON, so a caller can pass null or {}. Each call gives
     * an item with empty account objects and an amount of -5.00 NZD.
     */
    private static String item(String type, String status) {
        return "{\"id\":\"1\",\"thisAccount\":{},\"otherAccount\":{},\"timestamp\":\"2026-12-01T00:00:00.000+13:00\","
                + "\"status\":" + status + ",\"value\":{\"currency\":\"NZD\",\"amount\":\"-5.00\"},\"type\":{\"code\":" + type + "}}";
    }

    @Test
    public void statusFollowsTheTypeThenTheStatusCode() {
        // Four items: PND/POSTED, PAY/HOLD, PAY/SETTLED, and a null type with an empty status.
        String json = "{\"transactions\":[" + item("\"PND\"", "{\"code\":\"POSTED\"}") + "," + item("\"PAY\"", "{\"code\":\"HOLD\"}")
                + "," + item("\"PAY\"", "{\"code\":\"SETTLED\"}") + "," + item("null", "{}") + "]}";
        TransactionHistoryDto dto = new GsonBuilder().registerTypeAdapter(LocalDateTime.class, DateTimeStampDeserializer.instance)
                .create().fromJson(json, TransactionHistoryDto.class);

        List<Transaction> list = new TransactionMapper().fetchTransactions(dto, "H");

        // A PND type is pending even though its status code is POSTED.
        assertEquals(Transaction.Status.Pending, list.get(0).getStatus());
        assertEquals(Transaction.Status.Pending, list.get(1).getStatus());
        assertEquals(Transaction.Status.Processed, list.get(2).getStatus());
        // With no type and no status code, the status is None and the code falls back to
        // "UNKNOWN".
        assertEquals(Transaction.Status.None, list.get(3).getStatus());
        assertEquals("UNKNOWN", list.get(3).transactionCode);
        // missing party details and a missing running balance leave empty texts and no balance
        assertEquals("", list.get(3).payee);
        assertEquals("", list.get(3).getCode());
        // The items carry no running balance, so none is mapped.
        assertNull(list.get(3).runningBalance);
    }
}
