/*
 * Robolectric tests that log on against the replacement server and drive the payment authorisation
 * code without its screens. Each test gives a fetcher, presenter or provider a callback, waits
 * until the callback has collected results, then checks both the app objects and the server's
 * BankState. Listed payments are placed in the shared SessionState before they are authorised by
 * id. One test parses an automatic-payment JSON under a German default locale. The last test
 * builds the list screen's logic with no-op proxies for navigation and push subscription.
 */
package app.authorise.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;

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

import app.account.session.SessionState;
import app.authorise.payments.contract.AuthorisePaymentsDataSource;
import app.authorise.payments.contract.AutomaticPaymentsDataSource;
import app.navigation2.IntentNavigator;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.common.features.firebasemessaging.providers.contracts.IPushNotificationSubscriptionProvider;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic;
import app.authorise.payments.fetch.AuthorisePaymentsFetcher;
import app.di2.AppComponent;
import app.payments.authorisation.presenter.AuthorisePaymentPresenter;
import app.payments.authorisation.presenter.SameDayClearPaymentRequestProvider;
import app.payments.authorisation.view.PaymentAuthorisationView;
import app.payments.ui.contract.RecurringPaymentView;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.authorisedthissession.logic.AuthorisedThisSessionViewLogic;
import server.BankState;
import server.Session;

/** Behind the logon: the authorisation list is read from the replacement server, its waiting payment authorised and listed as authorised this session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class AuthorisePaymentsJobTest {

    private Session session;
    private final Context context = RuntimeEnvironment.getApplication();
    /** The provider holds it weakly; the app's authorise presenter keeps it in a field. */
    private PaymentAuthorisationView.PaymentCallback authorised;

    @Before
    public void logOn() throws Exception {
        // Each test starts with a new logon and a running server, which stop shuts down.
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void waitingPaymentIsListedThenAuthorisedAndMade() throws Exception {
        // The app component supplies the API service, session state, event bus and analytics used
        // below.
        AppComponent c = Session.component();
        // Payment 0 is the seeded payment awaiting authorisation. Its source balance is read first
        // so the debit can be checked.
        BankState.Payment waiting = session.server.state.payments.get(0);
        BigDecimal before = waiting.from.balance;
        List<BasePayment> listed = new ArrayList<>();
        AuthorisePaymentsFetcher fetcher = new AuthorisePaymentsFetcher(context, c.apiServiceProvider.get());
        // Only onPaymentsLoaded records anything and errors are ignored, so a failed fetch shows
        // up only as the wait condition below staying false.
        fetcher.setCallback(new AuthorisePaymentsDataSource.AuthorisePaymentsCallback() {
            @Override public void onRetryableError(int errorCode, String message) { }
            @Override public void onFatalError(int errorCode, String message) { }
            @Override public void onPaymentsLoaded(List<BasePayment> payments) { listed.addAll(payments); }
        });
        fetcher.fetchPayments();
        // Session.idleUntil waits for the callback to add at least one payment.
        Session.idleUntil(() -> !listed.isEmpty());

        BasePayment payment = listed.get(0);
        assertEquals(1, listed.size());
        // The server's payment id comes back as the payment's nickname, and the nickname is the
        // key later passed to authorise it.
        assertEquals(waiting.id, payment.nickname);
        assertEquals(BasePayment.PaymentStatus.AuthorisationRequired, payment.paymentStatus);
        assertEquals(waiting.amount, payment.amount.amount);
        // One authorisation is required and none has been given yet.
        assertEquals(1, payment.statusMapper.requiredCount);
        assertEquals(0, payment.statusMapper.authorisedCount);
        assertTrue(payment.expedited);

        // the list screen keeps the list in the session, where the authorisation finds the payment by id
        SessionState state = c.sessionStateProvider.get();
        state.setScheduledPayments(listed);
        List<BasePayment> made = new ArrayList<>();
        AuthorisePaymentPresenter presenter = new AuthorisePaymentPresenter(context, c.apiServiceProvider.get(), state,
                c.eventBusProvider.get(), c.analyticsProvider.get());
        RecurringPaymentView.RecurringPaymentListener listener = new RecurringPaymentView.RecurringPaymentListener() {
            @Override public void onPaymentLoaded(BasePayment p) { made.add(p); }
            @Override public void onSuccess(int code, String message) { }
            @Override public void onFailure(int code, String message) { }
        };
        presenter.setTarget(listener);
        // The id starts the authorisation, and the listener's onPaymentLoaded receives the payment
        // once it is made.
        presenter.showRecurringPayment(payment.nickname);
        Session.idleUntil(() -> !made.isEmpty());

        assertEquals(BasePayment.PaymentStatus.Processed, made.get(0).paymentStatus);
        assertEquals(1, made.get(0).statusMapper.authorisedCount);
        // On the server the payment is now PROCESSED and its amount has left the source account.
        assertEquals("PROCESSED", waiting.status);
        assertEquals(before.subtract(waiting.amount), waiting.from.balance);

        // the authorisation is listed under its date on the authorised-this-session screen
        AuthorisedThisSessionViewLogic thisSession = new AuthorisedThisSessionViewLogic(RuntimeEnvironment.getApplication(), context,
                c.analyticsProvider.get(), state);
        // uiCreated builds the cells from the session state: one date header, then one item with
        // caption BILL PAYMENT and badge 310.50.
        thisSession.uiCreated();
        assertEquals(2, thisSession.holder.cells.size());
        assertTrue(thisSession.holder.cells.get(0) instanceof AuthorisedThisSessionViewLogic.DateHeaderModel);
        AuthorisedThisSessionViewLogic.ItemModel item = (AuthorisedThisSessionViewLogic.ItemModel) thisSession.holder.cells.get(1);
        assertEquals("BILL PAYMENT", item.captionText.get());
        assertEquals("310.50", item.badgeText.get());
    }

    @Test
    public void anAutomaticPaymentsAmountIsTheServersOnAGermanPhone() {
        java.util.Locale before = java.util.Locale.getDefault();
        // German formatting uses a comma as the decimal separator. Setting it as the default shows
        // that the mapper keeps the "1250.50" sent by the server whatever the phone's locale.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            String json = "{\"id\":\"AP1\",\"status\":\"awaitingAuthorisation\","
                    + "\"payer\":{\"accountId\":\"H1\",\"statementDetails\":{}},\"payee\":{\"payeeName\":\"Rent\",\"statementDetails\":{}},"
                    + "\"paymentSchedule\":{\"instructedAmount\":{\"amount\":\"1250.50\",\"currencyCode\":\"NZD\"},\"paymentFrequency\":{}}}";
            BasePayment payment = new ap.model.PaymentDtoMapper(RuntimeEnvironment.getApplication())
                    .toBasePayment(new com.google.gson.Gson().fromJson(json, ap.model.AutomaticPaymentItem.class));
            assertEquals(new BigDecimal("1250.50"), payment.amount.amount);
        } finally {
            // The saved locale is restored in finally, so later tests run under the original
            // default.
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void sameDayClearedPaymentIsListedThenAuthorisedAndMade() {
        AppComponent c = Session.component();
        BankState state = session.server.state;
        // Adds a second waiting payment of 7500.00 from account 0 to Harbour Freight, with first
        // argument "SD" and the remaining arguments null, empty or false.
        BankState.Payment waiting = state.pay("SD", state.account(0), null, "Harbour Freight", new BigDecimal("7500.00"), null, "", "", "", false);
        // The balance is read after the payment is added but before it is authorised, so the check
        // below sees only the authorisation's debit.
        BigDecimal before = state.account(0).balance;
        SameDayClearPaymentRequestProvider provider = new SameDayClearPaymentRequestProvider(context, c.apiServiceProvider.get(),
                c.sessionStateProvider.get(), c.eventBusProvider.get(), c.analyticsProvider.get());
        List<BasePayment> listed = new ArrayList<>();
        provider.setCallback(new PaymentAuthorisationView.PaymentListCallback() {
            @Override public void onSuccess(List<BasePayment> payments) { listed.addAll(payments); }
            @Override public void onFailure(int statusCode, String message) { }
            @Override public void onError(int statusCode, String message) { }
        });
        // showLoading starts the fetch, and the list callback receives the result.
        provider.showLoading();
        Session.idleUntil(() -> !listed.isEmpty());
        BasePayment payment = listed.get(0);
        assertEquals(waiting.id, payment.nickname);
        assertEquals(BasePayment.PaymentStatus.AuthorisationRequired, payment.paymentStatus);
        assertEquals("Harbour Freight", payment.payeeName);
        // This payment carries the urgent flag in its status mapper.
        assertTrue(payment.statusMapper.urgent);

        // As in the first test, the listed payments go into the session so the provider can find
        // this one by id.
        c.sessionStateProvider.get().setScheduledPayments(listed);
        List<BasePayment> made = new ArrayList<>();
        provider.setAuthoriseView(authorised = new PaymentAuthorisationView.PaymentCallback() {
            @Override public void onSuccess(BasePayment p) { made.add(p); }
            @Override public void onFailure(int statusCode, String message) { }
            @Override public void onError(int statusCode, String message) { }
        });
        // Authorises by id with a fixed token string, and the result arrives on the callback set
        // just above.
        provider.showConfirmation(payment.nickname, "token");
        Session.idleUntil(() -> !made.isEmpty());
        assertEquals(1, made.get(0).statusMapper.authorisedCount);
        assertEquals("PROCESSED", waiting.status);
        assertEquals(before.subtract(waiting.amount), state.account(0).balance);
        // The authorised payee also appears among the session's recent items.
        assertTrue(c.sessionStateProvider.get().getRecentItems().stream().anyMatch(r -> "Harbour Freight".equals(r.title)));
    }

    @SuppressWarnings("unchecked")
    private static <T> T noOp(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> m.getReturnType() == boolean.class ? false : null);
    }

    @Test
    public void listScreenLogicListsTheWaitingPaymentUnderItsDueDate() {
        AppComponent c = Session.component();
        // Real fetchers and providers are wired to the server, while navigation and push
        // subscription are no-ops, so the logic runs without any screen.
        AuthorisePaymentListViewLogic logic = new AuthorisePaymentListViewLogic(RuntimeEnvironment.getApplication(), context, c.analyticsProvider.get(),
                new AuthorisePaymentsFetcher(context, c.apiServiceProvider.get()),
                new SameDayClearPaymentRequestProvider(context, c.apiServiceProvider.get(), c.sessionStateProvider.get(), c.eventBusProvider.get(), c.analyticsProvider.get()),
                c.sessionStateProvider.get(), noOp(IntentNavigator.class), noOp(IPushNotificationSubscriptionProvider.class), c.getPreferenceStore(),
                c.crashlyticsProvider.get(), c.eventHandlerProvider.get(), (AutomaticPaymentsDataSource) new app.authorise.payments.fetch.AutomaticPaymentsFetcherFactory(
                c.restRequestsProvider, () -> new ap.model.PaymentDtoMapper(RuntimeEnvironment.getApplication())).get());
        logic.loadPaymentData(false);
        // the server answers in real time; the list then settles after the screen's 200 ms delay
        Session.idleUntil(() -> {
            // Each poll advances the main looper's clock by 50 ms, so once the answer is in about
            // four polls cover the 200 ms delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Loading counts as finished when the dialog loading flag turns false.
            return !logic.listState.isDialogLoadingVisible.get();
        });

        // the seeded payment is due tomorrow: one date heading, then its row
        List<SGCellModel> rows = logic.listState.listItems;
        // Two rows: the date header at 0 and the payment at 1.
        assertEquals(2, rows.size());
        assertEquals("Metro Water", ((AuthorisePaymentListViewLogic.PaymentDetailsItemModel) rows.get(1)).getPayment().payeeName);
        assertEquals("310.50", ((AuthorisePaymentListViewLogic.PaymentDetailsItemModel) rows.get(1)).badgeText.get());
        assertTrue(rows.get(0) instanceof AuthorisePaymentListViewLogic.PaymentDateHeaderModel);
        // The error message is passed as the assertion text, so a failure shows what the screen
        // would have said.
        assertEquals(logic.listState.errorMessage.get(), false, logic.listState.isErrorVisible.get());
    }
}

