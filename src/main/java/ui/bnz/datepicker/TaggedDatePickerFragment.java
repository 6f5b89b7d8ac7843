/*
 * A date picker shown under a tag the caller chooses, with labelled Save and Cancel buttons; its
 * events are marked so subscribers can tell them apart from the base picker's. showWithTag writes
 * the same argument keys as the base class but sets the retained-context flag to false, so a
 * configuration change does not rebuild this dialog.
 */
package ui.bnz.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;
import java.util.Date;

import nz.co.belretro.droidbusinessbanking.R;

public class TaggedDatePickerFragment extends DatePickerFragment implements DatePickerDialog.OnDateSetListener {

    public static void showWithTag(@NonNull FragmentActivity activity, @NonNull Date currentSelectedDate, @NonNull Date minDate, @NonNull Date maxDate, @NonNull String tag) {
        Bundle args = new Bundle();
        if (args.containsKey("BundleWrapperBundle")) {
            args = args.getBundle("BundleWrapperBundle");
        }
        args.putSerializable("DPFBWCUD", currentSelectedDate);
        args.putSerializable("DPFBWMID", minDate);
        args.putSerializable("DPFBWMAD", maxDate);
        args.putBoolean("DPFBWOIRCC", false);

        TaggedDatePickerFragment fragment = new TaggedDatePickerFragment();
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        // getTag returns this tag, and onDateSet puts it in the event so one subscriber can route
        // results from several pickers.
        fragment.show(activity.getSupportFragmentManager(), tag);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        presenter.onEventCompleted(new CancelEvent(true));
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Building on the base dialog keeps its defaults and min/max bounds; only the button
        // labels change.
        DatePickerDialog result = (DatePickerDialog)super.onCreateDialog(savedInstanceState);
        // The dialog is its own click listener, so Save goes through DatePickerDialog's normal
        // handling, which calls onDateSet.
        result.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.QuickDatePicker_Save), result);
        result.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.Cancel), result);
        return result;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        presenter.onEventCompleted(new DatePickerFragment.DateSelectedEvent(calendar.getTime(), getTag(), true));
    }
}
