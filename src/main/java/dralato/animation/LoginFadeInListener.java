package dralato.animation;

import android.view.View;
import android.view.animation.Animation;

import app.ui.dialog.AnimationListenerAdapter;

import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.ui.DralaToActivity;

public final class LoginFadeInListener extends AnimationListenerAdapter {

    public final DralaToActivity activity;
    public final View view;

    /**
     * Constructs a listener for showing a view when a fade-in animation starts and then flags
     * the activity's view logic as having prompted.
     *
     * @param activity The everyday login activity
     * @param view     The view to make visible
     */
    public LoginFadeInListener(DralaToActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override public void onAnimationStart(Animation animation) {
        // Shown at animation start so the fade runs on a visible view.
        view.setVisibility(View.VISIBLE);
    }

    @Override public void onAnimationEnd(Animation animation) {
        // Set only once the fade completes, so hasPrompted stays false while it runs.
        activity.getViewLogic().hasPrompted = true;
    }
}
