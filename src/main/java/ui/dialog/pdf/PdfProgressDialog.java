/*
 * Shows a progress dialog that the user cannot cancel, with a body message. The message is stored
 * in the fragment's arguments and written into the layout's text view in onStart. showWithMessage
 * first dismisses any fragment registered under the same tag, so a new call replaces a dialog
 * shown earlier through this class.
 */
package ui.dialog.pdf;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import nz.co.belretro.droidbusinessbanking.R;

public class PdfProgressDialog extends DialogFragment {
  private static final String TAG = "BNZPDF";
  private static final String BODY_MESSAGE = "BM";

  /**
   * dismissAllowingStateLoss lets this run even after the activity has saved its state, where a
   * plain dismiss would throw.
   */
  public static void dismissExisting(@NonNull final FragmentActivity activity) {
    final Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);

    if (fragment != null && fragment instanceof PdfProgressDialog) {
      ((PdfProgressDialog) fragment).dismissAllowingStateLoss();
    }
  }

  /**
   * The message goes into the arguments Bundle rather than a field, so it survives the framework
   * recreating the fragment.
   */
  public static PdfProgressDialog showWithMessage(
      @NonNull final FragmentActivity activity,
      @NonNull final String bodyMessage) {
    dismissExisting(activity);
    final PdfProgressDialog dialog = new PdfProgressDialog();
    final Bundle args = new Bundle();
    args.putString(BODY_MESSAGE, bodyMessage);
    dialog.setArguments(args);
    dialog.show(activity.getSupportFragmentManager(), TAG);
    return dialog;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
    // With cancelable off, back presses and outside touches leave the dialog open, so it closes
    // only through an explicit dismiss such as dismissExisting.
    setCancelable(false);
    final AlertDialog.Builder builder
        = new AlertDialog.Builder(getActivity(), R.style.SG_ProgressDialog);
    builder.setView(R.layout.sg_progress_dialog);
    return builder.create();
  }

  /**
   * Clears the dismiss message of a retained dialog before its view is destroyed.
   */
  @Override
  public void onDestroyView() {
    if (getDialog() != null && getRetainInstance()) {
      getDialog().setDismissMessage(null);
    }

    super.onDestroyView();
  }

  @Override
  public void onStart() {
    super.onStart();
    // By onStart the dialog has been created and its content view set, so the message view can be
    // found here; getArguments holds the message for instances built by showWithMessage.
    final TextView test = getDialog().findViewById(R.id.progressDialogMessageText);
    test.setText(getArguments().getString(BODY_MESSAGE));
  }
}
