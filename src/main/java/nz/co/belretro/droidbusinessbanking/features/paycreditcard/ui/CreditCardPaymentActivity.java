/*
 * Runs a screen for paying a credit card or loan-advance account from another account the user may
 * transfer from. Amount, date and statement details are each picked in a child activity started
 * for a result, and onActivityResult writes the choice back into the amount, date and
 * statementDetails fields. The paid account is looked up by the intent's account id and removed
 * from fromAccounts, both in onCreate and in refresh, which the session can call because the
 * activity puts itself in the session's refreshListeners map until onDestroy. The transfer button
 * checks isPaymentValid and shows dialog 1, which onPrepareDialog fills with the confirmation
 * text. Confirming runs performTransfer, which sends a FundsTransferRequest and, on success, sets
 * an OK result carrying a status message and finishes.
 */
package nz.co.belretro.droidbusinessbanking.features.paycreditcard.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;

import app.di2.AppComponent;
import app.state.AppState;
import app.network.queries.FundsTransferRequest;
import accounts.model.AccountSession;
import accounts.model.store.AccountList;
import accounts.model.types.CifAccount;
import app.ui.picker.AccountPickerAdapter;
import app.ui.picker.AccountRecord;
import app.ui.dialog.VerticalDialog;
import app.core.DateUtil;
import app.creditcard.listeners.CreditCardRefreshRunnable;
import app.creditcard.listeners.CreditCardWheelListener;
import app.style.UiUtils;

import java.util.Date;
import java.util.HashMap;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.types.CreditCardAccount;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZTextView;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.pickerwheel.WheelView;
import nz.co.belretro.droidbusinessbanking.common.util.FontHelper;
import nz.co.belretro.droidbusinessbanking.features.statementdetails.ui.StatementDetailsActivity;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

@Deprecated public class CreditCardPaymentActivity extends BNZLoggedInActionBarActivity
                                                    implements AccountSession.RefreshListener
{
    /**
     * Used as the fallback for the payment-type extra, and as the amount type that
     * onActivityResult treats as no choice, leaving the current amount unchanged.
     */
    public static final int defaultValue = 0;
    public ProgressDialog progressDialog;

    public CreditCardAccount account;
    public BNZTextView amountView;
    public BNZTextView dateView;
    public BNZTextView statementView;
    public Button transferButton;
    public WheelView fromAccountPicker;
    public AccountList fromAccounts;

    public Money amount;
    /**
     * Codes 1 (minimum due), 2 (closing balance, filled from the credit limit) and 3 (other
     * amount), the same codes CreditCardPaymentAmountActivity returns.
     */
    public int amountType;
    public Date date;
    /**
     * Sent to and returned by the date activity; onCreate starts it at 2.
     */
    public int dateType;
    public AccountRecord statementDetails;


    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Starts at the session's current date, so until the date activity returns another date,
        // the payment uses the session date.
        date = AccountSession.current.date;

        // Setup view
        setContentView(R.layout.creditcardpayment);

        // Bold the 'From' label
        UiUtils.applyFontStyle(FontHelper.FontStyle.RegularBold, findViewById(R.id.cc_fromlabel));

        // Setup controls
        this.amountView = (BNZTextView)findViewById(R.id.creditCardPayment_amount);
        this.dateView = (BNZTextView)findViewById(R.id.creditCardPayment_date);
        this.statementView = (BNZTextView)findViewById(R.id.creditCardPayment_statement);
        this.transferButton = (Button)findViewById(R.id.transfer_button);

        // Setup Amount
        this.amountView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent amountIntent = new Intent(CreditCardPaymentActivity.this, CreditCardPaymentAmountActivity.class);

                // The amount screen reads these keys: the credit limit as closing balance, the due
                // amount as minimum due, the current amount and type, and a loan-advance flag that
                // changes its minimum-due label.
                amountIntent.putExtra("CCPAAECB", account.creditLimit);
                amountIntent.putExtra("CCPAAEMD", account.dueAmount);
                amountIntent.putExtra("CCPAAEOA", amount);
                amountIntent.putExtra("CCPAAEAT", amountType);
                amountIntent.putExtra("CCPAAEIL", account.isLoanAdvance());

                // Request code 100 is matched in onActivityResult, which reads back the amount and
                // its type.
                startActivityForResult(amountIntent, 100);
            }
        });

        // Setup Payment Date
        this.dateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent dateIntent = new Intent(CreditCardPaymentActivity.this, CreditCardPaymentDateActivity.class);
                Date minimumDate;
                // When the statement date is already earlier than the session date, no minimum
                // date is sent. Otherwise the statement date is passed under the minimum-date key.
                if (account.statementDate.before(AccountSession.current.date))
                {
                    minimumDate = null;
                }
                else
                {
                    minimumDate = account.statementDate;
                }
                dateIntent.putExtra("CCPDAEDD", minimumDate);
                dateIntent.putExtra("CCPDAEDT", dateType);
                dateIntent.putExtra("CCPDAEOD", date);

                startActivityForResult(dateIntent, 200);
            }
        });

        // Setup Statement Details
        this.statementView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent statementIntent = new Intent(CreditCardPaymentActivity.this, StatementDetailsActivity.class);

                Bundle statementBundle;
                // A newly created intent has no extras, so this takes the else branch. It wraps
                // statementDetails in a new bundle under BundleWrapperBundle, the same key
                // onActivityResult reads the returned details from.
                if (statementIntent.hasExtra("BundleWrapperBundle"))
                {
                    statementBundle = statementIntent.getBundleExtra("BundleWrapperBundle");
                }
                else
                {
                    statementBundle = new Bundle();
                    statementIntent.putExtra("BundleWrapperBundle", statementBundle);
                }
                statementBundle.putSerializable("SDBWSD", statementDetails);

                startActivityForResult(statementIntent, 300);
            }
        });

        // Setup Transfer Button
        this.transferButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // onPrepareDialog fills dialog 1 each time it is shown, so its text follows the
                // current amount, date and source account.
                if (isPaymentValid())
                {
                    showDialog(1);
                }
            }
        });

        // Read AccountSession data
        HashMap<AccountSession.RefreshListener, AccountSession.RefreshListener> refreshListeners = AccountSession.current.refreshListeners;
        // The session map only uses keys, so the value is null. The entry lets the session call
        // refresh, and onDestroy removes it again.
        if (refreshListeners != null)
        {
            refreshListeners.put(this, null);
        }
        // Only accounts holding the funds-transfer-from permission can be picked as the source.
        this.fromAccounts = AccountSession.current.filterAccounts(Resource.AccountPermission.ACCOUNT_PERMISSION_FUNDSTRANSFER_FROM);

        // Populate StatementDetails with default data
        this.statementDetails = new AccountRecord();

        // Read data from intent
        Intent startingIntent = getIntent();
        String accountId = startingIntent.getStringExtra("ASBWAI");
        // The payment type chooses the starting amount below. A missing extra gives 0, which
        // leaves the amount null.
        int paymentType = startingIntent.getIntExtra("ASBWKPT", defaultValue);

        // Validate the account exists
        if (accountId == null)
        {
            // Without an account id the screen closes. Of the remaining steps, only the analytics
            // call at the end still runs.
            finish();
        }
        else
        {
            // Get the Account from the repository
            this.account = (CreditCardAccount)(UiUtils.getAppComponent()).getAuthorisationRepository().getAccountById(accountId);
            if (this.account == null)
            {
                // Unable to find account
                finish();
            }
            else
            {
                // Remove the paid account from the source accounts
                for (Account fromAccount : this.fromAccounts.accounts)
                {
                    // Accounts are matched on their count field. Only the first match is removed,
                    // and the break stops the loop right after the list is changed.
                    if (fromAccount.count == this.account.count)
                    {
                        this.fromAccounts.accounts.remove(fromAccount);
                        break;
                    }
                }

                // Loan advances use this same screen but get their own title.
                if (account.isLoanAdvance())
                {
                    // Set the personal loan payment title
                    this.setActionBarTitle(getString(R.string.PersonalLoanPaymentCtrl_Title));
                }
                else
                {
                    // Set the credit card payment title
                    this.setActionBarTitle(getString(R.string.CreditCardPaymentCtrl_Title));
                }
                // Set the divider bitmap
                final Bitmap divider = BitmapFactory.decodeResource(getResources(), R.drawable.tumbler_divider);

                // Setup 'from account' wheel
                this.fromAccountPicker = (WheelView)findViewById(R.id.fromaccount_picker);
                this.fromAccountPicker.setOverrideBackgroundImage(divider);
                // The wheel shows three accounts at a time, and CreditCardWheelListener is added
                // to receive its scroll events.
                this.fromAccountPicker.setVisibleItems(3);
                this.fromAccountPicker.setViewAdapter(new AccountPickerAdapter(this, this.fromAccounts));
                this.fromAccountPicker.scrollingListeners.add(new CreditCardWheelListener(this));

                // Populate initial Date display
                this.dateView.setText(DateUtil.formatRelativeDate(this, date, AccountSession.current.date));
                //Populate payment default / date default
                dateType = 2;
                // The amount type starts as the incoming payment type, so the amount screen opens
                // with that option already checked.
                amountType = paymentType;

                // Set amount data
                switch (paymentType)
                {
                    // Type 1 starts at the due amount, and type 2 at the credit limit. Any other
                    // value leaves the amount null, which is shown greyed as 0.00 and fails
                    // isPaymentValid.
                    case 1:
                        this.amount = account.dueAmount;
                        break;
                    case 2:
                        this.amount = account.creditLimit;
                        break;
                    default:
                        this.amount = null;
                        break;
                }
                updateAmountDisplay();

                // Post a delayed refresh
                Handler refreshHandler = new Handler();
                // The Handler is created in onCreate on the main thread, so
                // CreditCardRefreshRunnable runs there about 100 ms later.
                refreshHandler.postDelayed(new CreditCardRefreshRunnable(this), 100);
            }
        }

        // Track ourselves
        UiUtils.getAppComponent().getAnalytics.get().trackScreen("CreditCardPayment");
    }

    @Override public Dialog onCreateDialog(int id)
    {
        Dialog resultDialog = super.onCreateDialog(id);
        // Only id 1 is replaced by the confirmation dialog; any other id keeps whatever the base
        // class returned.
        if (id == 1)
        {
            VerticalDialog confirmDialog = new VerticalDialog(this, true);
            confirmDialog.setTitle(R.string.CreditCardPaymentCtrl_Confirm_Title);
            resultDialog = confirmDialog;
        }
        return resultDialog;
    }

    @Override public void onDestroy()
    {
        AccountSession session = AccountSession.current;
        if (session != null)
        {
            HashMap<AccountSession.RefreshListener, AccountSession.RefreshListener> refreshListeners = session.refreshListeners;
            if (refreshListeners != null)
            {
                refreshListeners.remove(this);
            }
        }
        super.onDestroy();

    }

    @Override public void onPrepareDialog(int id, Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);

        // Get the Source Account
        int sourceAccountIndex = this.fromAccountPicker.getCurrentItem();
        // The wheel's current index is looked up in fromAccounts to get the source account named
        // in the message.
        Account sourceAccount = this.fromAccounts.getAccount(sourceAccountIndex);

        VerticalDialog confirmDialog = (VerticalDialog)dialog;
        String mainText = getString(R.string.CreditCardPaymentCtrl_Confirm_Message, amount.formatWithoutCode(Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Hide), sourceAccount.productName, account.productName);
        Spanned footNote;
        StringBuilder footnoteBuilder = new StringBuilder();
        boolean needDot = false;

        // For a date other than today, the main text gains " on " and the date in dd MMM yyyy
        // form. The builder is then cleared and reused for the footnote, with one text for a
        // credit-card source and another for all other sources. For today's date, only a
        // credit-card source gets a footnote.
        if (!DateUtil.isToday(this.date))
        {
            // Add the date info to the message
            footnoteBuilder.append(mainText);
            footnoteBuilder.append(" on ");
            footnoteBuilder.append(DateUtil.formatWithPattern(date, "dd MMM yyyy"));
            mainText = footnoteBuilder.toString();
            // Add the appropriate footnote
            footnoteBuilder.setLength(0);
            if (sourceAccount instanceof CreditCardAccount)
            {
                // From credit card account footnote
                footnoteBuilder.append(getString(R.string.Payments_Footnote7));
            }
            else
            {
                // From other accounts footnote
                footnoteBuilder.append(getString(R.string.Payments_Footnote6));
            }
        }
        else if (sourceAccount instanceof CreditCardAccount)
        {
            // Add the credit card footnote
            footnoteBuilder.append(getString(R.string.Payments_Footnote9));
        }

        // Check for the HIP product
        if (sourceAccount instanceof CifAccount)
        {
            // Sources whose product code is HIP get one more footnote.
            String productCode = sourceAccount.productCode;
            if ("HIP".equals(productCode))
            {
                // Add the HIP footnote
                if (footnoteBuilder.length() > 0)
                {
                    // Each later piece is joined with ". " and sets needDot, so a final dot is
                    // only added when two or more pieces were joined. For example, a future-dated
                    // credit-card source outside the NZ time zone gives Footnote7, ". ", the
                    // time-zone text and a final ".".
                    footnoteBuilder.append(". ");
                    needDot = true;
                }
                footnoteBuilder.append(getString(R.string.Payments_Footnote14));
            }
        }

        if (!DateUtil.isNzTimeZone())
        {
            // Add the time zone message
            if (footnoteBuilder.length() > 0)
            {
                footnoteBuilder.append(". ");
                needDot = true;
            }
            footnoteBuilder.append(getString(R.string.Payments_Timezone));
        }

        // Apply the dot to the end of the note
        if (needDot)
        {
            footnoteBuilder.append(".");
        }

        // The footnote goes through Html.fromHtml, so the string resources may contain markup.
        footNote = Html.fromHtml(footnoteBuilder.toString());

        confirmDialog.setMainText(mainText);
        confirmDialog.setFootnote(footNote);

        // Cancel has no listener. Confirm dismisses the dialog and calls performTransfer with
        // authTransfer false.
        confirmDialog.setBottomButton(this.getString(R.string.Cancel),null);
        confirmDialog.setMiddleButton(this.getString(R.string.Confirm),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                performTransfer(false);
            };
        });
    }

    @Override
    public void refresh()
    {
        // Rebuilds the source list from the session and removes the paid account again, in the
        // same way onCreate does.
        this.fromAccounts = AccountSession.current.filterAccounts(Resource.AccountPermission.ACCOUNT_PERMISSION_FUNDSTRANSFER_FROM);
        if (this.account != null)
        {
            // Remove the paid account from the source accounts
            for (Account fromAccount : this.fromAccounts.accounts)
            {
                if (fromAccount.count == this.account.count)
                {
                    this.fromAccounts.accounts.remove(fromAccount);
                    break;
                }
            }
        }
    }

    public void performTransfer(final boolean authTransfer)
    {
        // Disable the transfer button
        this.transferButton.setEnabled(false);

        // Get the Source Account
        int sourceAccountIndex = this.fromAccountPicker.getCurrentItem();
        // The transfer button was just disabled; it is only enabled again by a failure callback,
        // because on success the screen finishes.
        final Account sourceAccount = this.fromAccounts.getAccount(sourceAccountIndex);

        // Generate a progress dialog
        this.progressDialog = ProgressDialog.show(this, "", this.getString(R.string.CreditCardPaymentCtrl_Transferring), true, false);
        UiUtils.applyDialogFont(this.progressDialog);
        UiUtils.applyDialogFont(this.progressDialog);

        // Build request to push to background thread
        final FundsTransferRequest request = new FundsTransferRequest();
        // Account count values are sent as the from and to indices. The amount goes as a string
        // with thousands separators and no currency code or sign. The statement-detail fields are
        // spread over the particulars, code and reference of both sides.
        request.fromAccountIndex = sourceAccount.count;
        request.toAccountIndex = account.count;
        request.amountString = amount.formatWithoutCode(Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Hide);
        request.creditCardTopup = true;
        request.paymentDate = date;
        request.toAccountParticulars = statementDetails.code;
        request.toAccountCode = statementDetails.name;
        request.toAccountReference = statementDetails.number;
        request.fromAccountParticulars = statementDetails.type;
        request.fromAccountCode = statementDetails.branch;
        request.fromAccountReference = statementDetails.suffix;
        request.authTransfer = authTransfer;

        // Do the actual transfer
        request.execute(new Runnable()
        {
            // First callback. A non-zero errorCode is a reported failure: it enables the button
            // again, posts the message through postIfNotFinishing and resets the app state. Zero
            // means success.
            @Override
            public void run() 
            {
                // Close the progress dialog
                if (progressDialog != null) progressDialog.dismiss();

                AppState appState = UiUtils.getAppComponent().getAuthorisationRepository();
                if (request.errorCode != 0)
                {
                    // Restore the button
                    transferButton.setEnabled(true);

                    // Display the error to the user
                    UiUtils.postIfNotFinishing(request.errorMessage, CreditCardPaymentActivity.this);

                    appState.reset();
                }
                else
                {
                    // Make the card appear offline
                    account.isAvailable = false;

                    // On success, the paid card is marked unavailable, the OK result is stored for
                    // the caller, the app state is cleared and reset, and the picker and button
                    // are updated before the screen closes.
                    setSuccessResult(request, authTransfer, request.paymentStatus);

                    appState.clearAll();
                    appState.reset();

                    // Redraw the picker, then finish
                    fromAccountPicker.invalidate();

                    updateTransferButton();
                    finish();
                }
            }
        }, new Runnable() {

            // Second callback: after enabling the button again, it passes the request's error code
            // and message to the application's fatal-error handler.
            @Override
            public void run() {
                // Close the progress dialog
                if (progressDialog != null) progressDialog.dismiss();
                
                transferButton.setEnabled(true);
                BNZApplication.instance.showFatalError(request.errorCode, request.errorMessage, CreditCardPaymentActivity.this);
            }
        });
    }
    public void setSuccessResult(FundsTransferRequest request, final boolean authTransfer, BasePayment.PaymentStatus paymentStatus)
    {
        Intent resultIntent = new Intent();
        Bundle resultBundle;
        // As with the statement intent, the new Intent has no extras, so a new wrapper bundle is
        // created here.
        if (resultIntent.hasExtra("BundleWrapperBundle"))
        {
            resultBundle = resultIntent.getBundleExtra("BundleWrapperBundle");
        }
        else
        {
            resultBundle = new Bundle();
            resultIntent.putExtra("BundleWrapperBundle", resultBundle);
        }
        // The caller receives a SUCCESS status type and a message; a payment dated today and a
        // future-dated payment get different message strings.
        resultBundle.putString("SMBWSMT", StatusMessageView.StatusType.SUCCESS.name());
        if (DateUtil.isToday(this.date))
        {
            // Show the payment successful message
            resultBundle.putString("SMBWMESS", getString(R.string.PaymentSuccessful));
        }
        else
        {
            // Show the future payment message
            String statusMessage = getString(R.string.CreditCardPaymentCtrl_SuccessFuture);
            resultBundle.putString("SMBWMESS", statusMessage);
        }

        setResult(RESULT_OK, resultIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 100 && resultCode == RESULT_OK)
        {
            this.amountType = data.getIntExtra("CCPAAEAT", 0);
            // A returned type of 0, which equals defaultValue and is also the getIntExtra
            // fallback, keeps the previous amount.
            if ((this.amountType == defaultValue)) return;
            this.amount = (Money)data.getSerializableExtra("CCPAAEOA");
            updateTransferButton();
            updateAmountDisplay();
        }
        if (requestCode == 200 && resultCode == RESULT_OK)
        {
            this.dateType = data.getIntExtra("CCPDAEDT", 0);
            // The chosen Date drives the relative-date label and the date check in isPaymentValid.
            this.date = (Date)data.getSerializableExtra("CCPDAEOD");
            // Populate Date display
            dateView.setText(DateUtil.formatRelativeDate(this, date, AccountSession.current.date));
            updateTransferButton();
        }
        if (requestCode == 300 && resultCode == RESULT_OK)
        {
            // Read the Statement details
            Bundle dataBundle;
            if (data.hasExtra("BundleWrapperBundle"))
            {
                dataBundle = data.getBundleExtra("BundleWrapperBundle");
            }
            else
            {
                dataBundle = new Bundle();
                data.putExtra("BundleWrapperBundle", dataBundle);
            }
            this.statementDetails = (AccountRecord)dataBundle.getSerializable("SDBWSD");

            // Generate display info
            StringBuilder details = new StringBuilder();

            // The display text joins code, name and number, each trimmed, adding a space only
            // after a non-empty part. Anything over 6 characters is cut to its first 6, trimmed,
            // plus "...". For example, code "AB", an empty name and number "12345678" give "AB
            // 12345678", which is shown as "AB 123...".
            String display = this.statementDetails.code.trim();
            details.append(display);
            if (display.length() > 0) details.append(' ');

            display = this.statementDetails.name.trim();
            details.append(display);
            if (display.length() > 0) details.append(' ');

            details.append(this.statementDetails.number.trim());

            int length = details.length();
            if (length > 6)
            {
                display = details.substring(0,6).trim();
                display += "...";
            }
            else
            {
                display = details.toString();
            }
            statementView.setText(display);
        }
    }

    public final boolean isPaymentValid()
    {
        // A payment is valid only with a non-null, non-zero amount, at least one source account
        // and a date. Both the transfer button state and the opening of the confirmation dialog
        // depend on this.
        if(this.amount == null || this.amount.isZero()) return false;
        if(this.fromAccounts.size() <= 0) return false;
        if(this.date == null) return false;
        return true;
    }

    public void updateAmountDisplay()
    {
        if (this.amount != null)
        {
            // A chosen amount is shown in opaque black, and a missing one as grey 0.00.
            this.amountView.setTextColor(0xff000000);
            this.amountView.setText(this.amount.formatWithoutCode(Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Hide));
        }
        else
        {
            this.amountView.setTextColor(0xff999999);
            this.amountView.setText("0.00");
        }
    }

    public final void updateTransferButton()
    {
        if (this.isPaymentValid())
        {
            this.transferButton.setEnabled(true);
        }
        else
        {
            this.transferButton.setEnabled(false);
        }
    }
}
