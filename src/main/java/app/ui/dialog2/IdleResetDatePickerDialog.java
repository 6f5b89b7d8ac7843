/*
 * Date picker dialog that applies the date picker theme resource and otherwise behaves as the
 * platform dialog.
 */
package app.ui.dialog2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.MotionEvent;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;

/**
 * DatePickerDialog that notifies the application of every touch and trackball event.
 */
public class IdleResetDatePickerDialog extends DatePickerDialog {

    public IdleResetDatePickerDialog(Context context, OnDateSetListener callBack,
                                     int year, int monthOfYear, int dayOfMonth) {
        super(context, R.style.DatePickerDialogTheme, callBack, year, monthOfYear, dayOfMonth);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Called before super, so it runs for every touch whether or not the dialog consumes it;
        // the dispatch result is returned unchanged.
        BNZApplication.instance.setupLogging();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        // Uses the same ordering as touch dispatch, for trackball events.
        BNZApplication.instance.setupLogging();
        return super.dispatchTrackballEvent(ev);
    }

}
