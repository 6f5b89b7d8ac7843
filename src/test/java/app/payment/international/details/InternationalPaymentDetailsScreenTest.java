/*
 * Checks the details screen of an international payment that is waiting for authorisation, against
 * the session's server state. Each test first creates a payment in BankState. open then does what
 * the authorise list does: it fetches the waiting payments, stores them in the session state and
 * starts the details activity with the payment id inside the wrapper bundle. It returns only once
 * the progress overlay is gone. The tests then read the shown text, follow the intents that rows
 * start and build those activities themselves, because Robolectric records started activities
 * rather than launching them.
 */
package app.payment.international.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.authorise.payments.contract.AuthorisePaymentsDataSource;
import app.authorise.payments.fetch.AuthorisePaymentsFetcher;
import app.payments.model.PaymentFlagSet;
import app.ui.picker.AccountSummary;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.details.international.ui.BeneficiaryDetailsActivity;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.details.international.ui.PaymentDetailsInternationalActivity;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.details.international.ui.PaymentDetailsInternationalFeeActivity;
import server.BankState;
import server.Screens;
import server.Session;

/** An international payment waiting for authorisation: its details screen, its beneficiary and statement lines, and its fees. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class InternationalPaymentDetailsScreenTest {

    private Session session;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    /**
     * Reads a TextView's current text; the cast fails if the id names another kind of view.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the payment's details as the authorise list does, once the list has put the waiting payments in the session. */
    static PaymentDetailsInternationalActivity open(BankState.Payment waiting) {
        // the authorise list keeps the waiting payments in the session, where the details screen finds them by id
        List<BasePayment> listed = new ArrayList<>();
        // Built with the application and the component's API service, so the payments come from
        // the session's server.
        AuthorisePaymentsFetcher fetcher = new AuthorisePaymentsFetcher(RuntimeEnvironment.getApplication(), Session.component().apiServiceProvider.get());
        // Only the loaded callback adds anything, so after a failed fetch listed stays empty and
        // the wait below is never satisfied.
        fetcher.setCallback(new AuthorisePaymentsDataSource.AuthorisePaymentsCallback() {
            @Override public void onRetryableError(int errorCode, String message) { }
            @Override public void onFatalError(int errorCode, String message) { }
            @Override public void onPaymentsLoaded(List<BasePayment> payments) { listed.addAll(payments); }
        });
        fetcher.fetchPayments();
        Session.idleUntil(() -> !listed.isEmpty());
        // The details screen looks the payment up by id among these stored payments, so they must
        // be in place before the activity starts.
        Session.component().sessionStateProvider.get().setScheduledPayments(listed);

        // opened as the authorise list opens it: the id inside the wrapper bundle
        Bundle wrapped = new Bundle();
        // Both keys go inside the bundle stored under BundleWrapperBundle, not as top-level
        // extras.
        wrapped.putString("paymentId", waiting.id);
        wrapped.putString("sourceScreen", "AuthoriseList");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentDetailsInternationalActivity.class).putExtra("BundleWrapperBundle", wrapped);
        PaymentDetailsInternationalActivity activity = Robolectric.buildActivity(PaymentDetailsInternationalActivity.class, intent).setup().get();
        View spinner = activity.findViewById(R.id.PaymentDetailsInternationalFragment_ProgressSpinnerOverlay);
        // The screen loads the payment asynchronously; once the overlay reaches GONE, the views
        // read below hold the payment's data.
        Session.idleUntil(() -> spinner.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void detailsAndFeesAreShown() {
        BankState state = session.server.state;
        // An INTL payment of 2500.00 from account 0 to an outside payee, Pacific Supplies, with
        // Invoice, INV and 1042 as its statement lines.
        BankState.Payment waiting = state.pay("INTL", state.account(0), null, "Pacific Supplies", new BigDecimal("2500.00"), null, "Invoice", "INV", "1042", false);
        PaymentDetailsInternationalActivity activity = open(waiting);

        assertEquals("Pacific Supplies", text(activity, R.id.PaymentDetailsInternationalFragment_ToAccountPrimaryText));
        assertEquals(state.account(0).number, text(activity, R.id.PaymentDetailsInternationalFragment_FromAccountPrimaryText));
        // Checked with contains because the shown amount carries formatting around 2,500.00.
        assertTrue(text(activity, R.id.PaymentDetailsInternationalFragment_AmountText).contains("2,500.00"));
        // The test sets no fee itself, so the 25.00 checked here comes from the server's state for
        // this payment.
        assertTrue(text(activity, R.id.PaymentDetailsInternationalFragment_FeeText).contains("25.00"));

        // the payee opens the beneficiary's details, the statement row the payment's statement lines
        activity.findViewById(R.id.PaymentDetailsInternationalFragment_ToAccountContainer).performClick();
        // Robolectric records the intent without launching it, so the next started activity is the
        // one this click asked for.
        Intent beneficiary = shadowOf(activity).getNextStartedActivity();
        assertEquals(BeneficiaryDetailsActivity.class.getName(), beneficiary.getComponent().getClassName());
        // The beneficiary arrives as a serialized PaymentFlagSet under beneficiaryDetails, inside
        // the wrapper bundle.
        assertEquals("Pacific Supplies", ((PaymentFlagSet) beneficiary.getBundleExtra("BundleWrapperBundle").getSerializable("beneficiaryDetails")).name);
        // its screen: the last payment over the beneficiary's rows
        BeneficiaryDetailsActivity shown = Robolectric.buildActivity(BeneficiaryDetailsActivity.class, beneficiary).setup().get();
        // Idling the main looper lets the beneficiary screen's posted work run before its header
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(text(shown, R.id.BeneficiaryDetailsFragment_HeaderTextView).startsWith("Last paid"));
        assertNotNull(Screens.shown(shown.getWindow().getDecorView(), "Pacific Supplies"));
        activity.findViewById(R.id.PaymentDetailsInternationalFragment_StatementDetailsContainer).performClick();
        // The statement lines travel as an AccountSummary under SDBWSD; the payer's particulars,
        // code and reference are stored in type, branch and suffix.
        AccountSummary lines = (AccountSummary) shadowOf(activity).getNextStartedActivity().getBundleExtra("BundleWrapperBundle").getSerializable("SDBWSD");
        assertEquals(List.of("Invoice", "INV", "1042"), List.of(lines.type, lines.branch, lines.suffix));

        // the fee row opens the fee screen for the same payment
        activity.findViewById(R.id.PaymentDetailsInternationalFragment_FeeContainer).performClick();
        Intent feeIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentDetailsInternationalFeeActivity.class.getName(), feeIntent.getComponent().getClassName());
        // Built from the recorded intent, so the fee screen shows the same payment.
        PaymentDetailsInternationalFeeActivity fees = Robolectric.buildActivity(PaymentDetailsInternationalFeeActivity.class, feeIntent).setup().get();
        LinearLayout rows = fees.findViewById(R.id.PaymentDetailsInternationalFragment_FeeItemsContainer);
        // Exactly one fee row, the processing fee, charged to account 0.
        assertEquals(1, rows.getChildCount());
        assertEquals("Processing fee", text(fees, R.id.PaymentDetailsInternationalFeeFragment_FeeItemName));
        assertEquals(state.account(0).number, text(fees, R.id.PaymentDetailsInternationalFragment_FeeAccountNumber));
    }

    @Test
    public void aTransferToAnOwnAccountIsAuthorisedAtOnce() {
        BankState state = session.server.state;
        // Paying account 1 from account 0, with a blank payee and blank statement lines, makes
        // this a transfer between the customer's own accounts.
        BankState.Payment transfer = state.pay("INTL", state.account(0), state.account(1), "", new BigDecimal("900.00"), null, "", "", "", false);
        // Read before the screen opens, so the check below sees exactly the 900.00 credit.
        BigDecimal before = state.account(1).balance;
        PaymentDetailsInternationalActivity activity = open(transfer);
        // the account paid into is one of the customer's own
        assertEquals(state.account(1).nickname, text(activity, R.id.PaymentDetailsInternationalFragment_ToAccountSecondaryText));

        // with no indicative rate to expire, no new rate is asked for: the transfer is authorised straight away
        activity.findViewById(R.id.PaymentDetailsInternationalFragment_AuthoriseButton).performClick();
        // The single click is enough; the wait ends when the server marks the payment PROCESSED.
        Session.idleUntil(() -> "PROCESSED".equals(transfer.status));
        // Account 1 gains exactly the 900.00 amount.
        assertEquals(before.add(transfer.amount), state.account(1).balance);
    }
}
