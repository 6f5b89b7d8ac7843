/*
 * Wraps a DatePicker built in code, bounded by minDate and maxDate and opened on initialDate.
 * Every date change is forwarded to an optional listener as a Date.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.widgets;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker limited to a range, starting on a given date; each change of date is reported to
 * the listener.
 */
public class BNZDatePickerWidget extends LinearLayout {
    public final DatePicker datePicker;
    public OnDateChangedListener onDateChangedListener;

    public BNZDatePickerWidget(Context context, Date minDate, Date maxDate, Date initialDate) {
        super(context);
        datePicker = new DatePicker(context);
        datePicker.setMinDate(minDate.getTime());
        datePicker.setMaxDate(maxDate.getTime());
        // Calendar splits initialDate into year, zero-based month and day in the default time
        // zone, which is the form DatePicker.init expects.
        Calendar cal = Calendar.getInstance();
        cal.setTime(initialDate);
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), (view, y, m, d) -> {
            // The listener field is read when the change happens, so a listener set after
            // construction still gets changes. The Date it receives is rebuilt by getSelectedDate,
            // not taken from y, m and d.
            if (onDateChangedListener != null) onDateChangedListener.onDateChanged(this, getSelectedDate());
        });
        addView(datePicker);
    }

    /** The picked day at midnight, local time. */
    public Date getSelectedDate() {
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time of day and milliseconds. Two reads of the same picked day
        // therefore give equal Dates.
        cal.clear();
        cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return cal.getTime();
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        onDateChangedListener = listener;
    }

    public interface OnDateChangedListener {
        void onDateChanged(BNZDatePickerWidget picker, Date date);
    }
}
