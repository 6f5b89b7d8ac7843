/*
 * Hides the status message when its view loses focus.
 */
package app.ui.statusmessage;

import android.view.View;

import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public class StatusFocusLossListener implements View.OnFocusChangeListener
{
    public final StatusMessageView view;

    public StatusFocusLossListener(StatusMessageView view)
    {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (!hasFocus)
        {
            // Cancels the pending hideRunnable on the shared static handler before animating, so a
            // scheduled hide does not also run later. Gaining focus does nothing.
            StatusMessageView.handler.removeCallbacks(StatusMessageView.hideRunnable);
            // Only a visible view slides up; a hidden one is left alone.
            if (view.getVisibility() == View.VISIBLE)
            {
                view.startAnimation(view.slideUpAnimation);
            }
        }
    }
}
