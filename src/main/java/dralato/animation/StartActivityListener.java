package dralato.animation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import app.ui.dialog.AnimationListenerAdapter;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.ui.DralaToActivity;

public final class StartActivityListener extends AnimationListenerAdapter {

    public final DralaToActivity activity;
    public final View view;
    public final Class activityClass;
    public final Integer code;
    public final String message;

    /**
     * Starts the passed in Activity class when the animation ends
     *
     * @param activity      The DralaToActivity
     * @param view          The view to hide once the animation completes
     * @param activityClass Class of Activity to Start
     * @param code          Optional code put into the started Activity's bundle
     * @param errorMessage  Optional error message put into the started Activity's bundle
     */
    public StartActivityListener(DralaToActivity activity, View view, Class activityClass, Integer code, String errorMessage) {
        this.activity = activity;
        this.view = view;
        this.activityClass = activityClass;
        this.code = code;
        this.message = errorMessage;
    }

    @Override public void onAnimationEnd(Animation animation) {
        // The view is hidden before the next activity starts.
        view.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(activity, activityClass);
        Bundle b;
        // Reuses a wrapper bundle if the intent already carries one.
        if (intent.hasExtra("BundleWrapperBundle")) {
            b = intent.getBundleExtra("BundleWrapperBundle");
        } else {
            // Attach a new bundle so that the values below travel with the intent
            b = new Bundle();
            intent.putExtra("BundleWrapperBundle", b);
        }
        // A null code or message is skipped, so the started activity finds no key rather than a
        // null value.
        if (code != null) {
            b.putInt("HAEC", code);
        }
        if (message != null) {
            b.putString("HAEM", message);
        }
        // Starts the next activity, then finishes this one; the transition override follows both
        // so it applies to this switch.
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.everyday_login_fade_in, R.anim.everyday_login_no_anim);
    }
}
