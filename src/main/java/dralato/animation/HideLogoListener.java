/*
 * Animation listener that, once its animation ends, hides the container from the activity's view
 * binding while that container keeps its layout space.
 */
package dralato.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import app.ui.dialog.AnimationListenerAdapter;

import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.ui.DralaToActivity;

public final class HideLogoListener extends AnimationListenerAdapter {

    public final DralaToActivity activity;

    public HideLogoListener(DralaToActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the end callback is overridden; the other callbacks keep the adapter's behaviour.
     */
    @Override public void onAnimationEnd(Animation animation) {
        FrameLayout logoContainer = activity.binding.container;
        logoContainer.setVisibility(View.INVISIBLE);
    }
}
