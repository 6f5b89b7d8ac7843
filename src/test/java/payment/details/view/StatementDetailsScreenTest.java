/*
 * Opens the statement details screen with a record whose last three values fill the payer fields,
 * edits one field, copies the payer side down to the payee side, and reads the record returned on
 * back press. A second test checks which disabled-field masks keep the copy-down button.
 */
package payment.details.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import app.ui.picker.AccountRecord;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.statementdetails.ui.StatementDetailsActivity;

/** The statement details screen: the payer's details shown and edited, copied to the payee's, and handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class StatementDetailsScreenTest {

    /**
     * Every launch carries the same record under "SDBWSD" and the given mask under "SDBWLFF".
     * setup() runs create, start and resume, so the views are filled before the test reads them.
     */
    private static ActivityController<StatementDetailsActivity> open(int disabledFields) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatementDetailsActivity.class);
        // particulars, code and reference of each side, in the record's fields for them
        intent.putExtra("SDBWSD", new AccountRecord("", "", "", "RENT", "MAY", "ACME"));
        intent.putExtra("SDBWLFF", disabledFields);
        return Robolectric.buildActivity(StatementDetailsActivity.class, intent).setup();
    }

    /**
     * Works on any TextView, EditText included, so the same helper checks both shown and edited
     * fields.
     */
    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void payerDetailsAreEditedCopiedToThePayeeAndReturned() {
        ActivityController<StatementDetailsActivity> controller = open(0);
        StatementDetailsActivity activity = controller.get();
        // The record's sixth, fourth and fifth values land in the payer particulars, code and
        // reference: ACME, RENT, MAY.
        assertEquals("ACME", text(activity, R.id.paymentDetails_payerParticulars));
        assertEquals("RENT", text(activity, R.id.paymentDetails_payerCode));
        assertEquals("MAY", text(activity, R.id.paymentDetails_payerReference));

        ((android.widget.EditText) activity.findViewById(R.id.paymentDetails_payerReference)).setText("JUNE");
        // Copy-down takes the payer fields as they stand now, so the payee reference gets JUNE,
        // not the MAY the record started with.
        activity.findViewById(R.id.paymentDetails_copyDownButton).performClick();
        assertEquals("ACME", text(activity, R.id.paymentDetails_payeeParticulars));
        assertEquals("RENT", text(activity, R.id.paymentDetails_payeeCode));
        assertEquals("JUNE", text(activity, R.id.paymentDetails_payeeReference));

        activity.onBackPressed();
        // The result comes wrapped: a bundle under "BundleWrapperBundle" holds the record under
        // the same "SDBWSD" key it arrived with.
        AccountRecord back = (AccountRecord) shadowOf(activity).getResultIntent().getBundleExtra("BundleWrapperBundle").getSerializable("SDBWSD");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Both halves now hold RENT, JUNE, ACME, where the first three values went in empty.
        assertEquals(new AccountRecord("RENT", "JUNE", "ACME", "RENT", "JUNE", "ACME"), back);
    }

    @Test
    public void copyDownIsOfferedOnlyWhileAPayeeFieldCanBeEdited() {
        // Mask 8|16 (24) leaves the button visible, and adding 32 (56) sets it to GONE.
        assertEquals(View.VISIBLE, open(8 | 16).get().findViewById(R.id.paymentDetails_copyDownButton).getVisibility());
        assertEquals(View.GONE, open(8 | 16 | 32).get().findViewById(R.id.paymentDetails_copyDownButton).getVisibility());
    }
}
