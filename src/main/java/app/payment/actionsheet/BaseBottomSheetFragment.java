/*
 * Provides a base bottom-sheet dialog fragment whose dialog is built with the theme from getTheme,
 * so subclasses get the SG bottom sheet style by default.
 */
package app.payment.actionsheet;

import android.app.Dialog;
import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import nz.co.belretro.droidbusinessbanking.R;

public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getTheme() is called here rather than the style resource directly, so a subclass that
        // overrides getTheme also changes the dialog's style.
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), getTheme());
        return dialog;
    }

    @Override
    public int getTheme() {
        return (R.style.SG_Bottom_Sheet_Dialog_Theme);
    }

    public static final BaseBottomSheetFragment EMPTY = null;

    public static final String CLASS_NAME = BaseBottomSheetFragment.class.getName();

}
