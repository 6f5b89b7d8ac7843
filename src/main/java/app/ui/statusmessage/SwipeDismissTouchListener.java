/*
 * Touch listener that dismisses the visible status message on a vertical swipe. ACTION_DOWN stores
 * the start y in touchStartY, and ACTION_UP measures the distance. A move of at least 50 pixels in
 * either direction cancels the pending hide, slides the view up and records the user's dismissal
 * in the presenter's preferences.
 */
package app.ui.statusmessage;

import android.view.MotionEvent;
import android.view.View;

import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public class SwipeDismissTouchListener implements View.OnTouchListener
{
    public float touchStartY;
    public final StatusMessageView statusMessageView;

    public SwipeDismissTouchListener(final StatusMessageView statusMessageView)
    {
        this.statusMessageView = statusMessageView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        if (statusMessageView.getVisibility() != View.VISIBLE)
        {
            // While the message is not visible, touches are left unconsumed.
            return false;
        }
        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                touchStartY = motionEvent.getY();
                return true;
            }
            case MotionEvent.ACTION_UP:
            {
                // For example, down at y 200 and up at 140 gives 60, which is a dismissal. Up at
                // 170 gives 30 and nothing happens, but the event is still consumed. Before any
                // down event, touchStartY is 0.
                float deltaY = touchStartY - motionEvent.getY();
                if (Math.abs(deltaY) >= 50)
                {
                    StatusMessageView.handler.removeCallbacks(StatusMessageView.hideRunnable);
                    statusMessageView.startAnimation(statusMessageView.slideUpAnimation);
                    // Remember that the user has dismissed a status message by swiping
                    StatusMessagePresenter presenter = statusMessageView.presenter;
                    PreferenceStore preferences = presenter.preferences;
                    CommonSharedPreferenceKey key = CommonSharedPreferenceKey.STATUS_MESSAGE_DISMISSED_BY_USER;
                    // The flag is only written while it is still false.
                    if (!preferences.getBooleanByName(key.getKey(), false))
                    {
                        presenter.preferences.putBooleanByName(key.getKey(), true);
                    }
                }
                return true;
            }
            default:
                return false;
        }
    }
}
