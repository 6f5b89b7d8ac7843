/*
 * Dialog confirm handler for the custom date option on the credit card payment date screen. It
 * reads the date from the picker, shows it in the other-date field as dd MMM yyyy and returns it
 * through finishWithResult. It then sets the tick images so that only the other-date option shows
 * as on.
 */
package app.creditcard.listeners;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.core.DateUtil;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZDatePickerWidget;
import nz.co.belretro.droidbusinessbanking.features.paycreditcard.ui.CreditCardPaymentDateActivity;

public class DateConfirmListener implements DialogInterface.OnClickListener {

    public final CreditCardPaymentDateActivity activity;
    public final BNZDatePickerWidget datePicker;

    public DateConfirmListener(CreditCardPaymentDateActivity activity, BNZDatePickerWidget datePicker) {
        this.activity = activity;
        this.datePicker = datePicker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((ImageView) activity.findViewById(R.id.otherDateTick)).setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_tick_green_on));
        // The picker date is stored on the activity first because both the text field and
        // finishWithResult read it back from otherDate.
        activity.otherDate = datePicker.getSelectedDate();
        activity.otherDateField.setText(DateUtil.formatWithPattern(activity.otherDate, "dd MMM yyyy"));
        activity.finishWithResult(activity.otherDate);
        ((ImageView) activity.findViewById(R.id.todayTick)).setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_tick_green_off));
        ((ImageView) activity.findViewById(R.id.dueDateTick)).setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_tick_green_off));
        ((ImageView) activity.findViewById(R.id.otherDateTick)).setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_tick_green_on));
        // Records option 3 as selected, matching the other-date tick that is switched on just
        // above.
        activity.selectedOption = 3;
    }
}
