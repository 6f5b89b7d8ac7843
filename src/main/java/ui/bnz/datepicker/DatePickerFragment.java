/*
 * Shows a platform date picker dialog limited to a minimum and maximum date, and reports the
 * result as events to the EventHandler taken from the app component. newInstance and showPicker
 * store the current, minimum and maximum dates and a retained-context flag in the arguments.
 * onCreateDialog reads those values back and uses defaults for any that are missing. A chosen date
 * is posted as a DateSelectedEvent carrying the fragment tag, and a cancel as a CancelEvent. On a
 * configuration change, flagged instances replace the dialog with a fresh fragment that opens on
 * the date currently shown.
 */
package ui.bnz.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.di2.AppComponent;
import app.payments.events.Event;
import app.payments.events.handler.EventHandler;
import app.style.UiUtils;
import app.ui.dialog2.IdleResetDatePickerDialog;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public final EventHandler presenter;

    {
        // The instance initializer runs on every construction path, including the plain
        // constructor used when the picker is shown again, so the field is set before any dialog
        // callback.
        presenter = UiUtils.getAppComponent().sessionStoreProvider.get();
    }

    @NonNull
    public static DatePickerFragment newInstance(@NonNull Date currentSelectedDate, @NonNull Date minDate, @NonNull Date maxDate,
                                                 boolean originatedInRetainedContext) {
        Bundle args = new Bundle();
        // Values live in the nested wrapper bundle when one is present
        if (args.containsKey("BundleWrapperBundle")) {
            args = args.getBundle("BundleWrapperBundle");
        }
        // onCreateDialog, onConfigurationChanged and TaggedDatePickerFragment.showWithTag read and
        // write these same keys, so renaming one means changing it everywhere.
        args.putSerializable("DPFBWCUD", currentSelectedDate);
        args.putSerializable("DPFBWMID", minDate);
        args.putSerializable("DPFBWMAD", maxDate);
        args.putBoolean("DPFBWOIRCC", originatedInRetainedContext);

        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setArguments(args);
        // onDestroyView checks the retained state to decide whether to clear the dialog's dismiss
        // message.
        datePickerFragment.setRetainInstance(true);
        return datePickerFragment;
    }

    public static void showPicker(@NonNull FragmentActivity activity, @NonNull Date currentSelectedDate, @NonNull Date minDate, @NonNull Date maxDate) {
        // Passing true lets onConfigurationChanged rebuild this dialog, and the fixed tag
        // "datePicker" is what onDateSet reports back.
        DialogFragment fragment = newInstance(currentSelectedDate, minDate, maxDate, true);
        fragment.show(activity.getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        presenter.onEventCompleted(new CancelEvent());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Bundle args = getArguments();
        if (args.containsKey("BundleWrapperBundle")) {
            args = args.getBundle("BundleWrapperBundle");
        }
        // A missing key reads as false, so only fragments that set the flag are rebuilt.
        boolean originatedInRetainedContext = args.getBoolean("DPFBWOIRCC", false);
        if (!originatedInRetainedContext) {
            return;
        }
        // getDialog can return null, and in that case nothing is saved or shown again.
        DatePickerDialog dialog = (DatePickerDialog) getDialog();
        if (dialog == null) {
            return;
        }
        DatePicker picker = dialog.getDatePicker();
        int day = picker.getDayOfMonth();
        int month = picker.getMonth();
        int year = picker.getYear();
        Calendar calendar = Calendar.getInstance();
        // Calendar.set changes only the date fields, so the stored Date keeps the current time of
        // day; the month is zero-based, so month 0 and day 15 mean 15 January.
        calendar.set(year, month, day);
        Bundle args2 = getArguments();
        if (args2.containsKey("BundleWrapperBundle")) {
            args2 = args2.getBundle("BundleWrapperBundle");
        }
        // Overwriting the current-date entry makes the replacement open on the date the user had
        // scrolled to, not the date first passed in.
        args2.putSerializable("DPFBWCUD", calendar.getTime());
        if (getActivity() != null) {
            // Re-show the picker so it picks up the new configuration, keeping the chosen date
            try {
                // The old dialog is dismissed before the new fragment is shown under the same tag,
                // so only one picker is on screen.
                dismiss();
                FragmentActivity activity = getActivity();
                DatePickerFragment fragment = new DatePickerFragment();
                fragment.setArguments(args2);
                fragment.setRetainInstance(true);
                fragment.show(activity.getSupportFragmentManager(), "datePicker");
            } catch (IllegalStateException e) {
                throw new NullPointerException();
            }
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args.containsKey("BundleWrapperBundle")) {
            args = args.getBundle("BundleWrapperBundle");
        }
        Serializable defaultCurrent = DateTime.now().toDate();
        Serializable storedCurrent = args.getSerializable("DPFBWCUD");
        Date currentDate = (Date) (storedCurrent != null ? storedCurrent : defaultCurrent);
        Serializable storedMin = args.getSerializable("DPFBWMID");
        // Defaults: the current date falls back to now, the minimum to that current date, and the
        // maximum to one year from now.
        Date minDate = (Date) (storedMin != null ? storedMin : currentDate);
        Serializable defaultMax = DateTime.now().plusYears(1).toDate();
        Serializable storedMax = args.getSerializable("DPFBWMAD");
        Date maxDate = (Date) (storedMax != null ? storedMax : defaultMax);
        FragmentActivity activity = getActivity();
        Calendar currDate = Calendar.getInstance();
        currDate.setTime(currentDate);
        DatePickerDialog picker = new IdleResetDatePickerDialog(activity, this, currDate.get(Calendar.YEAR), currDate.get(Calendar.MONTH), currDate.get(Calendar.DAY_OF_MONTH));
        Calendar calendarMax = Calendar.getInstance();
        calendarMax.setTime(maxDate);
        // Moving the maximum to the last millisecond of its day keeps that day selectable even
        // when maxDate holds an earlier time.
        calendarMax.set(Calendar.HOUR_OF_DAY, 23);
        calendarMax.set(Calendar.MINUTE, 59);
        calendarMax.set(Calendar.SECOND, 59);
        calendarMax.set(Calendar.MILLISECOND, 999);
        DatePicker datePicker = picker.getDatePicker();
        datePicker.setMinDate(minDate.getTime());
        datePicker.setMaxDate(calendarMax.getTimeInMillis());
        picker.setOnCancelListener(this);
        picker.setCancelable(true);
        return picker;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // The tag lets subscribers tell the results of several pickers apart.
        calendar.set(year, month, day);
        presenter.onEventCompleted(new DateSelectedEvent(calendar.getTime(), getTag()));
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message on a retained fragment stops view teardown from dismissing
        // the dialog.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public static class CancelEvent extends Event {

        public final boolean fromDialog;

        public CancelEvent() {
            this.fromDialog = false;
        }

        public CancelEvent(boolean fromDialog) {
            this.fromDialog = fromDialog;
        }
    }

    public static class DateSelectedEvent extends Event {

        public final String tag;
        public final Date date;
        /**
         * The two-argument constructor sets this to false; TaggedDatePickerFragment passes true.
         */
        public final boolean explicitSelection;

        public DateSelectedEvent(@NonNull Date date, @Nullable String tag) {
            this.date = date;
            this.tag = tag;
            this.explicitSelection = false;
        }

        public DateSelectedEvent(@NonNull Date date, @Nullable String tag, boolean explicitSelection) {
            this.date = date;
            this.tag = tag;
            this.explicitSelection = explicitSelection;
        }
    }
}
