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

import accounts.model.AccountSession;
import app.payments.currency.CurrencyRegistry;
import app.style.UiUtils;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.accounts.summary.ui.BusinessAccountSummaryActivity;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;

/** Paying a credit card: the amount screen hands back the choice, and the payment screen pays the card on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class CreditCardPaymentJobTest {

    private ShadowActivity choose(int option) throws Exception {
        // the font files are not in the tree
        UiUtils.boldTypeface = UiUtils.regularTypeface = UiUtils.semiboldItalicTypeface = UiUtils.semiboldTypeface = UiUtils.regularItalicTypeface = UiUtils.boldItalicTypeface = Typeface.DEFAULT;
        CurrencyRegistry.getInstance();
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
        assertEquals(new Money("1250.40", Currency.baseCurrency), amount);
    }

    /** Logs on to a server whose customer also has a credit card owing 300.00, and returns the card. */
    private static BankState.Account logOnWithACard(BankServer server) {
        UiUtils.boldTypeface = UiUtils.regularTypeface = UiUtils.semiboldItalicTypeface = UiUtils.semiboldTypeface = UiUtils.regularItalicTypeface = UiUtils.boldItalicTypeface = Typeface.DEFAULT;
        BankState.Account card = server.state.addCreditCard("Visa", "-300.00");
        System.setProperty("server.baseUrl", server.baseUrl());
        Session.component().getNavigationStore().finishLoading();
        LegacySoftTokenLogon logon = new LegacySoftTokenLogon(RuntimeEnvironment.getApplication());
        logon.accessId = BankState.ACCESS_ID;
        logon.password = BankState.PASSWORD;
        Session.run(logon);
        return card;
    }

    /** The text view with this text, or null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** From the card's summary, the closing balance row opens the card's payment: its date starts at the next due date, and it pays the card. */
    @Test
    @Config(qualifiers = "w411dp-h1500dp")
    public void theCardsClosingBalanceInItsSummaryPaysTheCard() throws Exception {
        BankServer server = BankServer.start(0);
        try {
            BankState.Account card = logOnWithACard(server);
            Account cardAccount = AccountSession.current.getAccountById(card.index);
            BusinessAccountSummaryActivity summary = Robolectric.buildActivity(BusinessAccountSummaryActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), BusinessAccountSummaryActivity.class).putExtra("ASBWAI", cardAccount.accountNumber)).setup().get();
            String closing = summary.getString(R.string.AccountDetails_CreditCard_ClosingBalance);
            // the details tab (its list laid out as the screen would)
            summary.getTabbedPager().viewPager.setCurrentItem(1, false);
            Session.idleUntil(() -> summary.getPageFragment().getViewLogic().cells.size() > 3);
            View details = summary.getPageFragment().getView();
            details.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            details.layout(0, 0, 1080, 2000);
            View row = find(details, closing);
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            Intent pay = shadowOf(summary).getNextStartedActivityForResult().intent;
            assertEquals(BusinessCreditCardPaymentActivity.class.getName(), pay.getComponent().getClassName());
            BusinessCreditCardPaymentActivity activity = Robolectric.buildActivity(BusinessCreditCardPaymentActivity.class, pay).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            activity.dateView.performClick();
            Intent date = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(CreditCardPaymentDateActivity.class.getName(), date.getComponent().getClassName());
            assertEquals(((nz.co.belretro.droidbusinessbanking.common.domain.accounts.types.CreditCardAccount) cardAccount).statementDate, date.getSerializableExtra("CCPDAEDD"));

            activity.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("CCPAAEAT", 2)
                    .putExtra("CCPAAEOA", new Money("300.00", Currency.baseCurrency)));
            activity.transferButton.performClick();
            ((VerticalDialog) ShadowDialog.getLatestDialog()).middleButton.performClick();
            Session.idleUntil(activity::isFinishing);
            assertEquals(0, server.state.account(card.index).balance.signum());
            // the app's accounts take the new balances
            assertEquals(0, cardAccount.ledgerBalance.amount.signum());
            assertEquals(server.state.account(0).balance, AccountSession.current.getAccountById(0).ledgerBalance.amount);
        } finally {
            server.stop();
            System.clearProperty("server.baseUrl");
        }
    }

    @Test
    public void aConfirmedPaymentMovesTheMoneyToTheCard() throws Exception {
        BankServer server = BankServer.start(0);
        try {
            BankState.Account card = logOnWithACard(server);
            Account cardAccount = AccountSession.current.getAccountById(card.index);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessCreditCardPaymentActivity.class)
                    .putExtra("ASBWAI", cardAccount.accountNumber);
            BusinessCreditCardPaymentActivity activity = Robolectric.buildActivity(BusinessCreditCardPaymentActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

            // the amount screen's answer, then confirm in the dialog the pay button opens
            activity.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("CCPAAEAT", 3)
                    .putExtra("CCPAAEOA", new Money("150.00", Currency.baseCurrency)));
            BigDecimal before = server.state.account(0).balance;
            activity.transferButton.performClick();
            VerticalDialog confirm = (VerticalDialog) ShadowDialog.getLatestDialog();
            assertTrue(confirm.mainText.getText().toString().startsWith("Pay $150.00 from Operating to Visa"));
            confirm.middleButton.performClick();
            Session.idleUntil(activity::isFinishing);

            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals(before.subtract(new BigDecimal("150.00")), server.state.account(0).balance);
            assertEquals(new BigDecimal("-150.00"), server.state.account(card.index).balance);
        } finally {
            server.stop();
            System.clearProperty("server.baseUrl");
        }
    }
}
