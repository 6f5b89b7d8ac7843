package dralato.animation;

import android.view.View;
import android.view.animation.Animation;

import app.ui.dialog.AnimationListenerAdapter;

import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.ui.DralaToActivity;

/**
 * Behaves like LoginFadeInListener; the constructor names the view successPanel.
 */
public final class ViewFadeInListener extends AnimationListenerAdapter {

    public final DralaToActivity activity;
    public final View view;

    /**
     * Constructs a listener for showing a view when a fade-in animation starts and then flags
     * the {@link DralaToActivity}'s view logic as having prompted
     *
     * @param activity     The everyday login activity ({@link DralaToActivity})
     * @param successPanel The panel to make visible
     */
    public ViewFadeInListener(DralaToActivity activity, View successPanel) {
        this.activity = activity;
        this.view = successPanel;
    }

    @Override public void onAnimationStart(Animation animation) {
        // Made visible at start, otherwise the fade would run on a hidden panel.
        view.setVisibility(View.VISIBLE);
    }

    @Override public void onAnimationEnd(Animation animation) {
        // Flagged after the fade ends, not when it starts.
        activity.getViewLogic().hasPrompted = true;
    }
}
