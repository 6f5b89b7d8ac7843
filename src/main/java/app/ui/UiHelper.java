/*
 * Static helpers for keyboard control, for setting typefaces on text views, and for a shared
 * registry of activities keyed by class name. getCurrentActivity looks up the top running task's
 * activity class name in the registry. finishActivitiesExcept walks the same registry, so both
 * rely on activities having been stored under their class names.
 */
package app.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.WeakValueMap;

import app.style.UiUtils;

import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;

public class UiHelper {
    /**
     * Values can be null when iterated, and finishActivitiesExcept skips those.
     */
    public static WeakValueMap activityRegistry = new WeakValueMap();

    @Deprecated
    @Nullable
    public static Activity getCurrentActivity() {
        ActivityManager activityManager = (ActivityManager) BNZApplication.instance.getSystemService(Context.ACTIVITY_SERVICE);
        // Only one task is requested and element zero is read, so an empty list throws. A class
        // name missing from the registry returns null.
        List<ActivityManager.RunningTaskInfo> activities = activityManager.getRunningTasks(1);

        String key = activities.get(0).topActivity.getClassName();
        return (Activity) activityRegistry.get(key);
    }

    public static void hideKeyboard(@NonNull Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the content view's first child, so the content view must
        // already have a child.
        inputManager.hideSoftInputFromWindow(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getWindowToken(), 0);
    }

    public static void hideKeyboardForView(@NonNull View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Nullable
    public static <T extends TextView> T applyPrimaryTypeface(@Nullable T tv) {
        // Null views and the layout editor are skipped, and the same view is returned so calls can
        // be chained.
        if (tv != null && !tv.isInEditMode()) {
            tv.setTypeface(UiUtils.getBoldTypeface());
        }

        return tv;
    }

    public static void applySecondaryTypeface(@Nullable TextView tv) {
        if (tv != null) {
            tv.setTypeface(UiUtils.getBoldItalicTypeface());
        }
    }

    @Nullable
    public static <T extends TextView> T applyBoldTypeface(@Nullable T tv) {
        if (tv != null && !tv.isInEditMode()) {
            tv.setTypeface(UiUtils.getRegularTypeface());
        }

        return tv;
    }

    public static void applyItalicTypeface(@Nullable TextView tv) {
        if (tv != null) {
            tv.setTypeface(UiUtils.getRegularItalicTypeface());
        }
    }

    public static void applyLightTypeface(@Nullable TextView tv) {
        if (tv != null) {
            tv.setTypeface(UiUtils.getSemiboldTypeface());
        }
    }

    public static void showKeyboard(@NonNull Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles, so calling it while the keyboard is visible can hide the
        // keyboard instead.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void finishActivitiesExcept(Class clazz) {
        for (Object value : activityRegistry.values()) {
            Activity activity = (Activity) value;
            // Instances of clazz, including subclasses, stay open, and so do activities that are
            // already finishing.
            if (!clazz.isInstance(activity) && activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
