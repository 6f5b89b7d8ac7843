/*
 * Animation listener that sets the status message view to GONE when an animation finishes, so the
 * view no longer takes layout space.
 */
package app.ui.statusmessage;

import android.view.View;
import android.view.animation.Animation;

import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public class HideOnAnimationEndListener implements Animation.AnimationListener
{
    public final StatusMessageView view;

    public HideOnAnimationEndListener(StatusMessageView view)
    {
        this.view = view;
    }

    /**
     * Start and repeat need no action.
     */
    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
