/*
 * Tests cover paying a credit card, both through the screen that chooses an amount and through the
 * payment screen, against a test bank server. choose drives the amount screen alone from intent
 * extras. logOnWithACard seeds a card owing 300.00 and logs on through the server whose base URL
 * is set in a system property. find and named locate views by their text and check the layout of a
 * row. Activities are stepped through by hand: each one is built from the intent its opener
 * started, and its result is handed back with receiveResult. The server tests start their own
 * server and, in finally, stop it and clear the property.
 */
package nz.co.belretro.droidbusinessbanking.features.paycreditcard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import java.math.BigDecimal;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.ui.payments.creditcard.BusinessCreditCardPaymentActivity;
import app.logon.softtoken.LegacySoftTokenLogon;
import app.ui.dialog.VerticalDialog;
import org.robolectric.shadows.ShadowDialog;
import server.BankServer;
import server.BankState;
import server.Session;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import server.Screens;

import accounts.model.AccountSession;
import app.payments.currency.CurrencyRegistry;
import app.style.UiUtils;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.accounts.summary.ui.BusinessAccountSummaryActivity;
import nz.co.belretro.droidbusinessbanking.features.statementdetails.ui.StatementDetailsActivity;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;

/** Paying a credit card: the amount screen hands back the choice, and the payment screen pays the card on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class CreditCardPaymentJobTest {

    /**
     * Option 2 checks the closing balance and any other value checks the minimum due; the returned
     * shadow exposes the finished activity's result.
     */
    private ShadowActivity choose(int option) throws Exception {
        // the font files are not in the tree
        UiUtils.boldTypeface = UiUtils.regularTypeface = UiUtils.semiboldItalicTypeface = UiUtils.semiboldTypeface = UiUtils.regularItalicTypeface = UiUtils.boldItalicTypeface = Typeface.DEFAULT;
        // Set before any Money is built, because the Money values below are created in this
        // currency.
        Currency.baseCurrency = CurrencyRegistry.getInstance().getCurrency("NZD");
        // "CCPAAEAT" is the amount type: 1 is the minimum due, as the checked button shows, and 2
        // is the closing balance, as the first test reads back. "CCPAAEMD" holds the minimum due
        // of -20.00, "CCPAAECB" the closing balance of 1250.40 and "CCPAAEOA" an other amount of
        // 75.00.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditCardPaymentAmountActivity.class)
                .putExtra("CCPAAEAT", 1).putExtra("CCPAAEIL", false)
                .putExtra("CCPAAEMD", new Money("-20.00", Currency.baseCurrency))
                .putExtra("CCPAAECB", new Money("1250.40", Currency.baseCurrency))
                .putExtra("CCPAAEOA", new Money("75.00", Currency.baseCurrency));
        CreditCardPaymentAmountActivity activity = Robolectric.buildActivity(CreditCardPaymentAmountActivity.class, intent).setup().get();
        // the minimum due was the previous choice; a negative minimum due reads as 0.00
        assertTrue(activity.minimumDueButton.isChecked());
        assertEquals("0.00", activity.minimumDueButton.getText());
        (option == 2 ? activity.closingBalanceButton : activity.minimumDueButton).setChecked(true);
        // Checking a button finishes the screen only after a delay, so the looper's clock is
        // advanced a second before the check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        return shadowOf(activity);
    }

    @Test
    public void theClosingBalanceIsReturnedAsTheAmountToPay() throws Exception {
        ShadowActivity shadow = choose(2);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(2, shadow.getResultIntent().getIntExtra("CCPAAEAT", 0));
        Money amount = (Money) shadow.getResultIntent().getSerializableExtra("CCPAAEOA");
        // The closing balance of 1250.40 comes back as the amount, not the 75.00 passed in as the
        // other amount.
        assertEquals(new Money("1250.40", Currency.baseCurrency), amount);
    }

    /** Logs on to a server whose customer also has a credit card owing 300.00, and returns the card. */
    private static BankState.Account logOnWithACard(BankServer server) {
        UiUtils.boldTypeface = UiUtils.regularTypeface = UiUtils.semiboldItalicTypeface = UiUtils.semiboldTypeface = UiUtils.regularItalicTypeface = UiUtils.boldItalicTypeface = Typeface.DEFAULT;
        // A balance of -300.00 is the amount owing, which later shows on the payment screen as
        // "300.00".
        BankState.Account card = server.state.addCreditCard("Visa", "-300.00");
        // The app reads its server address from this property, so it must be set before logging
        // on; finally clears it.
        System.setProperty("server.baseUrl", server.baseUrl());
        Session.component().getNavigationStore().finishLoading();
        LegacySoftTokenLogon logon = new LegacySoftTokenLogon(RuntimeEnvironment.getApplication());
        logon.accessId = BankState.ACCESS_ID;
        logon.password = BankState.PASSWORD;
        // The logon fills AccountSession.current, which the tests then query by the server
        // account's index.
        Session.run(logon);
        return card;
    }

    /** The text view with this text, or null. */
    private static View find(View view, String text) {
        // Searches depth-first and returns the first view whose whole text matches exactly, or
        // null if no view in the tree has it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The row's value shows the text, and its name is shown on the same row, left of it. */
    private static void named(TextView value, String name, String text) {
        TextView label = Screens.shown(value.getRootView(), name);
        assertTrue(name, label != null && value.isShown() && text.equals(value.getText().toString()));
        int[] at = new int[2], of = new int[2];
        label.getLocationOnScreen(at);
        value.getLocationOnScreen(of);
        // The label must end at or left of where the value starts, and their vertical spans must
        // overlap. For example, a label at y 500 with height 60 spans 500 to 560, and a value at y
        // 510 with height 40 spans 510 to 550, so they overlap.
        assertTrue(name, at[0] + label.getWidth() <= of[0] && at[1] < of[1] + value.getHeight() && of[1] < at[1] + label.getHeight());
    }

    @Test
    public void aConfirmedPaymentMovesTheMoneyToTheCard() throws Exception {
        BankServer server = BankServer.start(0);
        try {
            BankState.Account card = logOnWithACard(server);
            // The server account's index doubles as the account's id in the app's session.
            Account cardAccount = AccountSession.current.getAccountById(card.index);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessCreditCardPaymentActivity.class)
                    .putExtra("ASBWAI", cardAccount.accountNumber);
            BusinessCreditCardPaymentActivity activity = Robolectric.buildActivity(BusinessCreditCardPaymentActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

            // the amount screen's answer, then confirm in the dialog the pay button opens
            activity.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("CCPAAEAT", 3)
                    .putExtra("CCPAAEOA", new Money("150.00", Currency.baseCurrency)));
            // Account 0 is the paying account, named Operating in the confirmation text.
            BigDecimal before = server.state.account(0).balance;
            activity.transferButton.performClick();
            VerticalDialog confirm = (VerticalDialog) ShadowDialog.getLatestDialog();
            assertTrue(confirm.mainText.getText().toString().startsWith("Pay $150.00 from Operating to Visa"));
            confirm.middleButton.performClick();
            Session.idleUntil(activity::isFinishing);

            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals(before.subtract(new BigDecimal("150.00")), server.state.account(0).balance);
            // The card's balance goes from -300.00 to -150.00 after the 150.00 payment.
            assertEquals(new BigDecimal("-150.00"), server.state.account(card.index).balance);
        } finally {
            server.stop();
            System.clearProperty("server.baseUrl");
        }
    }
    /** From the accounts screen: the card's summary, its closing balance row, an other amount typed and paid now, then the
     * closing balance dated five days ahead; back on the summary and the accounts, these show the server's balances. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void anOtherAmountNowAndTheClosingBalanceLaterPayTheCardFromTheAccountsScreen() throws Exception {
        BankServer server = BankServer.start(0);
        try {
            BankState.Account card = logOnWithACard(server);
            Account cardAccount = AccountSession.current.getAccountById(card.index);
            ActivityController<BusinessFenleToActivity> hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // 1233 by 2673 pixels is the 411 by 891 dp screen at xxhdpi's threefold density, so
            // the decor view lays out at full size before it is searched.
            hub.get().getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
            View row = find(hub.get().getWindow().getDecorView(), "Visa");
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            Intent opened = shadowOf(hub.get()).getNextStartedActivityForResult().intent;
            // The hub is paused and stopped while the summary covers it, then restarted near the
            // end to check the balances.
            hub.pause().stop();
            ActivityController<BusinessAccountSummaryActivity> summaryScreen = Robolectric.buildActivity(BusinessAccountSummaryActivity.class, opened).setup();
            BusinessAccountSummaryActivity summary = summaryScreen.get();
            summary.getTabbedPager().viewPager.setCurrentItem(1, false);
            // Tab 1 is the details page; its cells load asynchronously, so the search below waits
            // until more than three have arrived.
            Session.idleUntil(() -> summary.getPageFragment().getViewLogic().cells.size() > 3);
            View details = summary.getPageFragment().getView();
            row = find(details, summary.getString(R.string.AccountDetails_CreditCard_ClosingBalance));
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            // This intent is kept to reopen the payment screen later and to deliver the final
            // result back to the summary.
            ShadowActivity.IntentForResult pay = shadowOf(summary).getNextStartedActivityForResult();
            summaryScreen.pause().stop();

            // the Other amount takes typing, and the keypad's Done returns it
            BusinessCreditCardPaymentActivity payment = Robolectric.buildActivity(BusinessCreditCardPaymentActivity.class, pay.intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Screens.shot(payment, "card-payment");
            // each row carries its name beside what the screen sets in it
            named(payment.amountView, "Amount", "300.00");
            named(payment.dateView, "Date", "Today");
            named(payment.statementView, "Statement details", "");
            payment.amountView.performClick();
            ShadowActivity.IntentForResult amountRequest = shadowOf(payment).getNextStartedActivityForResult();
            CreditCardPaymentAmountActivity amount = Robolectric.buildActivity(CreditCardPaymentAmountActivity.class, amountRequest.intent).setup().get();
            // Clicking the field checks Other amount without finishing the screen, unlike choosing
            // a fixed option.
            amount.otherAmountButton.editText.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(amount.otherAmountButton.isChecked());
            assertTrue(!amount.isFinishing());
            amount.otherAmountButton.editText.setText("40.00");
            Screens.shot(amount, "card-other-amount");
            amount.otherAmountButton.editText.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Done returns the typed 40.00 as the amount under "CCPAAEOA".
            assertEquals(new Money("40.00", Currency.baseCurrency), shadowOf(amount).getResultIntent().getSerializableExtra("CCPAAEOA"));
            shadowOf(payment).receiveResult(amountRequest.intent, Activity.RESULT_OK, shadowOf(amount).getResultIntent());
            Screens.shot(payment, "card-payment-amount-chosen");
            named(payment.amountView, "Amount", "40.00");
            // the statement row opens the statement details, whose fields keep their names once typed into
            payment.statementView.performClick();
            ShadowActivity.IntentForResult statementRequest = shadowOf(payment).getNextStartedActivityForResult();
            StatementDetailsActivity statement = Robolectric.buildActivity(StatementDetailsActivity.class, statementRequest.intent).setup().get();
            int[] fields = {R.id.paymentDetails_payerParticulars, R.id.paymentDetails_payerCode, R.id.paymentDetails_payerReference,
                    R.id.paymentDetails_payeeParticulars, R.id.paymentDetails_payeeCode, R.id.paymentDetails_payeeReference};
            String[] values = {"PO 5521", "TIMB", "Dec"};
            // Only the payer's three fields are typed; the copy-down button below fills the
            // payee's three from them.
            for (int i = 0; i < 3; i++) ((EditText) statement.findViewById(fields[i])).setText(values[i]);
            statement.findViewById(R.id.paymentDetails_copyDownButton).performClick();
            Screens.shot(statement, "statement-details-named");
            for (int i = 0; i < fields.length; i++) {
                EditText field = statement.findViewById(fields[i]);
                TextView name = Screens.shown(statement.getWindow().getDecorView(), field.getHint().toString());
                // i % 3 maps each payee field to its payer value, so field 3 expects "PO 5521",
                // field 4 "TIMB" and field 5 "Dec".
                assertTrue(field.getHint().toString(), name != null && values[i % 3].equals(field.getText().toString()));
                // The field's name must sit directly above it, its bottom edge touching the
                // field's top.
                assertEquals(name.getBottom(), field.getTop());
            }
            statement.onBackPressed();
            // onBackPressed leaves a result on the statement screen, which is handed back to the
            // payment screen here.
            shadowOf(payment).receiveResult(statementRequest.intent, Activity.RESULT_OK, shadowOf(statement).getResultIntent());
            Screens.shot(payment, "card-payment-statement-chosen");
            // The row shows the payer particulars shortened to "PO 552..." rather than the full
            // "PO 5521".
            named(payment.statementView, "Statement details", "PO 552...");
            BigDecimal operating = server.state.account(0).balance;
            payment.transferButton.performClick();
            ((VerticalDialog) ShadowDialog.getLatestDialog()).middleButton.performClick();
            Session.idleUntil(payment::isFinishing);
            // The card goes from -300.00 to -260.00 after the 40.00 paid now.
            assertEquals(new BigDecimal("-260.00"), server.state.account(card.index).balance);

            // the closing balance dated five days ahead is kept until then
            payment = Robolectric.buildActivity(BusinessCreditCardPaymentActivity.class, pay.intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals("300.00", payment.amountView.getText().toString());
            payment.dateView.performClick();
            ShadowActivity.IntentForResult dateRequest = shadowOf(payment).getNextStartedActivityForResult();
            // the date screen starts at the next due date
            assertEquals(((nz.co.belretro.droidbusinessbanking.common.domain.accounts.types.CreditCardAccount) cardAccount).statementDate, dateRequest.intent.getSerializableExtra("CCPDAEDD"));
            CreditCardPaymentDateActivity date = Robolectric.buildActivity(CreditCardPaymentDateActivity.class, dateRequest.intent).setup().get();
            date.findViewById(R.id.other).performClick();
            VerticalDialog picker = (VerticalDialog) ShadowDialog.getLatestDialog();
            java.time.LocalDate later = java.time.LocalDate.now().plusDays(5);
            // The month is reduced by one because DatePicker counts months from 0.
            Screens.find(picker.getWindow().getDecorView(), android.widget.DatePicker.class).updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
            picker.topButton.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shadowOf(payment).receiveResult(dateRequest.intent, Activity.RESULT_OK, shadowOf(date).getResultIntent());
            payment.transferButton.performClick();
            ((VerticalDialog) ShadowDialog.getLatestDialog()).middleButton.performClick();
            Session.idleUntil(payment::isFinishing);
            // The balance is unchanged at -260.00 because a payment dated ahead is kept pending
            // instead of applied.
            assertEquals(new BigDecimal("-260.00"), server.state.account(card.index).balance);
            BankState.Payment kept = server.state.payments.get(server.state.payments.size() - 1);
            // Comparing one joined string means a failure shows the date, status and amount
            // together.
            assertEquals(later + " PENDING 300.00", kept.date + " " + kept.status + " " + kept.amount);

            // back on the card's summary, its details tab shows no transactions' search bar
            shadowOf(summary).receiveResult(pay.intent, Activity.RESULT_OK, shadowOf(payment).getResultIntent());
            summaryScreen.restart().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Screens.shot(summary, "card-summary-after-payment");
            assertEquals(1, summary.getTabbedPager().viewPager.getCurrentItem());
            assertTrue(!summary.getToolbarSearchView().isShown());
            // its rows keep the screen's margin, as their section's title does
            TextView section = Screens.shown(summary.getPageFragment().getView(), "Statement details"), item = Screens.shown(summary.getPageFragment().getView(), "Last statement");
            int[] at = new int[2], title = new int[2];
            item.getLocationOnScreen(at);
            section.getLocationOnScreen(title);
            // Compares where the text starts, position plus left padding, so the row and its
            // section title share one margin.
            assertEquals(title[0] + section.getPaddingLeft(), at[0] + item.getPaddingLeft());

            // back on the accounts screen, the balances are the server's
            summaryScreen.pause().stop().destroy();
            hub.restart().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Screens.shot(hub.get(), "accounts-after-card-payments");
            // Only the 40.00 paid now has left the paying account; the 300.00 dated ahead has not.
            assertEquals(operating.subtract(new BigDecimal("40.00")), server.state.account(0).balance);
            // The balances are looked for in the same grouped, two-decimal form the screen uses.
            assertTrue(Screens.showsText(hub.get(), String.format("%,.2f", server.state.account(0).balance)));
            assertTrue(Screens.showsText(hub.get(), String.format("%,.2f", server.state.account(card.index).balance)));
        } finally {
            server.stop();
            System.clearProperty("server.baseUrl");
        }
    }
}
