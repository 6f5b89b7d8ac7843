/*
 * Runnable that, when run, starts the status message view's slide-up animation; it changes no
 * visibility itself.
 */
package app.ui.statusmessage;

import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public class HideAnimationRunnable implements Runnable
{
    public final StatusMessageView view;

    public HideAnimationRunnable(StatusMessageView view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        view.startAnimation(view.slideUpAnimation);
    }
}
