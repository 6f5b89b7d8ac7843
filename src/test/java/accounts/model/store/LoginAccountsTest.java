/*
 * Robolectric tests for how the logon response fills AccountSession.current. In two tests a local
 * BankServer answers a real HTTP logon post, and the reply text is handed to LogonQuery as if it
 * had just arrived. A third test skips the server and feeds a hand-built JsonObject tree to
 * LoginResponseProcessor to pin down which groups, accounts and balances survive. Each test calls
 * finishLoading on the navigation store before applying any reply.
 */
package accounts.model.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Vector;

import accounts.model.AccountSession;
import accounts.model.types.CifAccount;
import accounts.model.types.TermDepositAccount;
import app.di2.AppComponent;
import app.state.AppState;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import app.network.queries.LogonQuery;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import okhttp3.FormBody;
import plist.JsonObject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.BankServer;
import server.BankState;

/** The replacement server's logon reply, read by the logon query, fills the session's accounts and balances. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class LoginAccountsTest {

    /**
     * Posts BankState's fixed access id and password as a form to the server's business logon flow
     * and returns the raw body text. The call is synchronous, so the server must still be running.
     */
    private static String logonReply(BankServer server) throws Exception {
        FormBody form = new FormBody.Builder().add("accessId", BankState.ACCESS_ID).add("password", BankState.PASSWORD).build();
        return new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/app/xml/flow/businessLoginFlow")
                .post(form).build()).execute().body().string();
    }

    /**
     * The application's appComponent is cast to AppComponent, so the configured application must
     * hold one.
     */
    private static AppState appState() {
        return ((AppComponent) BNZApplication.instance.appComponent).getNavigationStore();
    }

    /** Reads the reply as the logon query does when it arrives. */
    private static void apply(String reply) {
        LogonQuery query = new LogonQuery();
        // A 200 code and the reply text are set before onSuccess, so the query reads them as a
        // successful response without any network call.
        query.responseCode = 200;
        query.responseText = reply;
        query.onSuccess();
    }

    @Test
    public void logonReplyFillsTheAccountBalances() throws Exception {
        BankServer server = BankServer.start(0);
        String reply;
        // The seeded balance is read before logon, so the assertion compares against the server's
        // own figure rather than a constant.
        BigDecimal balance = server.state.account(0).balance;
        try {
            reply = logonReply(server);
        } finally {
            // Stopping in finally keeps a failed request from leaving the server running. The
            // reply is applied afterwards from the string alone.
            server.stop();
        }
        appState().finishLoading(); // the logon screens start the session before the reply arrives
        apply(reply);

        AccountSession session = AccountSession.current;
        // The seeded server state yields one group entry holding three accounts.
        assertEquals(1, session.entries.entries.size());
        assertEquals(3, session.accounts.size());
        assertTrue(session.containsAllPermissions(Resource.UserPermission.USER_PERMISSION_ACCOUNT_BALANCES));
        Account operating = session.getAccountByName("HACC-1001");
        assertTrue(operating instanceof CifAccount);
        assertEquals("Operating", operating.displayName);
        assertEquals("02-0100-0123456-00", operating.formattedAccountNumber);
        assertEquals(balance, operating.ledgerBalance.amount);
        assertEquals(operating.ledgerBalance.amount, operating.availableBalance.amount);
        assertTrue(operating.containsAllPermissions(Resource.AccountPermission.ACCOUNT_PERMISSION_FUNDSTRANSFER_FROM));
        // Account id 2 is the term deposit, and it lacks the transfer-from permission that the
        // operating account has.
        Account term = session.getAccountById(2);
        assertTrue(term instanceof TermDepositAccount);
        assertFalse(term.containsAllPermissions(Resource.AccountPermission.ACCOUNT_PERMISSION_FUNDSTRANSFER_FROM));
    }

    @Test
    public void laterReplyRefreshesTheBalancesOfTheAccountsAlreadyHeld() throws Exception {
        BankServer server = BankServer.start(0);
        String first, second;
        try {
            first = logonReply(server);
            // Between the two replies 100.00 moves from account 0 to account 1 and account 0 is
            // renamed, so the second reply differs in both balance and nickname.
            server.state.transfer(server.state.account(0), server.state.account(1), new BigDecimal("100.00"));
            server.state.account(0).nickname = "Renamed";
            second = logonReply(server);
        } finally {
            server.stop();
        }
        appState().finishLoading();
        apply(first);
        Account operating = AccountSession.current.getAccountByName("HACC-1001");
        BigDecimal before = operating.ledgerBalance.amount;
        apply(second);

        // the same account object, its balances refreshed, its other fields kept
        assertSame(operating, AccountSession.current.getAccountByName("HACC-1001"));
        assertEquals(before.subtract(new BigDecimal("100.00")), operating.ledgerBalance.amount);
        assertEquals(operating.ledgerBalance.amount, operating.availableBalance.amount);
        // The nickname sent in the second reply does not reach displayName, which stays
        // "Operating".
        assertEquals("Operating", operating.displayName);
        assertEquals(3, AccountSession.current.accounts.size());
    }

    /**
     * Builds a JsonObject from alternating key and value arguments. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a non-String key throws
     * ClassCastException.
     */
    private static JsonObject object(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.values.put((String) pairs[i], pairs[i + 1]);
        return o;
    }

    /**
     * One account item with list index 1, a current balance of 10.00 and an available balance of
     * 8.00. Any capabilities are passed as a Vector.
     */
    private static JsonObject item(String hash, String type, String currency, String... capabilities) {
        return object("accountNumberHash", hash, "accountType", type, "currency", currency, "accountListIndex", "1",
                "currentBalance", "10.00", "availableBalance", "8.00", "capabilities", new Vector<Object>(Arrays.asList(capabilities)));
    }

    @Test
    public void groupsKeepOnlyTheAccountsTheAppCanBuild() {
        // In group BUS, A is buildable with balances, B has a type the app does not register, C
        // has currency XTS, and D has no capabilities.
        JsonObject kept = object("groupTypeCode", "BUS", "accounts", new Vector<Object>(Arrays.asList(
                item("A", "CIFAccount", "NZD", "VIEW_ACCOUNT_BALANCES"),
                item("B", "KiwiSaverAccount", "NZD", "VIEW_ACCOUNT_BALANCES"),
                item("C", "CIFAccount", "XTS", "VIEW_ACCOUNT_BALANCES"),
                item("D", "CIFAccount", "NZD"))));
        // Group X holds only an unknown type, so it ends up empty.
        JsonObject empty = object("groupTypeCode", "X", "accounts", new Vector<Object>(Arrays.asList(item("E", "Unknown", "NZD"))));
        JsonObject last = object("groupTypeCode", "TERMPIE", "accounts", new Vector<Object>(Arrays.asList(item("F", "TermDepositAccount", "NZD"))));
        JsonObject root = object("AccountGroupsContainerRequest",
                object("AccountGroupsContainer", new Vector<Object>(Arrays.asList(kept, empty, last))));
        appState().finishLoading();

        // The root tree goes straight to the processor with null as its third argument, so no
        // network reply is involved.
        new LoginResponseProcessor(AccountSession.current, root, null).applyLoginResponse(RuntimeEnvironment.getApplication());

        AccountSession session = AccountSession.current;
        // an unregistered type and an unknown currency are skipped; a group left empty gets no entry
        assertEquals(2, session.entries.entries.size());
        // order lists 0 and 2, the container positions of BUS and TERMPIE. Position 1, the emptied
        // X group, is absent.
        assertEquals(Arrays.asList(0, 2), session.entries.order);
        // The three accounts are A, D and F.
        assertEquals(3, session.accounts.size());
        // balances need VIEW_ACCOUNT_BALANCES; without DISPLAY_AVAILABLE_BALANCE the available balance is hidden
        Account a = session.getAccountByName("A");
        assertEquals(new BigDecimal("10.00"), a.ledgerBalance.amount);
        assertTrue(a.balanceHidden);
        assertNull(a.availableBalance);
        // D has no VIEW_ACCOUNT_BALANCES, so no ledger balance is set.
        assertNull(session.getAccountByName("D").ledgerBalance);
        // F carries no capabilities yet still reports balancesEnabled.
        assertTrue(session.getAccountByName("F").balancesEnabled);
    }
}
