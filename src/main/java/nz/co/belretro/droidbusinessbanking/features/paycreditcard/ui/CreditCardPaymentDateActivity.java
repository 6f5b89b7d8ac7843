/*
 * Lets the user pick a credit card payment date from three rows: the due date, today (the
 * session's date) or another date chosen in a picker. onCreate reads the current option and dates
 * from the starting intent, ticks the matching row and formats each date as day, short month and
 * year. A row tap goes through onRowClick to selectOption, which moves the tick and calls
 * finishWithResult; the other-date row opens a date picker dialog instead. The result intent uses
 * the same extra keys the activity reads on start, and a back press returns the date for the
 * current option.
 */
package nz.co.belretro.droidbusinessbanking.features.paycreditcard.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.creditcard.listeners.DateConfirmListener;
import app.creditcard.listeners.DateSelectionListener;
import accounts.model.AccountSession;
import app.di2.AppComponent;
import app.ui.dialog.VerticalDialog;
import app.core.DateUtil;
import app.style.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZDatePickerWidget;
import nz.co.belretro.droidbusinessbanking.common.util.FontHelper;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

public class CreditCardPaymentDateActivity extends BNZLoggedInActionBarActivity {
    public TextView dueDateField;
    public TextView todayField;
    public TextView otherDateField;
    /**
     * Null when the intent carries no due date; the due row is then greyed and cannot be chosen.
     */
    public Date dueDate;
    /**
     * Reset to the session date in onCreate unless a date was passed in and option 3 is selected,
     * so the picker always has a start date.
     */
    public Date otherDate;
    // 1 = due date, 2 = today, 3 = other date
    public int selectedOption;
    
    @Override
    public void onBackPressed() {
        // Option 3 returns otherDate and option 2 the session date; option 1 and any other value
        // return dueDate, which can be null.
        int backMsg = selectedOption;
        if (backMsg == 3) {
            this.finishWithResult(otherDate);
        } else if (backMsg == 2) {
            this.finishWithResult(AccountSession.current.date);
        } else {
            this.finishWithResult(dueDate);
        }
    }
    
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.creditcardpaymentdate);
        UiUtils.applyFontStyle(
                FontHelper.FontStyle.RegularBold,
                this.findViewById(R.id.dueDateLabel));
        UiUtils.applyFontStyle(
                FontHelper.FontStyle.RegularBold,
                this.findViewById(R.id.todayLabel));
        UiUtils.applyFontStyle(
                FontHelper.FontStyle.RegularBold,
                this.findViewById(R.id.otherDateLabel));
        UiUtils.applyFontStyle(
                FontHelper.FontStyle.Regular,
                this.findViewById(R.id.todayField));
        UiUtils.applyFontStyle(
                FontHelper.FontStyle.Regular,
                this.findViewById(R.id.otherDateField));
        UiUtils.applyFontStyle(
                FontHelper.FontStyle.Regular,
                this.findViewById(R.id.dueDateField));
        dueDateField = this.findViewById(R.id.dueDateField);
        todayField = this.findViewById(R.id.todayField);
        otherDateField = this.findViewById(R.id.otherDateField);
        Bundle extras = this.getIntent().getExtras();
        // Extras must be present. Bundle.getInt gives 0 when the key is absent, and then no row is
        // ticked.
        selectedOption = extras.getInt("CCPDAEDT");
        dueDate = (Date) extras.getSerializable("CCPDAEDD");
        // Without a due date the row shows the not-available text in grey, and onRowClick ignores
        // taps on it.
        if (dueDate == null) {
            ((TextView) this.findViewById(R.id.dueDateLabel)).
                    setTextColor(Color.LTGRAY);
            dueDateField.setText(getString(R.string.AccountBalancesActivity_NotAvailable));
            dueDateField.setTextColor(Color.LTGRAY);
            UiUtils.applyFontStyle(FontHelper.FontStyle.SemiBoldItalic, dueDateField);
        } else {
            final String dueDateText = 
                    DateUtil.formatWithPattern(dueDate, "dd MMM yyyy");
            dueDateField.setText(dueDateText);
            // The due tick is set only when a due date exists, so option 1 with no due date leaves
            // every row unticked.
            if (selectedOption == 1) {
                Bitmap tickOn = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_tick_green_on);
                ImageView icon = (ImageView) findViewById(R.id.dueDateTick);
                icon.setImageBitmap(tickOn);
            }
        }
        UiUtils.applyFontStyle(
                FontHelper.FontStyle.Regular,
                this.findViewById(R.id.todayField));
        todayField.setText(DateUtil.formatWithPattern(AccountSession.current.date, "dd MMM yyyy"));
        if (selectedOption == 2) {
            final Bitmap tickOn = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.icon_tick_green_on);
            ImageView icon = this.findViewById(R.id.todayTick);
            icon.setImageBitmap(tickOn);
        }
        otherDateField.setFocusable(false);
        otherDateField.setFocusableInTouchMode(false);
        otherDate = (Date) extras.getSerializable("CCPDAEOD");
        // A passed-in other date is shown only when option 3 is selected. Example: option 2 with
        // an other date supplied gives an empty grey field, and otherDate becomes today.
        if ((otherDate != null) && (selectedOption == 3)) {
            otherDateField.setTextColor(Color.BLACK);
            final String otherDateText = 
                    DateUtil.formatWithPattern(otherDate, "dd MMM yyyy");
            otherDateField.setText(otherDateText);
        } else {
            otherDate = AccountSession.current.date;
            otherDateField.setTextColor(0xFF999999);
            otherDateField.setText("");
        }
        // The tick depends only on option 3, even when otherDate was null and the field is blank;
        // for other options the empty text set above is replaced by the prompt.
        if (selectedOption == 3) {
            final Bitmap tickOn = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.icon_tick_green_on);
            ImageView icon = this.findViewById(R.id.otherDateTick);
            icon.setImageBitmap(tickOn);
        } else {
            otherDateField.setText("Select date");
        }
        setScreenTitle(getString(R.string.CreditCardPaymentDateCtrl_Title));
        UiUtils.getAppComponent().getAnalytics.get().
                trackScreen("CreditCardPaymentDate");
    }
    
    public void onRowClick(View view) {
        // Maps row ids to options 2, 1 and 3. The due row counts only while dueDate is non-null,
        // and other views are ignored.
        if (view.getId() == R.id.today) {
            this.selectOption(2);
        } else if ((view.getId() == R.id.duedate)
                && (dueDate != null)) {
            this.selectOption(1);
        } else if (view.getId() == R.id.other) {
            this.selectOption(3);
        }
    }

    public final void finishWithResult(final Date date) {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("CCPDAEDT",
                        CreditCardPaymentDateActivity.this.selectedOption);
                // The chosen date always goes under the other-date key, whichever option produced
                // it.
                returnIntent.putExtra("CCPDAEOD", date);
                CreditCardPaymentDateActivity.this.setResult(Activity.RESULT_OK,
                        returnIntent);
                CreditCardPaymentDateActivity.this.finish();
            }
        }, 350L);
    }
    
    public final void selectOption(final int newSelection) {
        int noop = this.selectedOption;
        // Tapping the already-ticked due or today row does nothing, but option 3 always reopens
        // the picker so the date can be changed.
        if (noop == newSelection && noop != 3) {
            return;
        }
        int pickABrush = newSelection;
        if (pickABrush == 3) {
            // The picker allows dates from the session date up to 365 calendar days later;
            // Calendar.add carries the overflow into the following months and years.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(AccountSession.current.date.getTime());
            cal.add(Calendar.DATE, 365);
            // onCreate normally sets otherDate already; this covers a null value.
            if (this.otherDate == null) {
                this.otherDate = AccountSession.current.date;
            }
            Date initialDate = this.otherDate;
            Date minDate = AccountSession.current.date;
            Date maxDate = cal.getTime();
            // The title shows the full weekday, day, short month and year of the initial date, and
            // the same format object is passed to DateSelectionListener.
            SimpleDateFormat titleFormat = new SimpleDateFormat("EEEE, dd MMM yyyy");
            BNZDatePickerWidget picker = new BNZDatePickerWidget(this, minDate, maxDate, initialDate);
            DateConfirmListener confirmListener = new DateConfirmListener(this, picker);
            String title = titleFormat.format(initialDate);
            picker.setGravity(Gravity.CENTER_HORIZONTAL);
            VerticalDialog dialog = new VerticalDialog(this, true);
            dialog.setTopButton("Set", confirmListener);
            dialog.setBottomButton("Cancel", null);
            // Clears the dialog's default content, main text and footnote, so the picker is its
            // only body.
            dialog.contentLayout.removeAllViews();
            dialog.setMainText(null);
            dialog.setFootnote(null);
            dialog.setContentView(picker);
            if (title != null) {
                title.length();
            }
            if (title != null && title.length() > 0) {
                dialog.setTitle(title);
            }
            dialog.setCancelable(true);
            picker.setOnDateChangedListener(new DateSelectionListener(this, dialog, titleFormat));
            dialog.show();
            // The picker branch returns before any tick changes, leaving selectedOption as it was.
            return;
        }
        Bitmap tickOn;
        ImageView icon;
        // Clears the tick on the previously selected row. newSelection can only be 1 or 2 here, so
        // the last branch clears the other-date tick when leaving option 3, and any other previous
        // value clears nothing.
        if (selectedOption == 2) {
            tickOn = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_tick_green_off);
            icon = findViewById(R.id.todayTick);
            icon.setImageBitmap(tickOn);
        } else if (selectedOption == 1) {
            tickOn = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_tick_green_off);
            icon = findViewById(R.id.dueDateTick);
            icon.setImageBitmap(tickOn);
        } else if (newSelection != selectedOption) {
            if (selectedOption == 3) {
                tickOn = BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_tick_green_off);
                icon = findViewById(R.id.otherDateTick);
                icon.setImageBitmap(tickOn);
            }
        }
        // Sets the new tick, then returns the matching date after the delay. Through onRowClick,
        // option 1 is reached only with a non-null dueDate.
        this.selectedOption = newSelection;
        if (newSelection == 1) {
            tickOn = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.icon_tick_green_on);
            icon = this.findViewById(R.id.dueDateTick);
            icon.setImageBitmap(tickOn);
            this.finishWithResult(dueDate);
        } else if (newSelection == 2) {
            tickOn = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.icon_tick_green_on);
            icon = findViewById(R.id.todayTick);
            icon.setImageBitmap(tickOn);
            this.finishWithResult(AccountSession.current.date);
        }
    }
}
