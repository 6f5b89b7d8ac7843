/*
 * Lets the user pick a payment amount from three radio options: minimum due, closing balance, or a
 * typed other amount. The choice is returned with type code 1, 2 or 3 under the same extra keys
 * the caller sent. onCreate fills each option from the intent's extras and checks the option
 * matching the incoming type. Checking an option, pressing keypad Done, back and up navigation all
 * go through finishWithSelectedAmount. That method picks the checked option and passes its text to
 * finishWithAmount, which parses it and sets the OK result after a delay.
 */
package nz.co.belretro.droidbusinessbanking.features.paycreditcard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.widget.EditText;

import app.di2.AppComponent;
import app.payments.currency.CurrencyException;
import app.ui.dialog.CharacterWhitelistFilter;
import app.ui.dialog.DigitLengthFilter;
import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZRadioEditTextButton;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZRadioGroup;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

public class CreditCardPaymentAmountActivity extends BNZLoggedInActionBarActivity
{
    public BNZRadioEditTextButton minimumDueButton;
    public BNZRadioEditTextButton closingBalanceButton;
    public BNZRadioEditTextButton otherAmountButton;

    @Override
    public void onBackPressed()
    {
        // With an option checked, back returns that amount. With none checked, the normal back
        // handling closes the screen without setting a result.
        if (!finishWithSelectedAmount())
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Setup view
        setContentView(R.layout.creditcardpaymentamount);

        // Setup controls
        BNZRadioGroup radioGroup = (BNZRadioGroup)findViewById(R.id.creditCardPaymentAmount_radioGroup);
        this.minimumDueButton = (BNZRadioEditTextButton)findViewById(R.id.creditCardPaymentAmount_minimumDue);
        this.closingBalanceButton = (BNZRadioEditTextButton)findViewById(R.id.creditCardPaymentAmount_closingBalance);
        this.otherAmountButton = (BNZRadioEditTextButton)findViewById(R.id.creditCardPaymentAmount_otherAmount);

        //populate initial check state
        Bundle intentBundle = this.getIntent().getExtras();
        int initialType = intentBundle.getInt("CCPAAEAT");

        // The caller sends a Boolean under this key; for a loan advance, the minimum-due option
        // gets a different label.
        boolean isLoanAdvance = (Boolean) intentBundle.getSerializable("CCPAAEIL");
        if (isLoanAdvance)
            this.minimumDueButton.setLabel(R.string.CreditCardPaymentAmountCtrl_PersonalLoan_RequiredDue);


        // Setup minimum due
        Money minimumDue = (Money)intentBundle.getSerializable("CCPAAEMD");
        // A negative minimum due is shown, and can be returned, as 0.00.
        if (minimumDue != null && minimumDue.isNegative())
        {
            // Negative minimum due, use 0.00
            minimumDue = UiUtils.parseMoneySafe("0.00");
        }

        // When hasText is false, the amount is shown with a 0.00 hint and can be pre-checked.
        // Otherwise the option shows a not-available hint in semibold italic, and this code does
        // not pre-check it.
        if (minimumDue != null && !minimumDue.hasText())
        {
            // Check if has custom label
            if (intentBundle.containsKey("CCPAAECMDL"))
            {
                // Apply custom label
                String customLabel = intentBundle.getString("CCPAAECMDL", getString(R.string.CreditCardPaymentAmountCtrl_MinimumDue));
                // The custom-label keys are optional; CreditCardPaymentActivity sends neither, so
                // its labels stay at their defaults.
                this.minimumDueButton.setLabel(customLabel);
            }

            this.minimumDueButton.setText(minimumDue.formatWithoutCode(Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Hide));
            this.minimumDueButton.setHintWithTypeface(R.string.amount_0_00, UiUtils.getRegularTypeface());
            if (initialType == 1) this.minimumDueButton.setChecked(true);
        }
        else
        {
            this.minimumDueButton.setText(null);
            this.minimumDueButton.setHintWithTypeface(R.string.AccountBalancesActivity_NotAvailable, UiUtils.getSemiboldItalicTypeface());
        }

        // Setup closing balance
        Money closingBalance = (Money)intentBundle.getSerializable("CCPAAECB");
        if (closingBalance != null && !closingBalance.hasText())
        {
            // Check if has custom label
            if (intentBundle.containsKey("CCPAAECBL"))
            {
                // Apply custom label
                String customLabel = intentBundle.getString("CCPAAECBL", this.getString(R.string.CreditCardPaymentAmountCtrl_ClosingBalance));
                this.closingBalanceButton.setLabel(customLabel);
            }
            this.closingBalanceButton.setText(closingBalance.formatWithoutCode(Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Hide));
            this.closingBalanceButton.setHintWithTypeface(R.string.amount_0_00, UiUtils.getRegularTypeface());
            if (initialType == 2) this.closingBalanceButton.setChecked(true);
        }
        else
        {
            this.closingBalanceButton.setText(null);
            this.closingBalanceButton.setHintWithTypeface(R.string.AccountBalancesActivity_NotAvailable, UiUtils.getSemiboldItalicTypeface());
        }

        // Setup other amount
        Money otherAmount = (Money)intentBundle.getSerializable("CCPAAEOA");
        // The typed amount is restored only when the incoming type is 3. It is written without
        // thousands separators, since the field's filter admits only digits and ".".
        if (otherAmount != null && initialType == 3)
        {
            this.otherAmountButton.setText(otherAmount.formatWithoutCode(Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Hide, Money.NegativeAmountSymbol.Hide));
            this.otherAmountButton.setChecked(true);
        }
        else
        {
            this.otherAmountButton.setText(null);
        }

        // Apply formatting
        EditText otherAmountEditText = this.otherAmountButton.getEditText();

        // Set permitted characters
        CharacterWhitelistFilter  characterWhitelist = new CharacterWhitelistFilter("1234567890.");

        // Limit digits
        DigitLengthFilter digitLengthFilter = new DigitLengthFilter(9, Currency.baseCurrency.decimalDigits); // 9 digits

        // The whitelist lets through only digits and a dot. DigitLengthFilter is given 9 digits
        // and the base currency's number of decimal digits.
        otherAmountEditText.setFilters(new InputFilter[] { characterWhitelist, digitLengthFilter });
        radioGroup.setOnCheckedChangeListener(new BNZRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onRadioButtonChecked(BNZRadioEditTextButton radioButton)
            {
                // Checking any option finishes after 300 ms, and finishWithAmount then waits
                // another 350 ms, so the screen closes about 650 ms after the tap.
                new Handler().postDelayed(new Runnable() {
                    public void run()
                    {
                        finishWithSelectedAmount();
                    }
                }, 300);
            }
        });
        
        // Done button on keypad listener
        otherAmountButton.setOnKeypadDonePressedListener(new OtherAmountKeypadListener(this)
        {
            @Override
            public void done()
            {
                // Keypad Done uses the same path and delays as checking an option.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        finishWithSelectedAmount();
                    }
                }, 300);
            }
        });

        // Set the title
        this.setActionBarTitle(this.getString(R.string.CreditCardPaymentAmountCtrl_Title));

        // Track ourselves
        ((AppComponent) UiUtils.getAppComponent()).getAnalytics.get().trackScreen("CreditCardPaymentAmount");
    }

    @Override
    public void onUpNavigation()
    {
        // Up navigation with no option checked just finishes, without setting a result.
        if (!this.finishWithSelectedAmount())
        {
            this.finish();
        }
    }

    public final void finishWithAmount(final String originalAmount, final int amountType)
    {
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                // Create a return intent
                Intent returnIntent = new Intent();

                // Set the amount type extra
                returnIntent.putExtra("CCPAAEAT", amountType);

                // Set money from the passed in string
                Money returnMoney = UiUtils.parseMoneyOrNotAvailable(CreditCardPaymentAmountActivity.this, originalAmount, Currency.baseCurrency);
                // When the parsed value has hasText set, the same test onCreate uses to show the
                // not-available hint, it is replaced by 0.00 in the base currency. If that
                // constructor throws, the parsed value is kept.
                if (returnMoney.hasText())
                {
                    try {
                        returnMoney = new Money("0.00", Currency.baseCurrency);
                    } catch (CurrencyException e) { /* Keep the parsed amount */ }
                }

                // Set the amount extra
                returnIntent.putExtra("CCPAAEOA", returnMoney);

                setResult(RESULT_OK, returnIntent);
                finish();
            }
        }, 350);
    }

    public final boolean finishWithSelectedAmount()
    {
        // Find the selected radio button

        if (this.otherAmountButton.isChecked())
        {
            // The other amount is tested first, then the closing balance, then the minimum due.
            // The return value tells back and up navigation whether a result is already on its
            // way.
            finishWithAmount(this.otherAmountButton.getText(), 3);
            return true;
        }
        else if (this.closingBalanceButton.isChecked())
        {
            finishWithAmount(this.closingBalanceButton.getText(), 2);
            return true;
        }
        else if (this.minimumDueButton.isChecked())
        {
            finishWithAmount(this.minimumDueButton.getText(), 1);
            return true;
        }
        return false;
	}

    /**
     * Keypad Done listener of the other amount field; BNZRadioEditTextButton reads the activity
     * from it to finish with the typed amount.
     */
    public abstract static class OtherAmountKeypadListener implements BNZRadioEditTextButton.OnKeypadDoneListener {
        public final CreditCardPaymentAmountActivity activity;

        public OtherAmountKeypadListener(CreditCardPaymentAmountActivity activity) {
            this.activity = activity;
        }

        /**
         * The anonymous subclass in onCreate implements this to finish with the selected amount.
         */
        public abstract void done();
    }
}
