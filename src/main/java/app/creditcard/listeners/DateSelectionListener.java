/*
 * Date picker listener that keeps a dialog's title in step with the picked date. The activity
 * passed to the constructor is not kept; only the dialog and the SimpleDateFormat are stored.
 */
package app.creditcard.listeners;

import app.ui.dialog.VerticalDialog;
import java.text.SimpleDateFormat;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZDatePickerWidget;
import nz.co.belretro.droidbusinessbanking.features.paycreditcard.ui.CreditCardPaymentDateActivity;

public class DateSelectionListener implements BNZDatePickerWidget.OnDateChangedListener {
    public final VerticalDialog listener;
    /**
     * SimpleDateFormat is not thread-safe, so sharing this instance holds up only while all
     * onDateChanged calls come from one thread.
     */
    public final SimpleDateFormat format;

    public DateSelectionListener(CreditCardPaymentDateActivity creditCardPaymentDateActivity, VerticalDialog verticalDialog, SimpleDateFormat simpleDateFormat) {
        this.listener = verticalDialog;
        this.format = simpleDateFormat;
    }

    /** The dialog title shows the picked date in the format given at construction. */
    @Override
    public void onDateChanged(BNZDatePickerWidget picker, java.util.Date date) {
        listener.setTitle(format.format(date));
    }
}
