/*
 * Sends the app's own queries to a local bank server and checks both what the server keeps and
 * what the app reads back. Each test starts its own server and points server.baseUrl at it. run
 * executes a query and idles the main looper until either callback fires. logon builds on run to
 * sign in with the seeded access id. Tests chain queries in order, so a logon comes before any
 * query that needs a session or an execution key.
 */
package app.network.queries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import java.math.BigDecimal;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import accounts.model.AccountSession;
import app.di2.AppComponent;
import app.logon.softtoken.LegacySoftTokenLogon;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.queries.server.AbstractBNZQuery;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import server.BankServer;
import server.BankState;
import server.Session;

/** The app's own queries sent to the replacement server over loopback, their answers parsed by the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class QueryRoundTripTest {

    private BankServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test, so balances, nicknames and the password start from their seeded
        // values.
        server = BankServer.start(0);
        System.setProperty("server.baseUrl", server.baseUrl());
        // the logon screens start the session before the logon is sent
        ((AppComponent) BNZApplication.instance.appComponent).getNavigationStore().finishLoading();
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that no later test reaches a stopped server.
        System.clearProperty("server.baseUrl");
    }

    /** Runs a query on its own thread and waits for either callback on the main looper. */
    private static void run(AbstractBNZQuery<?> query) throws InterruptedException {
        // Either the success or the failure callback ends the wait; the test then reads the
        // query's errorCode itself.
        boolean[] done = {false};
        query.execute(() -> done[0] = true, () -> done[0] = true);
        Session.idleUntil(() -> done[0]);
        // Fails with a message if idling ended without any callback.
        assertTrue("the query got no answer", done[0]);
    }

    private static LegacySoftTokenLogon logon(String password) throws InterruptedException {
        LegacySoftTokenLogon logon = new LegacySoftTokenLogon(RuntimeEnvironment.getApplication());
        logon.accessId = BankState.ACCESS_ID;
        logon.password = password;
        run(logon);
        return logon;
    }

    @Test
    public void versionCheckIsReadFromTheServer() throws Exception {
        GeneralInformationQuery query = new GeneralInformationQuery();
        run(query);
        assertEquals(0, query.errorCode);
        assertEquals("1.0.0", query.minimumVersion);
        assertNotNull(query.serverTime);
    }

    @Test
    public void logonAcceptsTheSeededUserOnlyAndATransferMovesMoney() throws Exception {
        // A wrong password is refused with error code 600005.
        assertEquals(600005, logon("wrong").errorCode);

        LegacySoftTokenLogon logon = logon(BankState.PASSWORD);
        assertEquals(0, logon.errorCode);
        assertNotNull(logon.executionKey);

        // The balance is read before the transfer, so the check does not depend on the seeded
        // amount.
        BigDecimal before = server.state.account(0).balance;
        FundsTransferRequest transfer = new FundsTransferRequest();
        transfer.fromAccountIndex = 0;
        transfer.toAccountIndex = 1;
        transfer.amountString = "100.00";
        transfer.paymentDate = new Date();
        run(transfer);
        assertEquals(0, transfer.errorCode);
        // Exactly 100.00 leaves account 0.
        assertEquals(before.subtract(new BigDecimal("100.00")), server.state.account(0).balance);

        // the app reads the new balance into its session
        AccountDetailsQuery details = new AccountDetailsQuery();
        run(details);
        assertEquals(0, details.errorCode);
        // Account details are fetched again, and the session's ledger balance for account 0 must
        // equal the server's new balance.
        assertEquals(server.state.account(0).balance, AccountSession.current.getAccountById(0).ledgerBalance.amount);
    }

    @Test
    public void aRenameIsKeptByTheServerAndGivenToTheAccount() throws Exception {
        logon(BankState.PASSWORD);
        // The account object is taken before the rename, so the check below is on the object the
        // app already held.
        Account account = AccountSession.current.getAccountById(1);
        EditNicknameQuery rename = new EditNicknameQuery(RuntimeEnvironment.getApplication());
        rename.accountIndex = 1;
        rename.newNickname = "Wages";
        run(rename);
        assertEquals(0, rename.errorCode);
        assertEquals("Wages", server.state.account(1).nickname);
        // the account the listeners are given; the session itself is dropped to be reloaded
        assertEquals("Wages", account.displayName);
    }

    @Test
    public void aPasswordChangedInTheLogonFlowIsTheOneTheNextLogonNeeds() throws Exception {
        ChangePasswordQuery change = new ChangePasswordQuery();
        // The change runs inside the logon flow, using the execution key of a fresh logon.
        change.executionKey = logon(BankState.PASSWORD).executionKey;
        change.oldPassword = BankState.PASSWORD;
        change.newPassword = "harbour22";
        change.newPasswordConfirmation = "harbour22";
        run(change);
        assertEquals(0, change.errorCode);
        // The old password is tried first and refused with 600005; the new one is accepted after
        // it.
        assertEquals(600005, logon(BankState.PASSWORD).errorCode);
        assertEquals(0, logon("harbour22").errorCode);
    }
}
