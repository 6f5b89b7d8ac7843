/*
 * Checks the statement details of international transfers in two ways. The first test builds the
 * transfer activity straight from an AccountSummary extra and reads its six statement fields back.
 * The second logs on and seeds a telegraphic transfer. It then walks from the hub's menu through
 * the authorise list to the payment's details and on to the general statement details screen.
 * Along the way it takes screenshots and checks that each note sits directly under its heading.
 * Unlike the other tests, the session is opened and stopped inside that one test, in a
 * try/finally, so only it touches the server.
 */
package app.payment.international.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;
import java.time.Duration;

import app.ui.picker.AccountSummary;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.details.international.ui.PaymentDetailsInternationalActivity;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.details.international.ui.StatementDetailsInternationalTransferActivity;
import nz.co.belretro.droidbusinessbanking.features.statementdetails.ui.StatementDetailsActivity;
import server.BankState;
import server.Screens;
import server.Session;

/** The statement details of an international transfer, as its payment details screen hands them over: the payer's and payee's lines, and a telegraphic transfer's notes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class StatementDetailsInternationalScreenTest {

    /**
     * The id must name a TextView, or the cast fails.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bothPartiesStatementLinesAreShown() {
        // the payer's particulars, code and reference sit in type, branch and suffix; the payee's in code, name and number
        AccountSummary details = new AccountSummary();
        details.type = "Invoice";
        details.branch = "INV";
        details.suffix = "1042";
        details.code = "Freight";
        details.name = "PS";
        details.number = "Dec";
        // Here the summary is a top-level extra under SDIBWSD, not inside a wrapper bundle.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatementDetailsInternationalTransferActivity.class).putExtra("SDIBWSD", details);
        StatementDetailsInternationalTransferActivity activity = Robolectric.buildActivity(StatementDetailsInternationalTransferActivity.class, intent).setup().get();

        // Each field is paired with its own value, so two swapped fields on the screen would fail
        // one of these six checks.
        assertEquals("Invoice", text(activity, R.id.StatementDetailsInternationalTransferFragment_YourParticularsText));
        assertEquals("INV", text(activity, R.id.StatementDetailsInternationalTransferFragment_YourCodeText));
        assertEquals("1042", text(activity, R.id.StatementDetailsInternationalTransferFragment_YourReferenceText));
        assertEquals("Freight", text(activity, R.id.StatementDetailsInternationalTransferFragment_TheirParticularsText));
        assertEquals("PS", text(activity, R.id.StatementDetailsInternationalTransferFragment_TheirCodeText));
        assertEquals("Dec", text(activity, R.id.StatementDetailsInternationalTransferFragment_TheirReferenceText));
    }

    /** A telegraphic transfer's statement row, from its details screen opened from the hub's authorise list: the notes the server sends sit under their headings. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTelegraphicTransfersNotesAreShown() throws Exception {
        // Logged on here rather than in a @Before method, so the first test runs with no session;
        // the finally block stops this one even when an assertion fails.
        Session session = Session.logOn();
        try {
            BankState state = session.server.state;
            // Account 0 pays an outside payee 2500.00, with PO 5521, TIMB and Dec as the payer's
            // lines.
            state.pay("INTL", state.account(0), null, "Pacific Timber Exports", new BigDecimal("2500.00"), null, "PO 5521", "TIMB", "Dec", false);
            BusinessFenleToActivity hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup().get();
            // Lets the hub finish its startup work before the drawer's menu row is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            Screens.row(Screens.find(hub.findViewById(R.id.FenleToActivity_NavDrawer), RecyclerView.class), "Authorise payments").performClick();
            View list = hub.findViewById(R.id.FenleToActivity_ContentContainer);
            // The list fills in asynchronously, and each check first advances the looper 50 ms so
            // that delayed posts can run.
            Session.idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return Screens.shown(list, "Pacific Timber Exports") != null;
            });
            Screens.row(Screens.find(list, RecyclerView.class), "Pacific Timber Exports").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The tap only records an intent on the hub, so the details activity is built from it
            // here.
            PaymentDetailsInternationalActivity details = Robolectric.buildActivity(PaymentDetailsInternationalActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
            View spinner = details.findViewById(R.id.PaymentDetailsInternationalFragment_ProgressSpinnerOverlay);
            Session.idleUntil(() -> spinner.getVisibility() == View.GONE);
            // Taken under the screen qualifiers and native graphics mode set on this test.
            Screens.shot(details, "telegraphic-transfer-details");
            details.findViewById(R.id.PaymentDetailsInternationalFragment_StatementDetailsContainer).performClick();
            // The statement row starts the general statement details screen, built from the intent
            // recorded on the details activity.
            StatementDetailsActivity activity = Robolectric.buildActivity(StatementDetailsActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
            Screens.shot(activity, "statement-details-telegraphic-transfer");

            View root = activity.getWindow().getDecorView();
            // Each note is found by its exact shown text; the beneficiary's note names the
            // customer from BankState.
            TextView additional = Screens.shown(root, "Supplier payment to Pacific Timber Exports"), beneficiary = Screens.shown(root, "Payment from " + BankState.CUSTOMER_NAME);
            // Compares laid-out positions: each note's top must equal its heading's bottom, so
            // nothing sits between them.
            assertEquals(additional.getTop(), activity.findViewById(R.id.paymentDetails_additionalInformationHeader).getBottom());
            assertEquals(beneficiary.getTop(), activity.findViewById(R.id.paymentDetails_beneficiaryInformationHeader).getBottom());
            // the payer's lines keep their names
            assertEquals("PO 5521", text(activity, R.id.paymentDetails_payerParticulars));
            // The payer's heading is found by the shown text of the
            // StatementDetails_YourParticulars string.
            assertNotNull(Screens.shown(root, activity.getString(R.string.StatementDetails_YourParticulars)));
        } finally {
            session.stop();
        }
    }
}
