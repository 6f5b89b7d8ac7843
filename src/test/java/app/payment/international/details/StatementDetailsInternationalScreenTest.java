package app.payment.international.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;

import app.ui.picker.AccountSummary;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatementDetailsInternationalTransferActivity.class).putExtra("SDIBWSD", details);
        StatementDetailsInternationalTransferActivity activity = Robolectric.buildActivity(StatementDetailsInternationalTransferActivity.class, intent).setup().get();

        assertEquals("Invoice", text(activity, R.id.StatementDetailsInternationalTransferFragment_YourParticularsText));
        assertEquals("INV", text(activity, R.id.StatementDetailsInternationalTransferFragment_YourCodeText));
        assertEquals("1042", text(activity, R.id.StatementDetailsInternationalTransferFragment_YourReferenceText));
        assertEquals("Freight", text(activity, R.id.StatementDetailsInternationalTransferFragment_TheirParticularsText));
        assertEquals("PS", text(activity, R.id.StatementDetailsInternationalTransferFragment_TheirCodeText));
        assertEquals("Dec", text(activity, R.id.StatementDetailsInternationalTransferFragment_TheirReferenceText));
    }

    /** A telegraphic transfer's statement row, from its details screen: the notes the server sends sit under their headings. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTelegraphicTransfersNotesAreShown() throws Exception {
        Session session = Session.logOn();
        try {
            BankState state = session.server.state;
            BankState.Payment waiting = state.pay("INTL", state.account(0), null, "Pacific Timber Exports", new BigDecimal("2500.00"), null, "PO 5521", "TIMB", "Dec", false);
            PaymentDetailsInternationalActivity details = InternationalPaymentDetailsScreenTest.open(waiting);
            details.findViewById(R.id.PaymentDetailsInternationalFragment_StatementDetailsContainer).performClick();
            StatementDetailsActivity activity = Robolectric.buildActivity(StatementDetailsActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
            Screens.shot(activity, "statement-details-telegraphic-transfer");

            View root = activity.getWindow().getDecorView();
            TextView additional = Screens.shown(root, "Supplier payment to Pacific Timber Exports"), beneficiary = Screens.shown(root, "Payment from " + BankState.CUSTOMER_NAME);
            assertEquals(additional.getTop(), activity.findViewById(R.id.paymentDetails_additionalInformationHeader).getBottom());
            assertEquals(beneficiary.getTop(), activity.findViewById(R.id.paymentDetails_beneficiaryInformationHeader).getBottom());
            // the payer's lines keep their names
            assertEquals("PO 5521", text(activity, R.id.paymentDetails_payerParticulars));
            assertNotNull(Screens.shown(root, activity.getString(R.string.StatementDetails_YourParticulars)));
        } finally {
            session.stop();
        }
    }
}
