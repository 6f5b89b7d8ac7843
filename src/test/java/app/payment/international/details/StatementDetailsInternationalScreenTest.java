package app.payment.international.details;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.picker.AccountSummary;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.details.international.ui.StatementDetailsInternationalTransferActivity;

/** The statement details of an international transfer, as its payment details screen hands them over: the payer's and payee's lines. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class StatementDetailsInternationalScreenTest {

    private static String text(StatementDetailsInternationalTransferActivity activity, int id) {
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
}
