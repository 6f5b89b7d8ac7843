package payment.details.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.annotation.GraphicsMode;

import app.logon.softtoken.LegacySoftTokenLogon;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.ui.payments.creditcard.BusinessCreditCardPaymentActivity;
import server.BankState;
import server.Screens;
import server.Session;
import app.ui.picker.AccountRecord;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.statementdetails.ui.StatementDetailsActivity;

/** The statement details screen: the payer's details shown and edited, copied to the payee's, and handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class StatementDetailsScreenTest {

    private static ActivityController<StatementDetailsActivity> open(int disabledFields) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatementDetailsActivity.class);
        // particulars, code and reference of each side, in the record's fields for them
        intent.putExtra("SDBWSD", new AccountRecord("", "", "", "RENT", "MAY", "ACME"));
        intent.putExtra("SDBWLFF", disabledFields);
        return Robolectric.buildActivity(StatementDetailsActivity.class, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void payerDetailsAreEditedCopiedToThePayeeAndReturned() {
        ActivityController<StatementDetailsActivity> controller = open(0);
        StatementDetailsActivity activity = controller.get();
        assertEquals("ACME", text(activity, R.id.paymentDetails_payerParticulars));
        assertEquals("RENT", text(activity, R.id.paymentDetails_payerCode));
        assertEquals("MAY", text(activity, R.id.paymentDetails_payerReference));

        ((android.widget.EditText) activity.findViewById(R.id.paymentDetails_payerReference)).setText("JUNE");
        activity.findViewById(R.id.paymentDetails_copyDownButton).performClick();
        assertEquals("ACME", text(activity, R.id.paymentDetails_payeeParticulars));
        assertEquals("RENT", text(activity, R.id.paymentDetails_payeeCode));
        assertEquals("JUNE", text(activity, R.id.paymentDetails_payeeReference));

        activity.onBackPressed();
        AccountRecord back = (AccountRecord) shadowOf(activity).getResultIntent().getBundleExtra("BundleWrapperBundle").getSerializable("SDBWSD");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(new AccountRecord("RENT", "JUNE", "ACME", "RENT", "JUNE", "ACME"), back);
    }

    /** From a credit card payment's statement row: each field typed into keeps its name beside its value. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void filledFieldsKeepTheirNames() throws Exception {
        Session session = Session.logOn();
        try {
            // the seeded customer with a credit card, logged on again so the card is listed
            BankState.Account card = session.server.state.addCreditCard("Visa", "-300.00");
            LegacySoftTokenLogon logon = new LegacySoftTokenLogon(RuntimeEnvironment.getApplication());
            logon.accessId = BankState.ACCESS_ID;
            logon.password = BankState.PASSWORD;
            Session.run(logon);
            Intent pay = new Intent(RuntimeEnvironment.getApplication(), BusinessCreditCardPaymentActivity.class).putExtra("ASBWAI", accounts.model.AccountSession.current.getAccountById(card.index).accountNumber);
            BusinessCreditCardPaymentActivity payment = Robolectric.buildActivity(BusinessCreditCardPaymentActivity.class, pay).setup().get();
            payment.statementView.performClick();
            StatementDetailsActivity activity = Robolectric.buildActivity(StatementDetailsActivity.class, shadowOf(payment).getNextStartedActivity()).setup().get();

            int[] fields = {R.id.paymentDetails_payerParticulars, R.id.paymentDetails_payerCode, R.id.paymentDetails_payerReference,
                    R.id.paymentDetails_payeeParticulars, R.id.paymentDetails_payeeCode, R.id.paymentDetails_payeeReference};
            String[] values = {"PO 5521", "TIMB", "Dec"};
            for (int i = 0; i < 3; i++) ((android.widget.EditText) activity.findViewById(fields[i])).setText(values[i]);
            activity.findViewById(R.id.paymentDetails_copyDownButton).performClick();
            Screens.shot(activity, "statement-details-named");
            // each value has its field's name just above it
            for (int i = 0; i < fields.length; i++) {
                android.widget.EditText field = activity.findViewById(fields[i]);
                android.widget.TextView name = Screens.shown(activity.getWindow().getDecorView(), field.getHint().toString());
                assertNotNull(field.getHint().toString(), name);
                assertEquals(values[i % 3], field.getText().toString());
                assertEquals(name.getBottom(), field.getTop());
            }
        } finally {
            session.stop();
        }
    }

    @Test
    public void copyDownIsOfferedOnlyWhileAPayeeFieldCanBeEdited() {
        assertEquals(View.VISIBLE, open(8 | 16).get().findViewById(R.id.paymentDetails_copyDownButton).getVisibility());
        assertEquals(View.GONE, open(8 | 16 | 32).get().findViewById(R.id.paymentDetails_copyDownButton).getVisibility());
    }
}
