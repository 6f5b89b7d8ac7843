/*
 * Runs the international payment authorisation against a logged-on session's bank server. A
 * waiting payment is created in the server state, loaded through the real payments fetcher and
 * stored in session state. It is then handed to the presenter behind the beneficiary details
 * dialog. The view is a dynamic proxy that records every call as its method name plus its single
 * argument, so assertions match strings built that way. The presenter's rate load runs before the
 * countdown listener is fired, and the test waits for the duration to be set between the two.
 */
package app.bralania.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.authorise.payments.contract.AuthorisePaymentsDataSource;
import app.authorise.payments.fetch.AuthorisePaymentsFetcher;
import app.bralania.presenter.BralaNiaPresenter;
import app.di2.AppComponent;
import app.payment.authorisation.InternationalPaymentPresenter;
import app.payment.international.details.BeneficiaryDetailsPresenterHolder;
import app.payments.model4.RatedPayment;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.features.international.logic.CountDownProgressTextView;
import server.BankState;
import server.Session;

/** Authorising an international payment: its quoted rate is fetched, the countdown runs for the rate's time to live and shows the live rate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class InternationalAuthorisationJobTest {

    private Session session;

    @Before
    public void logOn() throws Exception {
        // A fresh logged-on session for each test; stop releases it after each one.
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void quotedRateStartsTheCountdownAndShowsThePaymentSides() {
        AppComponent c = Session.component();
        BankState state = session.server.state;
        // The payment waits for authorisation from the first account, and its id is later used
        // both to pick the fetched copy and to load details.
        BankState.Payment waiting = state.pay("INTL", state.account(0), null, "Pacific Supplies", new BigDecimal("2500.00"), null, "", "", "", false);
        List<BasePayment> listed = new ArrayList<>();
        AuthorisePaymentsFetcher fetcher = new AuthorisePaymentsFetcher(RuntimeEnvironment.getApplication(), c.apiServiceProvider.get());
        fetcher.setCallback(new AuthorisePaymentsDataSource.AuthorisePaymentsCallback() {
            @Override public void onRetryableError(int errorCode, String message) { }
            @Override public void onFatalError(int errorCode, String message) { }
            @Override public void onPaymentsLoaded(List<BasePayment> payments) { listed.addAll(payments); }
        });
        fetcher.fetchPayments();
        // The fetch answers through its callback, so the test idles until at least one payment has
        // been delivered.
        Session.idleUntil(() -> !listed.isEmpty());
        c.sessionStateProvider.get().setScheduledPayments(listed);

        List<String> shown = new ArrayList<>();
        BeneficiaryDetailsPresenterHolder dialog = new BeneficiaryDetailsPresenterHolder();
        InternationalPaymentPresenter presenter = (InternationalPaymentPresenter) dialog.presenter;
        presenter.target = (BralaNiaPresenter.BralaNiaView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BralaNiaPresenter.BralaNiaView.class}, (p, m, a) -> {
                    // Calls with exactly one argument are recorded with it appended, and all
                    // others by name alone, which is why the last three entries are bare names.
                    shown.add(m.getName() + (a != null && a.length == 1 ? " " + a[0] : ""));
                    return null;
                });
        presenter.paymentId = waiting.id;
        // The fetched list is matched on nickname against the server id, and the cast expects the
        // international payment to come back as a RatedPayment.
        presenter.payment = (RatedPayment) listed.stream().filter(p -> p.nickname.equals(waiting.id)).findFirst().get();
        presenter.validator.loadPaymentDetails(waiting.id);
        // the rate lives for the server's time to live
        Session.idleUntil(() -> shown.contains("setProgressDurationSeconds 60"));

        // Starting the countdown produces the live-rate text and the final view calls checked
        // below.
        new BralaNiaProgressListener(dialog).onCountDownStarted(new CountDownProgressTextView(RuntimeEnvironment.getApplication(), null));
        assertTrue(shown.toString(), shown.contains("showBralaNia Your live rate: 1.00000"));
        assertTrue(shown.contains("setToAccountName Pacific Supplies"));
        // The last three recorded calls must be exactly these, in this order, ending with the
        // confirm button enabled.
        assertEquals(List.of("hideDeals", "hideOverlay", "enableConfirm"), shown.subList(shown.size() - 3, shown.size()));
    }
}
