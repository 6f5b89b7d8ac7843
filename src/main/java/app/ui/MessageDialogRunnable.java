/*
 * Shows a modal message dialog with a single OK button when run. The constructor only stores the
 * message, the activity and the button listener. run builds a VerticalDialog on the activity,
 * clears its warnings area, sets the message as the main text with no footnote, and shows the
 * dialog.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.ui.dialog.VerticalDialog;

import nz.co.belretro.droidbusinessbanking.R;

public final class MessageDialogRunnable implements Runnable {
    public final String message;
    public final Activity activity;
    public final DialogInterface.OnClickListener listener;

    public MessageDialogRunnable(String message, Activity activity, DialogInterface.OnClickListener listener) {
        this.message = message;
        this.activity = activity;
        this.listener = listener;
    }

    public void run() {
        String message = this.message;
        String buttonOk = this.activity.getString(R.string.Ok);

        DialogInterface.OnClickListener listener = this.listener;
        Context context = this.activity;
        VerticalDialog dialog = new VerticalDialog(context, true);

        // Configure buttons
        if (buttonOk != null) {
            dialog.setBottomButton(buttonOk, listener);
        }

        if (message != null) {
            message.length();
        }

        // Apply message to UI
        dialog.warningsLayout.removeAllViews();
        dialog.setMainText((CharSequence) message);

        dialog.setFootnote((String) null);

        // The back key and outside taps do not dismiss it, and the OK button is the only control
        // added.
        dialog.setCancelable(false);
        dialog.show();
    }
}
